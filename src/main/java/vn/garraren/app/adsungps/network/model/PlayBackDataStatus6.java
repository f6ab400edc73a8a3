/*
 * Decodes one element of the data list in PlayBackV2Response: a device string, a camera number and
 * a list of UserRequestStreamList entries.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayBackDataStatus6 {
    @SerializedName("device")
    @Expose
    private String device;
    /**
     * camera is a primitive int, so an element without that key gets 0.
     */
    @SerializedName("camera")
    @Expose
    private int camera;
    /**
     * The key string is matched exactly as written and is spelled differently from the field name.
     * It must be kept as is, or the list will not be filled.
     */
    @SerializedName("userResquestStreamList")
    @Expose
    private List<UserRequestStreamList> userRequestStreamListList;

    public PlayBackDataStatus6(String device, int camera, List<UserRequestStreamList> userRequestStreamListList) {
        this.device = device;
        this.camera = camera;
        this.userRequestStreamListList = userRequestStreamListList;
    }

    public PlayBackDataStatus6() {
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public List<UserRequestStreamList> getUserRequestStreamListList() {
        return userRequestStreamListList;
    }

    public void setUserRequestStreamListList(List<UserRequestStreamList> userRequestStreamListList) {
        this.userRequestStreamListList = userRequestStreamListList;
    }
}
