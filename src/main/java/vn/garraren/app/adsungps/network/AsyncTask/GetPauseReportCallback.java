/*
 * GetPauseReport delivers the parsed DevicePauseResponse to onSuccess and caught exceptions to
 * onFailure.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DevicePauseResponse;

public interface GetPauseReportCallback {
    void onSuccess(DevicePauseResponse rep);
    void onFailure(Exception e);
}
