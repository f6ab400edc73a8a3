/*
 * Gson model of a reply whose Data key holds NhietDoInfo entries beside Status; a missing Data key
 * leaves getData returning null.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NhietDoInfoResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Data")
    @Expose
    private List<NhietDoInfo> data = null;

    public int getStatus() {
        return status;
    }

    public List<NhietDoInfo> getData() {
        return data;
    }

}
