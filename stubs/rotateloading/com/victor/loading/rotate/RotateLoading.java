// Stand-in for com.victor.loading.rotate.RotateLoading (rotating-arc loading view library): two arcs that
// turn while started; stopped, the view hides itself.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {
    private static final int STEP_DEGREES = 10;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private boolean started;
    private int angle;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            angle = (angle + STEP_DEGREES) % 360;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes such as loading_color, loading_width and loading_speed are ignored here,
     * unlike the library, which reads them. White and 6 dp are the library's defaults.
     */
    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    public boolean isStart() {
        return started;
    }

    public void start() {
        started = true;
        setVisibility(VISIBLE);
        removeCallbacks(turn);
        post(turn);
    }

    public void stop() {
        started = false;
        removeCallbacks(turn);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        float inset = paint.getStrokeWidth();
        arcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // These are two fixed 100-degree arcs with no shadow; the library's arcs also grow and
        // shrink and have a shadow under them.
        canvas.drawArc(arcBounds, angle, 100, false, paint);
        canvas.drawArc(arcBounds, angle + 180, 100, false, paint);
    }
}
