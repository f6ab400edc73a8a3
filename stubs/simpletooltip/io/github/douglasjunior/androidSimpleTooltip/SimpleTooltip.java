// Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (tooltip library): a popup holding
// the given content layout, placed next to its anchor view on the side the gravity names.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Inflates the content layout into a transparent popup and places it beside the anchor on the
 * gravity's side once the anchor has a window; showArrow is stored but nothing draws it, unlike
 * the library, which by default shows an arrow pointing at the anchor.
 */
public class SimpleTooltip {
    private final Context context;
    private final View anchorView;
    private final boolean modal;
    private final boolean showArrow;
    private final int gravity;
    private final View contentView;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        modal = builder.modal;
        showArrow = builder.showArrow;
        gravity = builder.gravity;
        contentView = LayoutInflater.from(context).inflate(builder.contentLayout, null, false);
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A modal tooltip takes the touches outside it and closes on them.
        popup.setOutsideTouchable(modal);
        popup.setFocusable(modal);
        popup.setClippingEnabled(false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    public void show() {
        if (anchorView.getWindowToken() != null) {
            showNow();
        } else {
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (anchorView.getWindowToken() != null) {
                        showNow();
                    }
                }
            });
        }
    }

    private void showNow() {
        if (popup.isShowing()) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int x;
        int y;
        switch (gravity) {
            case Gravity.BOTTOM:
                x = location[0] + (anchorView.getWidth() - w) / 2;
                y = location[1] + anchorView.getHeight();
                break;
            case Gravity.START:
            case Gravity.LEFT:
                x = location[0] - w;
                y = location[1] + (anchorView.getHeight() - h) / 2;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                x = location[0] + anchorView.getWidth();
                y = location[1] + (anchorView.getHeight() - h) / 2;
                break;
            case Gravity.CENTER:
                x = location[0] + (anchorView.getWidth() - w) / 2;
                y = location[1] + (anchorView.getHeight() - h) / 2;
                break;
            case Gravity.TOP:
            default:
                x = location[0] + (anchorView.getWidth() - w) / 2;
                y = location[1] - h;
                break;
        }
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private boolean modal;
        private boolean showArrow = true;
        private int gravity = Gravity.BOTTOM;
        private int contentLayout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder contentView(int layoutRes) {
            this.contentLayout = layoutRes;
            return this;
        }

        public SimpleTooltip build() {
            if (anchorView == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            if (contentLayout == 0) {
                throw new IllegalArgumentException("Content view not specified.");
            }
            return new SimpleTooltip(this);
        }
    }
}
