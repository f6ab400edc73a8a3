// Stand-in for com.google.maps.android.clustering.ClusterItem (Maps SDK utility library): an item a marker
// cluster is made of.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
