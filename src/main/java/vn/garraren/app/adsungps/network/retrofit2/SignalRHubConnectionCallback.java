/*
 * A callback pair for one result: onSuccess receives a DeviceStatus, and onFailure receives the
 * Exception that ended the attempt.
 */
package vn.garraren.app.adsungps.network.retrofit2;

import vn.garraren.app.adsungps.network.model.DeviceStatus;

public interface SignalRHubConnectionCallback {
    void onSuccess(DeviceStatus status);

    void onFailure(Exception ex);
}
