/*
 * Gson model of a reply with Status and a DeviceLambdaTranfers list; a missing key leaves status 0
 * and the list null, which the initializer also sets.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceLambdaTranferResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("DeviceLambdaTranfers")
    @Expose
    private List<DeviceLambdaTranfer> deviceLambdaTranfers = null;

    public int getStatus() {
        return status;
    }

    public List<DeviceLambdaTranfer> getDeviceLambdaTranfers() {
        return deviceLambdaTranfers;
    }

}
