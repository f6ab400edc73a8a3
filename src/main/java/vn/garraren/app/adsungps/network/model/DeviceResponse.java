/*
 * Gson model of a reply with Status and DeviceList, both read by key name; absent keys leave 0 and
 * null.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the device list calls (GetByCompanyId, GetByCompanyIdForMenuImg, GetByExpireDate).
 */
public class DeviceResponse {
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("DeviceList")
    @Expose
    private List<Device> deviceList;

    public DeviceResponse() {
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null when DeviceList is absent, so callers must check it.
     */
    public List<Device> getDeviceList() {
        return deviceList;
    }
}
