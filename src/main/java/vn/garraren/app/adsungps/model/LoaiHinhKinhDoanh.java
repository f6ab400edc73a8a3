package vn.garraren.app.adsungps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One business type, read from the loaihinhkd_sgtvt_data asset: text is shown in the spinner,
 * type is the code sent to the server (the vehicle type values such as "Taxi" or "XeTai").
 */
public class LoaiHinhKinhDoanh {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("type")
    @Expose
    private String type;

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

}
