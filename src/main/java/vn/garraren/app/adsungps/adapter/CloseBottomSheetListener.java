package vn.garraren.app.adsungps.adapter;

import android.view.View;

/**
 * Click callback of a bottom sheet button (share, save, close).
 */
public interface CloseBottomSheetListener {
    void onClick(View v);
}
