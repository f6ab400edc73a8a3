// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart): a view that keeps the data and
// settings it is given and draws the data sets as plain lines (linear or stepped; curves are drawn straight)
// over their axes, with grid, limit lines, fill, legend, description and the marker of the selected value.
// Tapping selects the nearest value and tells the OnChartValueSelectedListener; dragging scrolls a chart that is
// zoomed in (setScaleMinima, double tap); every gesture is reported to the OnChartGestureListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private MarkerView marker;
    private Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private String noDataText = "No chart data available.";

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private float extraTop;
    private float extraBottom;
    private float extraLeft;
    private float extraRight;

    /** Zoom along x (1 = the whole range fits) and its lower limit. */
    private float scaleX = 1f;
    private float minScaleX = 1f;
    /** Lowest visible x value; kept inside the range when read. */
    private float viewLeft = -Float.MAX_VALUE;
    private float phaseX = 1f;
    private ValueAnimator animator;

    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final GestureDetector gestures;
    private final int touchSlop;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private float touchStartX;
    private float touchStartY;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(e);
                }
                if (highlightPerTap) {
                    Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
                    if (h == null || h.equalTo(highlighted)) {
                        highlightValue(null, true);
                    } else {
                        highlightValue(h, true);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartDoubleTapped(e);
                }
                if (scaleXEnabled && data != null) {
                    // Only x is zoomed, so the listener is always told 1 for y; the library zooms
                    // y by 1.4 as well when y scaling is enabled.
                    zoomAround(1.4f, e.getX());
                    if (gestureListener != null) {
                        gestureListener.onChartScale(e, 1.4f, 1f);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (gestureListener != null) {
                    gestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling is only reported; the library, with drag deceleration on by default,
                // keeps the chart scrolling and slowing down after a fling.
                lastGesture = ChartTouchListener.ChartGesture.FLING;
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    // ---- data ----

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    /** Drops the data and the selection. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    // ---- parts ----

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description == null ? new Description() : description;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
        invalidate();
    }

    /** Older name of setMarker. */
    @Deprecated
    public void setMarkerView(MarkerView marker) {
        setMarker(marker);
    }

    // ---- settings ----

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Extra room above the chart, in dp. */
    public void setExtraTopOffset(float offset) {
        extraTop = offset;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    // ---- viewport ----

    /** The chart is zoomed in at least scaleX times along x (scaleY is not used: y is never zoomed). */
    public void setScaleMinima(float scaleX, float scaleY) {
        minScaleX = Math.max(1f, scaleX);
        this.scaleX = Math.max(this.scaleX, minScaleX);
        invalidate();
    }

    /** Scrolls so that xValue is in the middle of the visible range. */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // yValue and axis are ignored because y never scrolls here; the library centres the view
        // on both values.
        viewLeft = xValue - visibleRange() / 2f;
        invalidate();
    }

    public float getLowestVisibleX() {
        return Math.max(xChartMin(), lowestX());
    }

    public float getHighestVisibleX() {
        return Math.min(xChartMax(), lowestX() + visibleRange());
    }

    @Override
    public float getYChartMin() {
        // Only the left axis counts; the library returns the lower minimum of the two y axes here,
        // and the higher maximum in getYChartMax.
        return yRange(YAxis.AxisDependency.LEFT)[0];
    }

    @Override
    public float getYChartMax() {
        return yRange(YAxis.AxisDependency.LEFT)[1];
    }

    private float[] xRange() {
        float min = 0f;
        float max = 0f;
        if (data != null && data.getEntryCount() > 0) {
            min = data.getXMin();
            max = data.getXMax();
        }
        return xAxis.calculate(min, max);
    }

    private float xChartMin() {
        return xRange()[0];
    }

    private float xChartMax() {
        return xRange()[1];
    }

    private float visibleRange() {
        float[] r = xRange();
        return (r[1] - r[0]) / scaleX;
    }

    private float lowestX() {
        float[] r = xRange();
        float range = (r[1] - r[0]) / scaleX;
        return Math.max(r[0], Math.min(r[1] - range, viewLeft));
    }

    private float[] yRange(YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float min = 0f;
        float max = 0f;
        if (data != null && data.getEntryCount() > 0) {
            min = data.getYMin(dependency);
            max = data.getYMax(dependency);
        }
        return axis.calculate(min, max);
    }

    private void zoomAround(float factor, float px) {
        float valueAtTouch = xValueAt(px);
        float fraction = content.width() > 0 ? (px - content.left) / content.width() : 0.5f;
        scaleX = Math.max(minScaleX, scaleX * factor);
        viewLeft = valueAtTouch - fraction * visibleRange();
        invalidate();
    }

    // ---- selection ----

    /** Selects a value (null: none) and tells the selection listener when callListener is true. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : entryFor(h);
        highlighted = e == null ? null : h;
        invalidate();
        if (callListener && selectionListener != null) {
            if (highlighted == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, highlighted);
            }
        }
    }

    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    public void highlightValue(float x, int dataSetIndex) {
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : nearest(set, x);
        // Passes false, so the selection listener is not told; the library's two-argument
        // highlightValue(x, dataSetIndex) does tell it.
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), false);
    }

    private Entry entryFor(Highlight h) {
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                if (best == null || e.getY() == h.getY()) {
                    best = e;
                }
            }
        }
        return best;
    }

    private static Entry nearest(ILineDataSet set, float x) {
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    /** The value nearest to a touch: nearest in x, then nearest in y among the data sets. */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        if (data == null) {
            return null;
        }
        computeContent();
        float x = xValueAt(px);
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Entry e = nearest(set, x);
            float dx = Math.abs(e.getX() - x);
            float ePx = xPixel(e.getX());
            float ePy = yPixel(e.getY(), set.getAxisDependency());
            float dy = Math.abs(ePy - py);
            // No distance limit applies, so a tap anywhere selects the nearest value; the library
            // gives null when that value is farther than its maximum highlight distance, 500 dp by
            // default.
            if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                bestDx = dx;
                bestDy = dy;
                best = new Highlight(e.getX(), e.getY(), ePx, ePy, i);
            }
        }
        return best;
    }

    // ---- animation ----

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateX(int durationMillis, final Easing.EasingOption easing) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new android.animation.TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return Easing.getInterpolation(easing, input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0f;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            phaseX = 1f;
        }
        super.onDetachedFromWindow();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // With no data the event is still consumed and true returned below; the library's
        // onTouchEvent returns false when the chart has no data.
        gestures.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastGesture = ChartTouchListener.ChartGesture.NONE;
                dragging = false;
                touchStartX = x;
                touchStartY = y;
                lastTouchX = x;
                lastTouchY = y;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(x - touchStartX) > touchSlop || Math.abs(y - touchStartY) > touchSlop)) {
                    dragging = true;
                    lastGesture = ChartTouchListener.ChartGesture.DRAG;
                    ViewParent parent = getParent();
                    if (parent != null && (dragEnabled && scaleX > 1f)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    if (dragEnabled && scaleX > 1f && data != null) {
                        computeContent();
                        float width = content.width() > 0 ? content.width() : getWidth();
                        if (width > 0) {
                            viewLeft = lowestX() - dx / width * visibleRange();
                            invalidate();
                        }
                        if (gestureListener != null) {
                            gestureListener.onChartTranslate(event, dx, dy);
                        }
                    } else if (highlightPerDrag && data != null) {
                        Highlight h = getHighlightByTouchPoint(x, y);
                        if (h != null && !h.equalTo(highlighted)) {
                            highlightValue(h, true);
                        }
                    }
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, lastGesture);
                }
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
            // Second-pointer events fall here and are ignored, so there is no pinch zoom, unlike
            // the library, which pinch-zooms when scaling is enabled.
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ---- drawing ----

    private float dp(float v) {
        return v * density;
    }

    private float xValueAt(float px) {
        float width = content.width() > 0 ? content.width() : 1f;
        return lowestX() + (px - content.left) / width * visibleRange();
    }

    private float xPixel(float x) {
        float range = visibleRange();
        return content.left + (x - lowestX()) / (range == 0 ? 1f : range) * content.width();
    }

    private float yPixel(float y, YAxis.AxisDependency dependency) {
        float[] r = yRange(dependency);
        float span = r[1] - r[0];
        return content.bottom - (y - r[0]) / (span == 0 ? 1f : span) * content.height();
    }

    private String label(AxisBase axis, float value) {
        String s = axis.getValueFormatter().getFormattedValue(value, axis);
        return s == null ? "" : s;
    }

    /** Label values for an axis between min and max. */
    private static float[] labelValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        float range = Math.abs(max - min);
        if (count <= 0 || range == 0 || Float.isInfinite(range) || Float.isNaN(range)) {
            axis.setLastLabelStep(1f);
            return new float[0];
        }
        if (axis.isForceLabelsEnabled()) {
            float step = range / (count - 1);
            axis.setLastLabelStep(step);
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + step * i;
            }
            return values;
        }
        // Steps snap to 1, 2, 5 or 10 times a power of ten, while the library rounds to one
        // significant digit and keeps steps such as 3 or 4, so labels can differ: for 0 to 18 with
        // 6 labels, raw is 3, normalized 3 snaps to 5 and labels are 0, 5, 10, 15, where the
        // library steps by 3.
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double interval = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        axis.setLastLabelStep((float) interval);
        double first = Math.ceil(min / interval) * interval;
        List<Float> values = new ArrayList<>();
        for (double v = first; v <= max + interval * 1e-6 && values.size() < 200; v += interval) {
            values.add((float) (Math.abs(v) < interval * 1e-6 ? 0.0 : v));
        }
        float[] out = new float[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i);
        }
        return out;
    }

    private void setText(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        setText(axis);
        float[] r = yRange(axis.getAxisDependency());
        float widest = 0f;
        for (float v : labelValues(axis, r[0], r[1])) {
            widest = Math.max(widest, textPaint.measureText(label(axis, v)));
        }
        return widest + dp(axis.getXOffset()) + dp(4);
    }

    private float xLabelHeight() {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        setText(xAxis);
        return textPaint.getFontSpacing() + dp(xAxis.getYOffset());
    }

    private float legendHeight() {
        if (!legend.isEnabled() || data == null || !hasLegendLabels()) {
            return 0f;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        return textPaint.getFontSpacing() + dp(legend.getYOffset());
    }

    private boolean hasLegendLabels() {
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void computeContent() {
        // 5 dp of padding here, where the library keeps a minimum offset of 15 dp on each side, so
        // the plot area comes out larger.
        float pad = dp(5);
        float left = pad + dp(extraLeft) + yLabelWidth(axisLeft);
        float right = pad + dp(extraRight) + yLabelWidth(axisRight);
        float top = pad + dp(extraTop);
        float bottom = pad + dp(extraBottom) + legendHeight();
        XAxis.XAxisPosition pos = xAxis.getPosition();
        float xLabels = xLabelHeight();
        if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
            top += xLabels;
        }
        if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
            bottom += xLabels;
        }
        content.set(left, top, Math.max(left, getWidth() - right), Math.max(top, getHeight() - bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setTextSize(dp(12));
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTypeface(null);
            float w = textPaint.measureText(noDataText);
            canvas.drawText(noDataText, (getWidth() - w) / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeContent();
        if (drawGridBackground) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, fillPaint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas, true);

        int save = canvas.save();
        canvas.clipRect(content);
        for (ILineDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
        drawHighlight(canvas);
        canvas.restoreToCount(save);

        drawLimitLines(canvas, false);
        drawAxes(canvas);
        drawMarker(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void drawGrid(Canvas canvas) {
        linePaint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(xAxis.getGridColor());
            linePaint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
            linePaint.setPathEffect(xAxis.getGridDashPathEffect());
            for (float v : labelValues(xAxis, getLowestVisibleX(), getHighestVisibleX())) {
                float px = xPixel(v);
                canvas.drawLine(px, content.top, px, content.bottom, linePaint);
            }
        }
        // Only one y axis gets horizontal grid lines, the left unless it is disabled; the library
        // draws the grid of each enabled y axis that has grid lines on.
        YAxis gridAxis = axisLeft.isEnabled() ? axisLeft : axisRight;
        if (gridAxis.isEnabled() && gridAxis.isDrawGridLinesEnabled()) {
            float[] r = yRange(gridAxis.getAxisDependency());
            linePaint.setColor(gridAxis.getGridColor());
            linePaint.setStrokeWidth(dp(gridAxis.getGridLineWidth()));
            linePaint.setPathEffect(gridAxis.getGridDashPathEffect());
            for (float v : labelValues(gridAxis, r[0], r[1])) {
                float py = yPixel(v, gridAxis.getAxisDependency());
                canvas.drawLine(content.left, py, content.right, py, linePaint);
            }
        }
        linePaint.setPathEffect(null);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawZeroLineEnabled()) {
                float[] r = yRange(axis.getAxisDependency());
                if (r[0] <= 0 && 0 <= r[1]) {
                    linePaint.setColor(axis.getZeroLineColor());
                    linePaint.setStrokeWidth(dp(axis.getZeroLineWidth()));
                    float py = yPixel(0, axis.getAxisDependency());
                    canvas.drawLine(content.left, py, content.right, py, linePaint);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        linePaint.setStyle(Paint.Style.STROKE);
        if (xAxis.isDrawLimitLinesBehindDataEnabled() == behindData) {
            for (LimitLine line : xAxis.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                float px = xPixel(line.getLimit());
                if (px < content.left || px > content.right) {
                    continue;
                }
                styleLimitLine(line);
                canvas.drawLine(px, content.top, px, content.bottom, linePaint);
                // Labels sit at the top of x limit lines and at the left end of y limit lines; the
                // library places them by each line's label position, right top by default.
                drawLimitLabel(canvas, line, px + dp(2), content.top + textPaint.getTextSize());
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                float py = yPixel(line.getLimit(), axis.getAxisDependency());
                if (py < content.top || py > content.bottom) {
                    continue;
                }
                styleLimitLine(line);
                canvas.drawLine(content.left, py, content.right, py, linePaint);
                drawLimitLabel(canvas, line, content.left + dp(2), py - dp(2));
            }
        }
        linePaint.setPathEffect(null);
    }

    private void styleLimitLine(LimitLine line) {
        linePaint.setColor(line.getLineColor());
        linePaint.setStrokeWidth(dp(line.getLineWidth()));
        linePaint.setPathEffect(line.getDashPathEffect());
        textPaint.setTextSize(dp(line.getTextSize()));
        textPaint.setColor(line.getTextColor());
        textPaint.setTypeface(line.getTypeface());
    }

    private void drawLimitLabel(Canvas canvas, LimitLine line, float x, float y) {
        if (line.getLabel() != null && !line.getLabel().isEmpty()) {
            canvas.drawText(line.getLabel(), x, y, textPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            entries.add(set.getEntryForIndex(i));
        }
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return Float.compare(a.getX(), b.getX());
            }
        });
        int shown = Math.max(0, Math.min(entries.size(), (int) Math.ceil(entries.size() * phaseX)));
        if (shown == 0) {
            return;
        }
        entries = entries.subList(0, shown);
        YAxis.AxisDependency dependency = set.getAxisDependency();
        boolean stepped = set.getMode() == LineDataSet.Mode.STEPPED;

        Path line = new Path();
        float firstX = xPixel(entries.get(0).getX());
        float prevY = yPixel(entries.get(0).getY(), dependency);
        line.moveTo(firstX, prevY);
        float lastX = firstX;
        for (int i = 1; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float px = xPixel(e.getX());
            float py = yPixel(e.getY(), dependency);
            if (stepped) {
                line.lineTo(px, prevY);
            }
            line.lineTo(px, py);
            prevY = py;
            lastX = px;
        }

        if (set.isDrawFilledEnabled()) {
            IFillFormatter formatter = set.getFillFormatter();
            float fillValue;
            if (formatter != null) {
                fillValue = formatter.getFillLinePosition(set, this);
            } else {
                float[] r = yRange(dependency);
                fillValue = set.getYMax() > 0 && set.getYMin() > 0 ? r[0]
                        : set.getYMax() < 0 && set.getYMin() < 0 ? r[1] : 0f;
            }
            float fillY = yPixel(fillValue, dependency);
            Path fill = new Path(line);
            fill.lineTo(lastX, fillY);
            fill.lineTo(firstX, fillY);
            fill.close();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(set.getFillColor());
            fillPaint.setAlpha(Math.max(0, Math.min(255, set.getFillAlpha())));
            canvas.drawPath(fill, fillPaint);
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        if (entries.size() > 1) {
            canvas.drawPath(line, linePaint);
        }

        if (set.isDrawCirclesEnabled()) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(set.getCircleColor());
            // Circles are plain filled dots in the set's one circle colour; the library by default
            // also draws a hole in each, in the set's hole colour.
            for (Entry e : entries) {
                canvas.drawCircle(xPixel(e.getX()), yPixel(e.getY(), dependency), dp(set.getCircleRadius()), fillPaint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTypeface(null);
            for (Entry e : entries) {
                // Values always show one decimal place with this fixed pattern; the library
                // formats them through the data set's value formatter.
                String text = new java.text.DecimalFormat("###,###,##0.0").format(e.getY());
                float w = textPaint.measureText(text);
                canvas.drawText(text, xPixel(e.getX()) - w / 2f, yPixel(e.getY(), dependency) - dp(5), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        if (set == null) {
            return;
        }
        float px = xPixel(highlighted.getX());
        float py = yPixel(highlighted.getY(), set.getAxisDependency());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        linePaint.setColor(Color.rgb(255, 187, 115));
        linePaint.setStrokeWidth(dp(0.5f));
        // Both crosshair lines are always drawn in this fixed colour and width; the library takes
        // them from the data set, which can turn either line off.
        canvas.drawLine(px, content.top, px, content.bottom, linePaint);
        canvas.drawLine(content.left, py, content.right, py, linePaint);
    }

    private void drawAxes(Canvas canvas) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        if (xAxis.isEnabled()) {
            XAxis.XAxisPosition pos = xAxis.getPosition();
            boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED
                    || pos == XAxis.XAxisPosition.TOP_INSIDE;
            boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED
                    || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
            if (xAxis.isDrawAxisLineEnabled()) {
                linePaint.setColor(xAxis.getAxisLineColor());
                linePaint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
                if (top) {
                    canvas.drawLine(content.left, content.top, content.right, content.top, linePaint);
                }
                if (bottom) {
                    canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
                }
            }
            // X labels are never rotated and may be clipped at the edges; the library offers label
            // rotation and avoiding clipping of the first and last label.
            if (xAxis.isDrawLabelsEnabled()) {
                float[] values = labelValues(xAxis, getLowestVisibleX(), getHighestVisibleX());
                for (float v : values) {
                    float px = xPixel(v);
                    if (px < content.left - 1 || px > content.right + 1) {
                        continue;
                    }
                    String text = label(xAxis, v);
                    // The formatter may change the text size, so the paint is set after it ran.
                    setText(xAxis);
                    float w = textPaint.measureText(text);
                    float gap = dp(xAxis.getYOffset());
                    if (top) {
                        float y = pos == XAxis.XAxisPosition.TOP_INSIDE ? content.top + gap + textPaint.getTextSize()
                                : content.top - gap;
                        canvas.drawText(text, px - w / 2f, y, textPaint);
                    }
                    if (bottom) {
                        float y = pos == XAxis.XAxisPosition.BOTTOM_INSIDE ? content.bottom - gap
                                : content.bottom + gap + textPaint.getTextSize();
                        canvas.drawText(text, px - w / 2f, y, textPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float lineX = left ? content.left : content.right;
            if (axis.isDrawAxisLineEnabled()) {
                linePaint.setColor(axis.getAxisLineColor());
                linePaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
                canvas.drawLine(lineX, content.top, lineX, content.bottom, linePaint);
            }
            // Y labels always sit outside the plot area; the library can also put them inside it.
            if (axis.isDrawLabelsEnabled()) {
                float[] r = yRange(axis.getAxisDependency());
                for (float v : labelValues(axis, r[0], r[1])) {
                    String text = label(axis, v);
                    setText(axis);
                    float w = textPaint.measureText(text);
                    float py = yPixel(v, axis.getAxisDependency()) + textPaint.getTextSize() / 3f;
                    float x = left ? lineX - dp(4) - w : lineX + dp(4);
                    canvas.drawText(text, x, py, textPaint);
                }
            }
        }
    }

    private void drawMarker(Canvas canvas) {
        if (marker == null || highlighted == null) {
            return;
        }
        Entry e = entryFor(highlighted);
        ILineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        if (e == null || set == null) {
            return;
        }
        float px = xPixel(e.getX());
        float py = yPixel(e.getY(), set.getAxisDependency());
        if (px < content.left || px > content.right) {
            return;
        }
        marker.refreshContent(e, highlighted);
        marker.draw(canvas, px, py);
    }

    /**
     * All entries go in one row from the bottom left with no wrapping; the library's legend also
     * offers other alignments, a vertical orientation and word wrap.
     */
    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || legend.getForm() == Legend.LegendForm.NONE || !hasLegendLabels()) {
            return;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTypeface(legend.getTypeface());
        float form = dp(legend.getFormSize());
        float x = dp(legend.getXOffset());
        float baseline = getHeight() - dp(legend.getYOffset());
        float centerY = baseline - textPaint.getTextSize() / 3f;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(set.getColor());
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(3));
            linePaint.setPathEffect(null);
            switch (legend.getForm()) {
                case LINE:
                    canvas.drawLine(x, centerY, x + form, centerY, linePaint);
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + form / 2f, centerY, form / 2f, fillPaint);
                    break;
                case EMPTY:
                    break;
                default:
                    canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, fillPaint);
                    break;
            }
            x += form + dp(4);
            canvas.drawText(set.getLabel(), x, baseline, textPaint);
            x += textPaint.measureText(set.getLabel()) + dp(8);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled() || description.getText() == null
                || description.getText().isEmpty()) {
            return;
        }
        textPaint.setTextSize(dp(description.getTextSize()));
        textPaint.setColor(description.getTextColor());
        textPaint.setTypeface(description.getTypeface());
        float w = textPaint.measureText(description.getText());
        canvas.drawText(description.getText(), getWidth() - dp(description.getXOffset()) - w,
                getHeight() - dp(description.getYOffset()), textPaint);
    }
}
