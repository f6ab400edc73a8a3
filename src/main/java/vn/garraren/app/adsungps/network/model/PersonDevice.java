/*
 * Groups a token, an IP string and an end-user device string under the lowercase JSON keys token,
 * ip and endUserDevice.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonDevice {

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
     * Sets all three fields in one call, in the order token, ip, endUserDevice. All three are
     * String, so swapped arguments compile without error.
     */
    public PersonDevice(String token, String ip, String endUserDevice) {
        this.token = token;
        this.ip = ip;
        this.endUserDevice = endUserDevice;
    }

    /**
     * Leaves every field null so that setters or a JSON decoder can fill them.
     */
    public PersonDevice() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setEndUserDevice(String endUserDevice) {
        this.endUserDevice = endUserDevice;
    }

    public String getToken() {
        return token;
    }

    public String getIp() {
        return ip;
    }

    public String getEndUserDevice() {
        return endUserDevice;
    }
}
