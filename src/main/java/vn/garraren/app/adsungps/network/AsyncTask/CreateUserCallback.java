package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Receives CreateUser results on the main thread, or the caught exception.
 */
public interface CreateUserCallback extends ServerTask.Callback<GeneralResponse> {
}
