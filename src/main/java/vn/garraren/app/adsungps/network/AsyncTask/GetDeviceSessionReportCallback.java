/*
 * Receives GetDeviceSessionReport's outcome: parsed session data or the exception that ended it.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DeviceSessionResponse;

public interface GetDeviceSessionReportCallback {
    void onSuccess(DeviceSessionResponse deviceSessionResponse);
    void onFailure(Exception e);
}
