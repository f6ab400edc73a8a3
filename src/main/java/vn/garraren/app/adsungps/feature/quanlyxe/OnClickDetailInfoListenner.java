/*
 * Declares two callbacks, each given a DeviceStatus: one for a detail action and one for a map
 * action.
 */
package vn.garraren.app.adsungps.feature.quanlyxe;

import vn.garraren.app.adsungps.network.model.DeviceStatus;

public interface OnClickDetailInfoListenner {
    public void onDetailClick(DeviceStatus deviceStatus);
    public void onToMapClick(DeviceStatus deviceStatus);
}
