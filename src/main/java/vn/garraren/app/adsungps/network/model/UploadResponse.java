package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of checkVideoUpload: the device's latest upload, null when there is none.
 */
public class UploadResponse {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("upload")
    @Expose
    private Upload upload;

    public int getStatus() {
        return status;
    }

    public Upload getUpload() {
        return upload;
    }
}
