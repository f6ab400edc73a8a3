/*
 * Map cluster item for one car: the clustering library reads position, title and snippet through
 * the ClusterItem getters, and the setters fill them in.
 */
package vn.garraren.app.adsungps.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class CarMarker implements ClusterItem {
    private LatLng mCarPos;
    private String mTitle;
    private String mSnippet;

    /**
     * getPosition returns null until this has been called.
     */
    public void setmCarPos(LatLng mCarPos) {
        this.mCarPos = mCarPos;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmSnippet(String mSnippet) {
        this.mSnippet = mSnippet;
    }

    @Override
    public LatLng getPosition() {
        return mCarPos;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }
}
