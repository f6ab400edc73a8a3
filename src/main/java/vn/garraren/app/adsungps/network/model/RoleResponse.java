package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of GET /User/GetRole: the role names of the logged-in user and the user's display name and phone.
 */
public class RoleResponse {
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Roles")
    @Expose
    private List<String> roles;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("Phone")
    @Expose
    private String phone;

    public RoleResponse() {
    }

    public int getStatus() {
        return status;
    }

    public List<String> getRoles() {
        return roles;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhone() {
        return phone;
    }
}
