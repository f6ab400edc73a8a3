/*
 * Wraps a status number, a list of VideoLog entries and a description as read from JSON.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoLogResponse {
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Filled from the "logs" key, not from a key named after the field. It is null when that key
     * is absent, so callers must check before iterating.
     */
    @SerializedName("logs")
    @Expose
    private List<VideoLog> videoLogList;
    @SerializedName("description")
    @Expose
    private String description;

    public VideoLogResponse() {
    }

    /**
     * Stores the list reference given, so later changes to that list are visible through
     * getVideoLogList().
     */
    public VideoLogResponse(int status, List<VideoLog> videoLogList, String description) {
        this.status = status;
        this.videoLogList = videoLogList;
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<VideoLog> getVideoLogList() {
        return videoLogList;
    }

    public void setVideoLogList(List<VideoLog> videoLogList) {
        this.videoLogList = videoLogList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
