/*
 * GetExpireCar reports here on the main thread, except for empty replies.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DeviceResponse;

public interface GetExpireCarCallback {

    void onSuccess(DeviceResponse deviceResponse);

    void onFailure(Exception ex);
}
