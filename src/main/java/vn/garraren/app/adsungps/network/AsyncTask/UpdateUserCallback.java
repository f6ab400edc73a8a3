package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Receives UpdateUser results on the main thread, or the caught exception.
 */
public interface UpdateUserCallback extends ServerTask.Callback<GeneralResponse> {
}
