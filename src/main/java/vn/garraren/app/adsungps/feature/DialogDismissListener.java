/*
 * Click listener that closes the dialog it was built with; the stored activity reference is not
 * used when handling the click.
 */
package vn.garraren.app.adsungps.feature;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final FeatureActivity featureActivity;
    final Dialog dialog;
    DialogDismissListener(FeatureActivity featureActivity, Dialog dialog) {
        this.featureActivity = featureActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
