package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of stopstream: status 1 when the live stream was stopped, otherwise personDevices lists the
 * viewers still holding it.
 */
public class StopStreamResponse {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("personDevices")
    @Expose
    private List<PersonDevice> personDevices;

    public int getStatus() {
        return status;
    }

    public List<PersonDevice> getPersonDevices() {
        return personDevices;
    }
}
