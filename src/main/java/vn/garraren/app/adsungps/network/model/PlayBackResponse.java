package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getListPlayback: status 1 with the recorded intervals of the day, 2 while the device
 * has not answered yet, anything else with a description.
 */
public class PlayBackResponse {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("data")
    @Expose
    private PlayBackData data;

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public PlayBackData getData() {
        return data;
    }
}
