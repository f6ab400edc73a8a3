package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of camera/GetCameraByGroupId: the vehicles with cameras of a company (and group).
 */
public class CameraResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Data")
    @Expose
    private List<Camera> data = null;

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public List<Camera> getData() {
        return data;
    }
}
