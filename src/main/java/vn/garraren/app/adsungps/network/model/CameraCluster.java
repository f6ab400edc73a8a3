/*
 * Gson model of a keyed group: a Key string, two integer lists named Value and Errors, and a
 * MaxCount number.
 */
package vn.garraren.app.adsungps.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CameraCluster {

    @SerializedName("Key")
    @Expose
    private String Key;

    @SerializedName("Value")
    @Expose
    private List<Integer> Value;

    /**
     * The field is named Error but reads the JSON key "Errors"; renaming the field is harmless,
     * but changing the annotation string breaks the mapping.
     */
    @SerializedName("Errors")
    @Expose
    private List<Integer> Error;

    @SerializedName("MaxCount")
    @Expose
    private int maxcount;

    public CameraCluster(String key, List<Integer> value, List<Integer> error, int maxcount) {
        Key = key;
        Value = value;
        Error = error;
        this.maxcount = maxcount;
    }

    public List<Integer> getError() {
        return Error;
    }

    public void setError(List<Integer> error) {
        Error = error;
    }

    public int getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }


    /**
     * No-argument constructor, which Gson uses, leaving both lists null and maxcount 0 for any
     * keys the JSON omits.
     */
    public CameraCluster(){

    }


    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public List<Integer> getValue() {
        return Value;
    }

    public void setValue(List<Integer> value) {
        Value = value;
    }

}
