/*
 * Holds a JSON reply that Gson reads: the Status number and the AccountTranfers list, which stays
 * null when the reply has no such field.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountTranferResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("AccountTranfers")
    @Expose
    private List<AccountTranfer> accountTranfers = null;

    public int getStatus() {
        return status;
    }

    public List<AccountTranfer> getAccountTranfers() {
        return accountTranfers;
    }

}
