/*
 * Gson model of a reply with Status and DeviceSessionLogList; the list is null rather than empty
 * when the key is missing, and status then reads 0.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceSessionResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("DeviceSessionLogList")
    @Expose
    private List<DeviceSession> deviceSessionLogList = null;

    public int getStatus() {
        return status;
    }

    public List<DeviceSession> getDeviceSessionLogList() {
        return deviceSessionLogList;
    }

}
