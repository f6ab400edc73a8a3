package vn.garraren.app.adsungps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search type of the device search screen, read from the search_collection_data assets:
 * id 1 searches by plate, id 3 by serial.
 */
public class SearchType {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("text")
    @Expose
    private String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

}
