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
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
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

    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;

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
    }

    void cameraMovedByGesture(CameraPosition position) {
        camera = position;
        refresh();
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

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, viewWidth(), viewHeight(), density());
        refresh();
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

    public void setIndoorEnabled(boolean enabled) {
        // No indoor plans are drawn here, on or off.
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        refresh();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    // ---- Marker.Owner / Polyline.Owner ----

    @Override
    public void onMarkerChanged(Marker marker) {
        refresh();
    }

    @Override
    public void setInfoWindowShown(Marker marker, boolean shown) {
        if (shown) {
            if (markers.contains(marker)) {
                infoWindowMarker = marker;
                infoWindowVersion++;
            }
        } else if (marker.equals(infoWindowMarker)) {
            infoWindowMarker = null;
        }
        refresh();
    }

    @Override
    public void onPolylineChanged(Polyline polyline) {
        refresh();
    }
}
