/*
 * Callback type that receives the dialog that was cancelled.
 */
package vn.garraren.app.adsungps.dialog;

import android.content.DialogInterface;

public interface CustomDialogInterfaceCancel {
    void onClick(DialogInterface v);
}
