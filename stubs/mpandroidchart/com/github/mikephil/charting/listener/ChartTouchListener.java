// Stand-in for com.github.mikephil.charting.listener.ChartTouchListener (MPAndroidChart): names of the touch gestures a chart reports.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
