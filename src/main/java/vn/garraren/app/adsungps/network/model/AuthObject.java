/*
 * Gson holder for an authentication reply: a Token string, a numeric Status and a Description
 * text, each bound to its capitalized JSON key.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthObject {

    @SerializedName("Token")
    @Expose
    private String Token;
    @SerializedName("Status")
    @Expose
    private int Status;
    @SerializedName("Description")
    @Expose
    private String Description;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
