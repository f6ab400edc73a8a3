package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountTranferResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Description")
    @Expose
    private Object description;
    @SerializedName("AccountTranfers")
    @Expose
    private List<AccountTranfer> accountTranfers = null;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public List<AccountTranfer> getAccountTranfers() {
        return accountTranfers;
    }

    public void setAccountTranfers(List<AccountTranfer> accountTranfers) {
        this.accountTranfers = accountTranfers;
    }

}
