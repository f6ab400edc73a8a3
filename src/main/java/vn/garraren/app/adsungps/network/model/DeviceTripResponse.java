/*
 * Gson model of a reply with Status and DeviceTripList; a reply without the list leaves
 * getDeviceTripList returning null.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceTripResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("DeviceTripList")
    @Expose
    private List<DeviceTrip> deviceTripList = null;

    public int getStatus() {
        return status;
    }

    public List<DeviceTrip> getDeviceTripList() {
        return deviceTripList;
    }

}
