package vn.garraren.app.adsungps.adapter;

import android.widget.CheckBox;

import vn.garraren.app.adsungps.feature.stream.VLC.CameraCMD;

/**
 * Row click of the Wi-Fi camera list: the camera of the row, its position and its check box.
 */
public interface ItemWifiDeviceClick {
    void onClick(CameraCMD cameraCMD, int position, CheckBox checkBox);
}
