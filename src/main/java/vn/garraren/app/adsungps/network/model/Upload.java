/*
 * Describes upload progress with one flag and three ints, mapped to lower-case JSON keys. An
 * instance can be built fully through the four-argument constructor or empty for Gson.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upload {
    /**
     * Arguments must follow the order flag, camera, time, percent. The three ints share a type, so
     * misordering them still compiles.
     */
    public Upload(boolean isUploadingFile, int camera, int time, int percent) {
        this.isUploadingFile = isUploadingFile;
        this.camera = camera;
        this.time = time;
        this.percent = percent;
    }

    public Upload(){

    }

    /**
     * The JSON key keeps the name "isUploadingFile". Its accessors are isUploadingFile() and
     * setUploadingFile(), so the setter name differs from the field name.
     */
    @SerializedName("isUploadingFile")
    @Expose
    private boolean isUploadingFile;

    @SerializedName("camera")
    @Expose
    private int camera;

    @SerializedName("time")
    @Expose
    private int time;

    /**
     * A plain int with no range check, so values outside 0 to 100 are stored unchanged.
     */
    @SerializedName("percent")
    @Expose
    private int percent;

    public boolean isUploadingFile() {
        return isUploadingFile;
    }

    public void setUploadingFile(boolean uploadingFile) {
        isUploadingFile = uploadingFile;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
