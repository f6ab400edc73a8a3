// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart): a vertical axis, left or right of the chart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private float zeroLineWidth = 1f;
    /** Extra room above and below the data, in percent of the data range. */
    private float spacePercentTop = 10f;
    private float spacePercentBottom = 10f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    @Override
    public float[] calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            // Equal data such as 5..5 is padded by 10 percent of 5, giving 4.5..5.5; the library
            // first widens it to 4..6 and pads that.
            range = Math.abs(dataMax) > 0 ? Math.abs(dataMax) : 1f;
        }
        float min = mCustomAxisMin ? mAxisMinimum : dataMin - range / 100f * spacePercentBottom - mSpaceMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax + range / 100f * spacePercentTop + mSpaceMax;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        return new float[]{min, max};
    }
}
