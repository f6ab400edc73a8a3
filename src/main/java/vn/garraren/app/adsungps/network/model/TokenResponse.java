package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET /Auth/CheckToken: Status 1 for a valid token, 0 otherwise.
 */
public class TokenResponse {
    @SerializedName("Status")
    @Expose
    private int status;

    public TokenResponse() {
    }

    public int getStatus() {
        return status;
    }
}
