package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceLambdaTranferResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Description")
    @Expose
    private Object description;
    @SerializedName("DeviceLambdaTranfers")
    @Expose
    private List<DeviceLambdaTranfer> deviceLambdaTranfers = null;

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

    public List<DeviceLambdaTranfer> getDeviceLambdaTranfers() {
        return deviceLambdaTranfers;
    }

    public void setDeviceLambdaTranfers(List<DeviceLambdaTranfer> deviceLambdaTranfers) {
        this.deviceLambdaTranfers = deviceLambdaTranfers;
    }

}
