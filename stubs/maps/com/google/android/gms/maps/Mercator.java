// Part of the stand-in for the Google Maps SDK for Android: Web Mercator sums shared by the camera, the
// projection and the plain map view. A world is 256 dp wide at zoom 0 and doubles with each zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

final class Mercator {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private Mercator() {
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** World x in [0,1). */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** World y in [0,1], north at 0. */
    static double y(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        double n = Math.PI - 2.0 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Screen point of a position for a camera centred on target, in a view of w x h pixels. */
    static double[] toScreen(LatLng position, LatLng target, float zoom, float density, int w, int h) {
        double world = worldSize(zoom, density);
        double dx = x(position.longitude) - x(target.longitude);
        // Take the shorter way round the world.
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = y(position.latitude) - y(target.latitude);
        return new double[]{w / 2.0 + dx * world, h / 2.0 + dy * world};
    }

    static LatLng fromScreen(double sx, double sy, LatLng target, float zoom, float density, int w, int h) {
        double world = worldSize(zoom, density);
        double x = x(target.longitude) + (sx - w / 2.0) / world;
        double y = y(target.latitude) + (sy - h / 2.0) / world;
        y = Math.max(0.0, Math.min(1.0, y));
        return new LatLng(latitude(y), longitude(x));
    }
}
