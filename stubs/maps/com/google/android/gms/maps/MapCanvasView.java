// Part of the stand-in for the Google Maps SDK for Android: the plain map area SupportMapFragment shows. It draws
// a background with a latitude/longitude grid, the lines and the markers of its GoogleMap (no map tiles), the open
// info window as a real child view, and zoom buttons when the UI settings ask for them. Taps on a marker, its info
// window or the map go to the GoogleMap's listeners; dragging pans and double-tapping zooms when enabled.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

final class MapCanvasView extends FrameLayout {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapDescriptor defaultIcon = BitmapDescriptorFactory.defaultMarker();
    private final GestureDetector gestures;
    private final FrameLayout infoWindowHolder;
    private final LinearLayout zoomControls;
    private Marker builtFor;
    private int builtVersion = -1;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setWillNotDraw(false);
        setClickable(true);
        float d = getResources().getDisplayMetrics().density;

        infoWindowHolder = new FrameLayout(context);
        infoWindowHolder.setVisibility(GONE);
        infoWindowHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builtFor != null) {
                    MapCanvasView.this.map.tapInfoWindow(builtFor);
                }
            }
        });
        addView(infoWindowHolder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1f), new LinearLayout.LayoutParams(Math.round(40 * d), Math.round(40 * d)));
        zoomControls.addView(zoomButton(context, "-", -1f), new LinearLayout.LayoutParams(Math.round(40 * d), Math.round(40 * d)));
        zoomControls.setVisibility(GONE);
        LayoutParams zoomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        zoomParams.setMargins(0, 0, Math.round(8 * d), Math.round(8 * d));
        addView(zoomControls, zoomParams);

        // Only taps, double taps and one-finger drags are read here; the real map also zooms by
        // pinching and rotates and tilts with two fingers, which do nothing in this view.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker hit = markerAt(e.getX(), e.getY());
                if (hit != null) {
                    MapCanvasView.this.map.tapMarker(hit);
                } else {
                    MapCanvasView.this.map.tapMap(pointAt(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (MapCanvasView.this.map.getUiSettings().isZoomGesturesEnabled()) {
                    // Zooms in by one level about the camera target, with no animation; the real
                    // map zooms toward the tapped point.
                    MapCanvasView.this.map.moveCamera(CameraUpdateFactory.zoomIn());
                }
                return true;
            }

            // No fling follows a drag here, unlike the real map, which keeps panning with momentum
            // after the finger lifts.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!MapCanvasView.this.map.getUiSettings().isScrollGesturesEnabled()) {
                    return false;
                }
                CameraPosition c = MapCanvasView.this.map.getCameraPosition();
                LatLng target = Mercator.fromScreen(getWidth() / 2.0 + dx, getHeight() / 2.0 + dy, c.target, c.zoom,
                        density(), getWidth(), getHeight());
                MapCanvasView.this.map.cameraMovedByGesture(new CameraPosition(target, c.zoom, c.tilt, c.bearing));
                return true;
            }
        });
        onUiSettingsChanged();
    }

    private Button zoomButton(Context context, String label, final float by) {
        Button b = new Button(context);
        b.setText(label);
        b.setPadding(0, 0, 0, 0);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveCamera(CameraUpdateFactory.zoomBy(by));
            }
        });
        return b;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    void onUiSettingsChanged() {
        zoomControls.setVisibility(map.getUiSettings().isZoomControlsEnabled() ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        map.detachView(this);
        super.onDetachedFromWindow();
    }

    /** Called by the map whenever something it shows changed. */
    void refresh() {
        Marker shown = map.getInfoWindowMarker();
        if (shown == null) {
            if (builtFor != null) {
                infoWindowHolder.removeAllViews();
                infoWindowHolder.setVisibility(GONE);
                builtFor = null;
            }
        } else if (shown != builtFor || map.getInfoWindowVersion() != builtVersion) {
            buildInfoWindow(shown);
        }
        placeInfoWindow();
        invalidate();
    }

    private void buildInfoWindow(Marker marker) {
        infoWindowHolder.removeAllViews();
        builtFor = marker;
        builtVersion = map.getInfoWindowVersion();
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = adapter != null ? adapter.getInfoContents(marker) : null;
            if (contents == null) {
                contents = defaultContents(marker);
            }
            if (contents == null) {
                // No title and no adapter content: the real map shows nothing either.
                infoWindowHolder.setVisibility(GONE);
                return;
            }
            window = frame(contents);
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        // The window is a live child view, so buttons inside it take their own clicks; the real
        // map draws the info window as a still image and reports only a click on the whole window.
        infoWindowHolder.addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        infoWindowHolder.setVisibility(VISIBLE);
    }

    private View defaultContents(Marker marker) {
        if (marker.getTitle() == null) {
            return null;
        }
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.BLACK);
        title.setText(marker.getTitle());
        box.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setTextColor(Color.DKGRAY);
            snippet.setText(marker.getSnippet());
            box.addView(snippet);
        }
        return box;
    }

    private View frame(View contents) {
        float d = density();
        FrameLayout frame = new FrameLayout(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * d);
        bg.setStroke(Math.max(1, Math.round(d)), Color.LTGRAY);
        frame.setBackground(bg);
        int pad = Math.round(8 * d);
        frame.setPadding(pad, pad, pad, pad);
        if (contents.getParent() instanceof ViewGroup) {
            ((ViewGroup) contents.getParent()).removeView(contents);
        }
        frame.addView(contents, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return frame;
    }

    private void placeInfoWindow() {
        if (builtFor == null || infoWindowHolder.getVisibility() != VISIBLE) {
            return;
        }
        int w = infoWindowHolder.getMeasuredWidth();
        int h = infoWindowHolder.getMeasuredHeight();
        if (w == 0 || h == 0) {
            infoWindowHolder.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 0,
                    getWidth() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            w = infoWindowHolder.getMeasuredWidth();
            h = infoWindowHolder.getMeasuredHeight();
        }
        RectF icon = iconRect(builtFor);
        float ax = icon.left + icon.width() * builtFor.getInfoWindowAnchorU();
        float ay = icon.top + icon.height() * builtFor.getInfoWindowAnchorV();
        infoWindowHolder.setTranslationX(ax - w / 2f);
        infoWindowHolder.setTranslationY(ay - h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeInfoWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    private LatLng pointAt(float x, float y) {
        CameraPosition c = map.getCameraPosition();
        return Mercator.fromScreen(x, y, c.target, c.zoom, density(), getWidth(), getHeight());
    }

    private float[] screenOf(LatLng position) {
        CameraPosition c = map.getCameraPosition();
        // Only the target and zoom are used, so tilt and bearing never turn or slant the drawing
        // as they do on the real map.
        double[] p = Mercator.toScreen(position, c.target, c.zoom, density(), map.viewWidth(), map.viewHeight());
        return new float[]{(float) p[0], (float) p[1]};
    }

    private RectF iconRect(Marker marker) {
        Bitmap icon = iconOf(marker);
        float[] p = screenOf(marker.getPosition());
        float left = p[0] - icon.getWidth() * marker.getAnchorU();
        float top = p[1] - icon.getHeight() * marker.getAnchorV();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    private Bitmap iconOf(Marker marker) {
        BitmapDescriptor descriptor = marker.getIcon();
        return (descriptor != null ? descriptor : defaultIcon).toBitmap(getContext());
    }

    /** The top-most visible marker under the point. */
    private Marker markerAt(float x, float y) {
        List<Marker> markers = map.markersSnapshot();
        float slop = 8 * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            RectF r = iconRect(m);
            r.inset(-slop, -slop);
            if (r.contains(x, y)) {
                return m;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(232, 228, 216));
        drawGrid(canvas, w, h);

        List<Polyline> lines = map.polylinesSnapshot();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : lines) {
            if (line.getPoints().size() < 2) {
                continue;
            }
            Path path = new Path();
            boolean first = true;
            for (LatLng point : line.getPoints()) {
                float[] p = screenOf(point);
                if (first) {
                    path.moveTo(p[0], p[1]);
                    first = false;
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        // Markers are drawn unrotated and fully opaque; the real map applies each marker's
        // rotation and alpha.
        for (Marker marker : map.markersSnapshot()) {
            RectF r = iconRect(marker);
            canvas.drawBitmap(iconOf(marker), r.left, r.top, paint);
        }
    }

    private void drawGrid(Canvas canvas, int w, int h) {
        if (w == 0 || h == 0) {
            return;
        }
        CameraPosition c = map.getCameraPosition();
        // A line every 1/2^floor(zoom) of the world, so about one per 256 dp.
        double step = 1.0 / Math.pow(2.0, Math.floor(c.zoom));
        double world = Mercator.worldSize(c.zoom, density());
        double cx = Mercator.x(c.target.longitude);
        double cy = Mercator.y(c.target.latitude);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(210, 205, 190));
        double left = cx - w / 2.0 / world;
        double top = cy - h / 2.0 / world;
        for (double x = Math.floor(left / step) * step; x <= cx + w / 2.0 / world; x += step) {
            float sx = (float) ((x - cx) * world + w / 2.0);
            canvas.drawLine(sx, 0, sx, h, paint);
        }
        for (double y = Math.floor(top / step) * step; y <= cy + h / 2.0 / world; y += step) {
            float sy = (float) ((y - cy) * world + h / 2.0);
            canvas.drawLine(0, sy, w, sy, paint);
        }
    }
}
