package vn.garraren.app.adsungps.feature.bando;

import vn.garraren.app.adsungps.network.model.DeviceStatus;

/**
 * Registered on BanDoActivity by the temperature alert dialog: each realtime status the map
 * receives is handed on through updateData.
 */
public interface OnUpdateDataForCanhBaoDialog {
    void updateData(DeviceStatus deviceStatus);
}
