/*
 * Gson model of a reply with Status and TongHopNlTranfers; the key's lower-case l differs from the
 * class name and must match exactly, or the list stays null.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TongHopNLTranferResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("TongHopNlTranfers")
    @Expose
    private List<TongHopNLTranfer> tongHopNlTranfers = null;

    public int getStatus() {
        return status;
    }

    public List<TongHopNLTranfer> getTongHopNlTranfers() {
        return tongHopNlTranfers;
    }

}
