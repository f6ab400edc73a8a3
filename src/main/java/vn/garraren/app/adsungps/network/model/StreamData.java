/*
 * Carries five string values to and from JSON through Gson. An instance is either built in one
 * step with the five-argument constructor, or built empty and then filled by setters or by Gson.
 * Nothing is validated or parsed, and updateTime stays a raw string.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamData {
    /**
     * Arguments are stored in the order device, token, ip, endUserDevice, updateTime. All five are
     * Strings, so swapping two of them still compiles and silently puts the values in the wrong
     * fields.
     */
    public StreamData(String device, String token, String ip, String endUserDevice, String updateTime) {
        this.device = device;
        this.token = token;
        this.ip = ip;
        this.endUserDevice = endUserDevice;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null; Gson or the setters fill them afterwards.
     */
    public StreamData(){

    }

    @SerializedName("device")
    @Expose
    private String device;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("endUserDevice")
    @Expose
    private String endUserDevice;
    @SerializedName("updateTime")
    @Expose
    private String updateTime;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getEndUserDevice() {
        return endUserDevice;
    }

    public void setEndUserDevice(String endUserDevice) {
        this.endUserDevice = endUserDevice;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
