package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of uploadFileToServerRequest: status 1 when the device took the request, otherwise a
 * description of why not.
 */
public class UploadFileResponse {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("upload")
    @Expose
    private Upload upload;

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public Upload getUpload() {
        return upload;
    }
}
