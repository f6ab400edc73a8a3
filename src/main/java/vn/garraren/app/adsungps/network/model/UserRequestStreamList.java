/*
 * Holds four string values mapped to lower-case JSON keys, built either through the four-argument
 * constructor or empty and then filled by Gson or setters. No value is parsed or checked.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRequestStreamList {
    /**
     * Takes token, ip, endUserDevice and lastTimeRequest in that order. All four are Strings, so
     * misordered arguments still compile.
     */
    public UserRequestStreamList(String token, String ip, String endUserDevice, String lastTimeRequest) {
        this.token = token;
        this.ip = ip;
        this.endUserDevice = endUserDevice;
        this.lastTimeRequest = lastTimeRequest;
    }

    /**
     * Leaves all fields null.
     */
    public UserRequestStreamList() {

    }

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("endUserDevice")
    @Expose
    private String endUserDevice;
    /**
     * Stored as the raw string from the JSON, with no time parsing.
     */
    @SerializedName("lastTimeRequest")
    @Expose
    private String lastTimeRequest;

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

    public String getLastTimeRequest() {
        return lastTimeRequest;
    }

    public void setLastTimeRequest(String lastTimeRequest) {
        this.lastTimeRequest = lastTimeRequest;
    }
}
