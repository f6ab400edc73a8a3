/*
 * Dialog button handler that writes 0 to Config/isShowTitle in the activity's Firebase database
 * and keeps that reference in myRef; which button was pressed is not checked.
 */
package vn.garraren.app.adsungps.feature;

import android.content.DialogInterface;

class ShowTitleOption0Listener implements DialogInterface.OnClickListener {
    final FeatureActivity featureActivity;
    ShowTitleOption0Listener(FeatureActivity featureActivity){
        this.featureActivity = featureActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        featureActivity.myRef = featureActivity.database.getReference("Config").child("isShowTitle");
        featureActivity.myRef.setValue(0);
    }
}
