/*
 * Firebase value listener that fills the dialog's tvcontent view with the snapshot's string,
 * rendered as HTML. Cancellation is ignored, so the view keeps its earlier text.
 */
package vn.garraren.app.adsungps.feature;

import android.app.Dialog;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import vn.garraren.app.adsungps.R;

class DialogContentListener implements ValueEventListener {
    final FeatureActivity featureActivity;
    final Dialog dialog;
    DialogContentListener(FeatureActivity featureActivity, Dialog dialog){
        this.featureActivity = featureActivity;
        this.dialog = dialog;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        TextView tv = dialog.findViewById(R.id.tvcontent);
        // Html.fromHtml turns tags in the stored value into styled text, so the database string is
        // read as markup rather than plain text.
        tv.setText(Html.fromHtml(dataSnapshot.getValue(String.class)));
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
