/*
 * Decodes a playback response made of a status code, a description, url and rtmp strings, a list
 * of PlayBackDataStatus6 elements under the key data, and a nested UserWatchingPlayBack object.
 * Keys here are lowercase camelCase, unlike the capitalised keys of InfoBaoDuongResponse, and key
 * matching is case-sensitive.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayBackV2Response {
    /**
     * status is a primitive int, so a response without it reads as 0, which cannot be told apart
     * from an explicit 0.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("data")
    @Expose
    private List<PlayBackDataStatus6> playBackDataStatus6s = null;
    @SerializedName("rtmp")
    @Expose
    private String rtmp;
    /**
     * The key ends in Playback while the field and class end in PlayBack; only the key string has
     * to match the JSON.
     */
    @SerializedName("userWatchingPlayback")
    @Expose
    private UserWatchingPlayBack userWatchingPlayBack;

    public UserWatchingPlayBack getUserWatchingPlayBack() {
        return userWatchingPlayBack;
    }

    public void setUserWatchingPlayBack(UserWatchingPlayBack userWatchingPlayBack) {
        this.userWatchingPlayBack = userWatchingPlayBack;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PlayBackDataStatus6> getPlayBackDataStatus6s() {
        return playBackDataStatus6s;
    }

    public void setPlayBackDataStatus6s(List<PlayBackDataStatus6> playBackDataStatus6s) {
        this.playBackDataStatus6s = playBackDataStatus6s;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }
}
