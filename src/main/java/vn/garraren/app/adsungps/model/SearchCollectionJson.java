/*
 * Gson model wrapping the JSON array SourceSearchCollection as a list of SearchType. The list
 * stays null when that key is missing, so callers check before iterating.
 */
package vn.garraren.app.adsungps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCollectionJson {

    @SerializedName("SourceSearchCollection")
    @Expose
    private List<SearchType> sourceSearchCollectionJson = null;

    public List<SearchType> getSourceSearchCollectionJson() {
        return sourceSearchCollectionJson;
    }

    public void setSourceSearchCollectionJson(List<SearchType> sourceSearchCollectionJson) {
        this.sourceSearchCollectionJson = sourceSearchCollectionJson;
    }

}
