/*
 * Receives the parsed vehicle type list, or the exception that ended the request.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.DeviceModelResponse;

public interface GetAllLoaiXeCallback {
    void onSuccess(DeviceModelResponse mResponse);
    void onFailure(Exception mException);
}
