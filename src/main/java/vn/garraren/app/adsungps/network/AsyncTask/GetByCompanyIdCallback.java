/*
 * Receives the result of GetByCompanyId: parsed devices, or the stored exception.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DeviceResponse;

public interface GetByCompanyIdCallback {
    void onSuccess(DeviceResponse deviceResponse);
    void onFailure(Exception e);
}
