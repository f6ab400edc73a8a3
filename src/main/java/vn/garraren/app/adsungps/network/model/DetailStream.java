/*
 * Gson envelope whose keys are lower-case, unlike the other models here: a data list of
 * PlayBackDataStatus6 entries, a status and description, and a UserWatchingPlayBack object.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailStream {

    @SerializedName("data")
    @Expose
    private List<PlayBackDataStatus6> data;
    /**
     * Boxed Integer, so null when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The key spells "Playback" with a lower-case b while the field uses "PlayBack"; keep the
     * annotation string as is, since Gson matches keys exactly.
     */
    @SerializedName("userWatchingPlayback")
    @Expose
    private UserWatchingPlayBack userWatchingPlayBack;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PlayBackDataStatus6> getData() {
        return data;
    }

    public void setData(List<PlayBackDataStatus6> data) {
        this.data = data;
    }

    public UserWatchingPlayBack getUserWatchingPlayBack() {
        return userWatchingPlayBack;
    }

    public void setUserWatchingPlayBack(UserWatchingPlayBack userWatchingPlayBack) {
        this.userWatchingPlayBack = userWatchingPlayBack;
    }
}
