/*
 * Gson holder for usage figures: a Remain count, plus EndTime and LastPaymentTime kept as raw
 * strings with no date parsing here.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CameraUsing {

    @SerializedName("Remain")
    @Expose
    private int Remain;

    @SerializedName("EndTime")
    @Expose
    private String EndTime;

    @SerializedName("LastPaymentTime")
    @Expose
    private String LastPaymentTime;

    /**
     * Gson calls this no-argument constructor, so omitted keys leave both strings null.
     */
    public CameraUsing(){

    }


    public CameraUsing(int remain, String endTime, String lastPaymentTime) {
        Remain = remain;
        EndTime = endTime;
        LastPaymentTime = lastPaymentTime;
    }

    public int getRemain() {
        return Remain;
    }

    public void setRemain(int remain) {
        Remain = remain;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getLastPaymentTime() {
        return LastPaymentTime;
    }

    public void setLastPaymentTime(String lastPaymentTime) {
        LastPaymentTime = lastPaymentTime;
    }
}
