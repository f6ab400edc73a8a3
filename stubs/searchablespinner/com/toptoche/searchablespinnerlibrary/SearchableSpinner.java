// Stand-in for com.toptoche.searchablespinnerlibrary.SearchableSpinner (searchable spinner library): a Spinner
// whose click opens a SearchableListDialog of its adapter's items instead of the drop-down; the item picked there
// becomes the selection (and reaches the OnItemSelectedListener as with any Spinner).
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner {
    private String title;
    private String positiveButtonText;
    private DialogInterface.OnClickListener onPositiveClick;
    private SearchableListDialog.OnSearchTextChanged onSearchTextChanged;
    private SearchableListDialog openDialog;

    public SearchableSpinner(Context context) {
        super(context, MODE_DIALOG);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButtonText = text;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveButtonText = text;
        onPositiveClick = listener;
    }

    public void setOnSearchTextChangedListener(SearchableListDialog.OnSearchTextChanged listener) {
        onSearchTextChanged = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        // A new dialog is built from the adapter's items on every click. The library keeps one
        // SearchableListDialog and shows it through the activity's FragmentManager.
        openDialog = new SearchableListDialog(getContext(), items, new SearchableListDialog.SearchableItem<Object>() {
            @Override
            public void onSearchableItemClicked(Object item, int position) {
                if (position >= 0) {
                    setSelection(position);
                }
            }
        });
        openDialog.setTitle(title);
        if (positiveButtonText != null) {
            openDialog.setPositiveButton(positiveButtonText, onPositiveClick);
        }
        openDialog.setOnSearchTextChangedListener(onSearchTextChanged);
        openDialog.show();
        return true;
    }
}
