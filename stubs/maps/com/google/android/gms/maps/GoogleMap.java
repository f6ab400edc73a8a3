// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK for Android). The real map needs Google Play
// services and never becomes ready without them; this one keeps the markers, lines and camera it is given, draws
// them plainly on its map view (no tiles), and sends marker, info-window and map clicks to the listeners set here.
// Call it on the main thread, as the real one.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Marker.Owner, Polyline.Owner {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings(this);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private int nextId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Mercator.MIN_ZOOM, 0, 0);
    private Marker infoWindowMarker;
    /** Bumped each time an info window is opened, so the view builds its content again. */
    private int infoWindowVersion;
    private MapCanvasView view;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean indoorEnabled = true;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;

    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;

    GoogleMap(Context context) {
        this.context = context;
    }

    // ---- the view ----

    void attachView(MapCanvasView view) {
        this.view = view;
        refresh();
    }

    void detachView(MapCanvasView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    Context getContext() {
        return context;
    }

    int viewWidth() {
        if (view != null && view.getWidth() > 0) {
            return view.getWidth();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    int viewHeight() {
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    float density() {
        return context.getResources().getDisplayMetrics().density;
    }

    List<Marker> markersSnapshot() {
        return new ArrayList<>(markers);
    }

    List<Polyline> polylinesSnapshot() {
        return new ArrayList<>(polylines);
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    int getInfoWindowVersion() {
        return infoWindowVersion;
    }

    InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    void onUiSettingsChanged() {
        if (view != null) {
            view.onUiSettingsChanged();
        }
    }

    private void refresh() {
        if (view != null) {
            view.refresh();
        }
    }

    // ---- gestures, called by the view ----

    void tapMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        // The default: centre the marker and open its info window.
        marker.showInfoWindow();
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    void tapInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void tapMap(LatLng point) {
        if (infoWindowMarker != null) {
            infoWindowMarker = null;
            refresh();
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    void longPressMap(LatLng point) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    void cameraMovedByGesture(CameraPosition position) {
        camera = position;
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        refresh();
    }

    void cameraGestureEnded() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    // ---- the public map ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), density());
    }

    public float getMaxZoomLevel() {
        return Mercator.MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return Mercator.MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, viewWidth(), viewHeight(), density());
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        refresh();
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    /** Moves at once (the plain map does not animate), then calls back. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public void stopAnimation() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + (nextId++), options, this);
        markers.add(marker);
        refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + (nextId++), options, this);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    /** Removes every marker and line. */
    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        refresh();
    }

    public void setMapType(int type) {
        mapType = type;
        refresh();
    }

    public int getMapType() {
        return mapType;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    /** The plain map has no tiles to load: it is loaded as soon as it is asked. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    // ---- Marker.Owner / Polyline.Owner ----

    @Override
    public void onMarkerChanged(Marker marker) {
        refresh();
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
        if (marker.equals(infoWindowMarker)) {
            infoWindowMarker = null;
        }
        refresh();
    }

    @Override
    public void setInfoWindowShown(Marker marker, boolean shown) {
        if (shown) {
            if (markers.contains(marker) && marker.isVisible()) {
                infoWindowMarker = marker;
                infoWindowVersion++;
            }
        } else if (marker.equals(infoWindowMarker)) {
            infoWindowMarker = null;
        }
        refresh();
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker.equals(infoWindowMarker);
    }

    @Override
    public void onPolylineChanged(Polyline polyline) {
        refresh();
    }

    @Override
    public void onPolylineRemoved(Polyline polyline) {
        polylines.remove(polyline);
        refresh();
    }
}
