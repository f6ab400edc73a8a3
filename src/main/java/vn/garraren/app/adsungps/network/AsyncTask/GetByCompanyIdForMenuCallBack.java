/*
 * Receives GetByCompanyIdForMenu's outcome: parsed device data, or the exception that stopped it.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DeviceResponse;

public interface GetByCompanyIdForMenuCallBack {
    void onSuccess(DeviceResponse deviceResponse);
    void onFailure(Exception e);
}
