/*
 * Pairs a camera number with a list of Interval entries read from JSON.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoInterval {
    @SerializedName("camera")
    @Expose
    private Integer camera;
    /**
     * The explicit null matches the default, so getInterval() returns null when the key is absent.
     * A caller must check for null before iterating.
     */
    @SerializedName("interval")
    @Expose
    private List<Interval> interval = null;

    /**
     * Integer, so it is null rather than 0 when the key is missing.
     */
    public Integer getCamera() {
        return camera;
    }

    public void setCamera(Integer camera) {
        this.camera = camera;
    }

    public List<Interval> getInterval() {
        return interval;
    }

    public void setInterval(List<Interval> interval) {
        this.interval = interval;
    }
}
