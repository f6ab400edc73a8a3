/*
 * Gson model of a reply with Status and the DeviceModelList array; both are filled only from those
 * exact keys, so a renamed key yields 0 and null.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceModelResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("DeviceModelList")
    @Expose
    private List<DeviceModel> deviceModelList = null;

    public int getStatus() {
        return status;
    }

    public List<DeviceModel> getDeviceModelList() {
        return deviceModelList;
    }

}
