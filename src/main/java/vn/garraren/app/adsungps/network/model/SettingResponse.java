package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET /api/Company/GetSettingById/{companyId}.
 */
public class SettingResponse {
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Data")
    @Expose
    private Setting data;

    public SettingResponse() {
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public Setting getData() {
        return data;
    }
}
