package vn.garraren.app.adsungps.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import vn.garraren.app.adsungps.R;

/**
 * A loading overlay for an activity: the same plain dialog_loading view the screens show while a
 * request runs.
 */
public class ViewLoading {
    private final Dialog mDialog;

    public ViewLoading(Activity activity) {
        mDialog = new Dialog(activity);
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_loading);
    }
}
