// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK for Android): makes camera changes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return new CameraPosition(latLng, Mercator.clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return new CameraPosition(position.target, Mercator.clampZoom(position.zoom), position.tilt, position.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return new CameraPosition(c.target, Mercator.clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return new CameraPosition(c.target, Mercator.clampZoom(c.zoom + amount), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                LatLng target = Mercator.fromScreen(w / 2.0 + xPixel, h / 2.0 + yPixel, c.target, c.zoom, d, w, h);
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return newLatLngBounds(bounds, -1, -1, padding);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                int useW = (width > 0 ? width : w) - 2 * padding;
                int useH = (height > 0 ? height : h) - 2 * padding;
                double spanX = Mercator.x(bounds.northeast.longitude) - Mercator.x(bounds.southwest.longitude);
                if (spanX < 0) {
                    spanX += 1.0;
                }
                double spanY = Mercator.y(bounds.southwest.latitude) - Mercator.y(bounds.northeast.latitude);
                float zoom = Mercator.MAX_ZOOM;
                if (useW > 0 && useH > 0) {
                    double zx = spanX > 0 ? Math.log(useW / (256.0 * d * spanX)) / Math.log(2) : Mercator.MAX_ZOOM;
                    double zy = spanY > 0 ? Math.log(useH / (256.0 * d * spanY)) / Math.log(2) : Mercator.MAX_ZOOM;
                    zoom = (float) Math.min(zx, zy);
                }
                double cy = (Mercator.y(bounds.southwest.latitude) + Mercator.y(bounds.northeast.latitude)) / 2.0;
                LatLng center = new LatLng(Mercator.latitude(cy), bounds.getCenter().longitude);
                return new CameraPosition(center, Mercator.clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }
}
