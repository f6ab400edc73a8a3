package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One snapshot: the camera that took it (1-based), when ("yyyy-MM-ddTHH:mm:ss"), where, and the
 * image path to ask GetImageTaiXe for.
 */
public class CameraLog {
    @SerializedName("CameraLocation")
    @Expose
    private int cameraLocation;
    @SerializedName("TimeUpdate")
    @Expose
    private String timeUpdate;
    @SerializedName("ImagePath")
    @Expose
    private String imagePath;
    @SerializedName("Location")
    @Expose
    private Location location;

    public int getCameraLocation() {
        return cameraLocation;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Location getLocation() {
        return location;
    }
}
