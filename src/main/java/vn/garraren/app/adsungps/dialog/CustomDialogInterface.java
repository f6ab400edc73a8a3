/*
 * Callback type that receives the view clicked in a custom dialog.
 */
package vn.garraren.app.adsungps.dialog;

import android.view.View;

public interface CustomDialogInterface {
    void onClick(View v);
}
