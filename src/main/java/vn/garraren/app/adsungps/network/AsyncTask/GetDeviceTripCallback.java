/*
 * Gets GetDeviceTrip outcomes on the main thread; an empty reply calls neither method.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DeviceTripResponse;

public interface GetDeviceTripCallback {

    void onSuccess(DeviceTripResponse deviceTripResponse);

    void onFailure(Exception ex);
}
