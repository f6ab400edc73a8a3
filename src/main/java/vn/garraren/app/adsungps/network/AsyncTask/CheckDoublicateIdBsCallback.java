package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Receives CheckDoublicateIdBs results on the main thread, or the caught exception.
 */
public interface CheckDoublicateIdBsCallback extends ServerTask.Callback<GeneralResponse> {
}
