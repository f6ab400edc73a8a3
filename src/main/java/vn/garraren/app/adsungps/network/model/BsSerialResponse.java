package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BsSerialResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Description")
    @Expose
    private Object description;
    @SerializedName("ListDevice")
    @Expose
    private List<BsSerial> listDevice = null;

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

    public List<BsSerial> getListDevice() {
        return listDevice;
    }

    public void setListDevice(List<BsSerial> listDevice) {
        this.listDevice = listDevice;
    }

}
