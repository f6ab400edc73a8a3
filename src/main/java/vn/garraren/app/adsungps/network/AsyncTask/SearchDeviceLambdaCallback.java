package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DeviceLambdaTranferResponse;

/**
 * Receives SearchDeviceLambda results on the main thread, or the caught exception.
 */
public interface SearchDeviceLambdaCallback extends ServerTask.Callback<DeviceLambdaTranferResponse> {
}
