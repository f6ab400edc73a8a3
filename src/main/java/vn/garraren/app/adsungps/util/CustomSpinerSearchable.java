package vn.garraren.app.adsungps.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner whose tap opens a list with a search field instead of the plain drop-down: typing
 * narrows the items (case-insensitive "contains"), and picking one selects it in the spinner.
 */
public class CustomSpinerSearchable extends AppCompatSpinner {
    private String mTitle;

    public CustomSpinerSearchable(Context context) {
        super(context);
    }

    public CustomSpinerSearchable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinerSearchable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Title of the search list.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return super.performClick();
        }
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        final List<Integer> shown = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());

        final EditText search = new EditText(getContext());
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        final ListView listView = new ListView(getContext());
        listView.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(listView);

        final Runnable filter = new Runnable() {
            @Override
            public void run() {
                String typed = search.getText().toString().trim().toLowerCase();
                shown.clear();
                listAdapter.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (typed.isEmpty() || items.get(i).toLowerCase().contains(typed)) {
                        shown.add(i);
                        listAdapter.add(items.get(i));
                    }
                }
            }
        };
        filter.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(mTitle)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(shown.get(position));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}
