package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Receives ChangeCompanyDeviceStateStart results on the main thread, or the caught exception.
 */
public interface ChangeCompanyDeviceStateStartCallback extends ServerTask.Callback<GeneralResponse> {
}
