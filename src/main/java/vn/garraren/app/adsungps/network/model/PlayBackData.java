/*
 * Decodes a device string, a time string, a timeUpdate string and a list of VideoInterval entries,
 * each bound to its camelCase JSON key.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayBackData {

    @SerializedName("device")
    @Expose
    private String device;
    /**
     * time and timeUpdate are both kept as unparsed strings.
     */
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * Null when the payload omits videoInterval, so callers must check it before iterating; the
     * getter hands back this same list reference.
     */
    @SerializedName("videoInterval")
    @Expose
    private List<VideoInterval> videoInterval = null;
    @SerializedName("timeUpdate")
    @Expose
    private String timeUpdate;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public List<VideoInterval> getVideoInterval() {
        return videoInterval;
    }

    public void setVideoInterval(List<VideoInterval> videoInterval) {
        this.videoInterval = videoInterval;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }
}
