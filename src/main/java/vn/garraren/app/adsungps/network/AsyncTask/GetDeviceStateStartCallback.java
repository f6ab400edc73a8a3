/*
 * Receives GetDeviceStateStart's outcome: the parsed BsSerialResponse or the exception that ended
 * the request.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.BsSerialResponse;

public interface GetDeviceStateStartCallback {
    void onSuccess(BsSerialResponse bsSerialResponse);
    void onFailure(Exception e);
}
