/*
 * Holds a JSON reply that Gson reads: the Status number and the ListDevice list of BsSerial
 * entries, which is null when that field is absent.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BsSerialResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("ListDevice")
    @Expose
    private List<BsSerial> listDevice = null;

    public int getStatus() {
        return status;
    }

    public List<BsSerial> getListDevice() {
        return listDevice;
    }

}
