/*
 * Describes one video log entry mapped to capitalized JSON keys. An instance is built either
 * through the five-argument constructor or empty for Gson, and plain accessors read or replace
 * each field.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoLog {
    public VideoLog() {
    }

    /**
     * Four String parameters come first, so misordering name, url, time and serial still compiles.
     * Only cameraIndex is typed differently.
     */
    public VideoLog(String name, String url, String time, String serial, int cameraIndex) {
        Name = name;
        Url = url;
        Time = time;
        Serial = serial;
        this.cameraIndex = cameraIndex;
    }

    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Url")
    @Expose
    private String Url;
    @SerializedName("Time")
    @Expose
    private String Time;
    @SerializedName("Serial")
    @Expose
    private String Serial;
    /**
     * The JSON key is "CameraIndex" while the field is lower-case. The annotation bridges the two
     * names, and an absent key leaves 0.
     */
    @SerializedName("CameraIndex")
    @Expose
    private int cameraIndex;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getSerial() {
        return Serial;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }
}
