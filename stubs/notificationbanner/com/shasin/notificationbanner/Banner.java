// Stand-in for com.shasin.notificationbanner.Banner (notification-banner library): inflates the given layout
// and shows it across the top (or bottom) of the given root view until dismissBanner() is called.
package com.shasin.notificationbanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class Banner {
    public static final int TOP = 0;
    public static final int BOTTOM = 1;

    private final View rootView;
    private final Activity activity;
    private final int position;
    private final View bannerView;
    private PopupWindow popup;
    private boolean showing;

    private Banner(View rootView, Activity activity, int position, int layout) {
        this.rootView = rootView;
        this.activity = activity;
        this.position = position;
        this.bannerView = LayoutInflater.from(activity).inflate(layout, null, false);
    }

    public static Banner make(View rootView, Activity activity, int position, int layout) {
        return new Banner(rootView, activity, position, layout);
    }

    public View getBannerView() {
        return bannerView;
    }

    public void show() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (showing || activity.isFinishing()) {
                    return;
                }
                int gravity = position == BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
                if (rootView instanceof FrameLayout) {
                    ((FrameLayout) rootView).addView(bannerView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
                } else {
                    popup = new PopupWindow(bannerView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.showAtLocation(rootView, gravity, 0, 0);
                }
                showing = true;
            }
        });
    }

    public void dismissBanner() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    return;
                }
                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                } else if (bannerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                showing = false;
            }
        });
    }

    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
