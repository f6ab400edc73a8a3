package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recorded stretch of a camera, begin and end in epoch seconds.
 */
public class Interval {

    @SerializedName("begin")
    @Expose
    private Integer begin;
    @SerializedName("end")
    @Expose
    private Integer end;

    public Integer getBegin() {
        return begin;
    }

    public Integer getEnd() {
        return end;
    }
}
