package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the Wi-Fi camera's streamHotspot: status 1 with the pipeline command that plays the
 * asked camera.
 */
public class CMD {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("cmd")
    @Expose
    private String cmd;

    public int getStatus() {
        return status;
    }

    public String getCmd() {
        return cmd;
    }
}
