package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET /Geocode/GetAddress: Status 1 with the address of a point.
 */
public class GeocodeResponse {
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Address")
    @Expose
    private String address;

    public GeocodeResponse() {
    }

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }
}
