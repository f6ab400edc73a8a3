/*
 * Gson model of a reply pairing Status with DevicePauseLogList; getDevicePauseLogList returns
 * null, not an empty list, when the key is absent.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DevicePauseResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("DevicePauseLogList")
    @Expose
    private List<DevicePause> devicePauseLogList = null;

    public int getStatus() {
        return status;
    }

    public List<DevicePause> getDevicePauseLogList() {
        return devicePauseLogList;
    }

}
