/*
 * Receives GetDeviceStatusByCompanyId results on the main thread; neither method runs when the
 * reply is empty.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;

public interface GetDeviceStatusByCompanyIdCallback {

    void onSuccess(DeviceStatusResponse deviceStatusResponse);

    void onFailure(Exception ex);
}
