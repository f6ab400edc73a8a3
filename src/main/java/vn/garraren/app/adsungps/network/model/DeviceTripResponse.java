package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceTripResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Description")
    @Expose
    private Object description;
    @SerializedName("DeviceTripList")
    @Expose
    private List<DeviceTrip> deviceTripList = null;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public List<DeviceTrip> getDeviceTripList() {
        return deviceTripList;
    }

    public void setDeviceTripList(List<DeviceTrip> deviceTripList) {
        this.deviceTripList = deviceTripList;
    }

}
