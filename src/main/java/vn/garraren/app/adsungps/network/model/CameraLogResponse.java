package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of api/LogManager/CameraLogBySerialV2: the snapshots a vehicle's cameras took in a time
 * window.
 */
public class CameraLogResponse {
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("CameraLogList")
    @Expose
    private List<CameraLog> cameraLogList = null;

    public int getStatus() {
        return status;
    }

    public List<CameraLog> getCameraLogList() {
        return cameraLogList;
    }
}
