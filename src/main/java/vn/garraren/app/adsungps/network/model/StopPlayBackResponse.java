package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of stopplayback: status 1 when the playback session of that camera was stopped.
 */
public class StopPlayBackResponse {
    @SerializedName("status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }
}
