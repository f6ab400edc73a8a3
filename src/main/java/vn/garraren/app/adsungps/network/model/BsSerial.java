/*
 * Gson pair of a Serial and its Bs text. The only constructor sets serial alone, so bs stays null
 * until setBs runs or Gson fills it.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BsSerial {

    @SerializedName("Serial")
    @Expose
    private String serial;
    @SerializedName("Bs")
    @Expose
    private String bs;

    public BsSerial(String serial){
        this.serial = serial;
    }


    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
