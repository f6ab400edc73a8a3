// Stand-in for com.inqbarna.tablefixheaders.TableFixHeaders (TableFixHeaders library): a table built from its
// TableAdapter - a cell view for each row and column, the header row (-1) and header column (-1) fixed while the
// body scrolls under them in both directions by dragging. Cells are sized by the adapter's getWidth/getHeight.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

/**
 * Lays out every cell the adapter gives at once and moves the body only while it is dragged,
 * keeping the header row and column in place; unlike the library, which creates just the cells in
 * view and keeps flinging after release, this stub builds all cells again on each data change and
 * stops scrolling when the finger lifts.
 */
public class TableFixHeaders extends ViewGroup {
    private TableAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }

        @Override
        public void onInvalidated() {
            build();
        }
    };

    /** Cell views by [row + 1][column + 1]; [0][0] is the corner. */
    private View[][] cells = new View[0][0];
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    private int scrollXPos;
    private int scrollYPos;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollXPos = 0;
        scrollYPos = 0;
        build();
    }

    private void build() {
        removeAllViews();
        if (adapter == null) {
            cells = new View[0][0];
            widths = new int[0];
            heights = new int[0];
            requestLayout();
            return;
        }
        int rows = adapter.getRowCount();
        int columns = adapter.getColumnCount();
        widths = new int[columns + 1];
        heights = new int[rows + 1];
        for (int c = -1; c < columns; c++) {
            widths[c + 1] = adapter.getWidth(c);
        }
        for (int r = -1; r < rows; r++) {
            heights[r + 1] = adapter.getHeight(r);
        }
        cells = new View[rows + 1][columns + 1];
        // Body first, then the header column, the header row and the corner, so the fixed parts are drawn on top.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                addCell(r, c);
            }
        }
        for (int r = 0; r < rows; r++) {
            addCell(r, -1);
        }
        for (int c = 0; c < columns; c++) {
            addCell(-1, c);
        }
        addCell(-1, -1);
        requestLayout();
        invalidate();
    }

    private void addCell(int row, int column) {
        // Passes null as convertView every time and never calls getItemViewType, so no cell view
        // is reused, unlike the library, which recycles cell views by view type.
        View view = adapter.getView(row, column, null, this);
        if (view == null) {
            return;
        }
        cells[row + 1][column + 1] = view;
        addView(view, new LayoutParams(widths[column + 1], heights[row + 1]));
    }

    private int totalWidth() {
        int sum = 0;
        for (int w : widths) {
            sum += w;
        }
        return sum;
    }

    private int totalHeight() {
        int sum = 0;
        for (int h : heights) {
            sum += h;
        }
        return sum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                View v = cells[r][c];
                if (v != null) {
                    v.measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
                }
            }
        }
        setMeasuredDimension(resolveSize(totalWidth(), widthMeasureSpec), resolveSize(totalHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        clampScroll();
        int headerW = widths.length > 0 ? widths[0] : 0;
        int headerH = heights.length > 0 ? heights[0] : 0;
        int y = 0;
        for (int row = 0; row < cells.length; row++) {
            int top = row == 0 ? 0 : headerH + y - scrollYPos;
            int x = 0;
            for (int col = 0; col < cells[row].length; col++) {
                int left = col == 0 ? 0 : headerW + x - scrollXPos;
                View v = cells[row][col];
                if (v != null) {
                    v.layout(left, top, left + widths[col], top + heights[row]);
                }
                if (col > 0) {
                    x += widths[col];
                }
            }
            if (row > 0) {
                y += heights[row];
            }
        }
    }

    private void clampScroll() {
        int maxX = Math.max(0, totalWidth() - getWidth());
        int maxY = Math.max(0, totalHeight() - getHeight());
        scrollXPos = Math.max(0, Math.min(maxX, scrollXPos));
        scrollYPos = Math.max(0, Math.min(maxY, scrollYPos));
    }

    /** Scrolls the body by dx, dy pixels (the headers stay). */
    public void scrollBodyBy(int dx, int dy) {
        scrollXPos += dx;
        scrollYPos += dy;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round(lastX - ev.getX());
                int dy = Math.round(lastY - ev.getY());
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scrollBodyBy(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
