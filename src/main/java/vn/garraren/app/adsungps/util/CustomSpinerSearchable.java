package vn.garraren.app.adsungps.util;

import android.content.Context;
import android.util.AttributeSet;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * The screens' searchable spinner: the searchable spinner library's own, whose tap opens a list
 * with a search field, and picking an item selects it in the spinner.
 */
public class CustomSpinerSearchable extends SearchableSpinner {

    public CustomSpinerSearchable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
