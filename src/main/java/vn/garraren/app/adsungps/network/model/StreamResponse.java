package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of playStreamv2: status 1 gives the rtmp address to play, status 6 names in streamData who
 * holds the camera, other statuses carry a description. Keys are lower camel case like the other
 * stream models.
 */
public class StreamResponse {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("rtmp")
    @Expose
    private String rtmp;
    @SerializedName("streamData")
    @Expose
    private StreamData streamData;

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getRtmp() {
        return rtmp;
    }

    public StreamData getStreamData() {
        return streamData;
    }
}
