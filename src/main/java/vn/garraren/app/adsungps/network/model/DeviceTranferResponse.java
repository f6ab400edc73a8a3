package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /api/Device/SearchDevice?serial=: the device's service pack and camera use.
 */
public class DeviceTranferResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("DeviceTranfer")
    @Expose
    private DeviceTranfer deviceTranfer;

    public DeviceTranfer getDeviceTranfer() {
        return deviceTranfer;
    }
}
