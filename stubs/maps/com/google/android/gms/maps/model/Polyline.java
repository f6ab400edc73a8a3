// Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK for Android): a line on the map. It
// keeps its state; the map it belongs to (its Owner) redraws when it changes.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    /** What the map does for its lines; implemented by GoogleMap. */
    public interface Owner {
        void onPolylineChanged(Polyline polyline);
    }

    private final String id;
    private final Owner owner;
    private List<LatLng> points;
    private float width;
    private int color;

    public Polyline(String id, PolylineOptions options, Owner owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        owner.onPolylineChanged(this);
    }





    @Override
    public boolean equals(Object o) {
        return o instanceof Polyline && ((Polyline) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
