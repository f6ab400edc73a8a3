package vn.garraren.app.adsungps.adapter;

import android.view.View;

/**
 * Told which feature cell was tapped: its position and the class name of the screen it opens.
 */
public interface FeatureItemClickListener {
    void onClick(View view, int position, String classFeature);
}
