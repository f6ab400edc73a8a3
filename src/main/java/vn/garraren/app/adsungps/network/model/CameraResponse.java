package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of camera/GetCameraByGroupId: the vehicles with cameras of a company (and group).
 */
public class CameraResponse {
    @SerializedName("Data")
    @Expose
    private List<Camera> data = null;

    public List<Camera> getData() {
        return data;
    }
}
