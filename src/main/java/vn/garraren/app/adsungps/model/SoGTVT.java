package vn.garraren.app.adsungps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One provincial transport department (Sở GTVT), read from the loaihinhkd_sgtvt_data asset. Its
 * name is what the declare screen sends to the server.
 */
public class SoGTVT {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
