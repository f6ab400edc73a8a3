// Stand-in for com.google.android.gms.maps.Projection (Google Maps SDK for Android): turns positions into screen
// points and back, for the camera and map size at the time it was taken.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public Point toScreenLocation(LatLng location) {
        // Bearing and tilt are ignored, so points map as for a flat, north-up camera; the real
        // Projection accounts for both.
        double[] p = Mercator.toScreen(location, camera.target, camera.zoom, density, width, height);
        return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = Mercator.fromScreen(0, 0, camera.target, camera.zoom, density, width, height);
        LatLng farRight = Mercator.fromScreen(width, 0, camera.target, camera.zoom, density, width, height);
        LatLng nearLeft = Mercator.fromScreen(0, height, camera.target, camera.zoom, density, width, height);
        LatLng nearRight = Mercator.fromScreen(width, height, camera.target, camera.zoom, density, width, height);
        LatLngBounds bounds = new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
