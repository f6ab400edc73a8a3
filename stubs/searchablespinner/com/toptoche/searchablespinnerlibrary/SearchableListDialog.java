// Stand-in for com.toptoche.searchablespinnerlibrary.SearchableListDialog (searchable spinner library): a dialog
// with a search field over the list of items; typing filters the list (items whose text contains the typed text,
// ignoring case) and tells the OnSearchTextChanged listener; tapping an item hands it back and closes the dialog.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This is a plain holder that builds an AlertDialog in show(). The library's SearchableListDialog
 * is a DialogFragment made through newInstance.
 */
public class SearchableListDialog {

    public interface OnSearchTextChanged {
        void onSearchTextChanged(String strText);
    }

    public interface SearchableItem<T> {
        void onSearchableItemClicked(T item, int position);
    }

    private final Context context;
    private final List<Object> items;
    private final SearchableItem<Object> onItemClicked;
    private String title;
    private String positiveButtonText;
    private DialogInterface.OnClickListener onPositiveClick;
    private OnSearchTextChanged onSearchTextChanged;
    private AlertDialog dialog;
    private EditText searchField;
    private ListView listView;

    public SearchableListDialog(Context context, List<Object> items, SearchableItem<Object> onItemClicked) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.onItemClicked = onItemClicked;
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

    public void setOnSearchTextChangedListener(OnSearchTextChanged listener) {
        onSearchTextChanged = listener;
    }

    public void show() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, 0);

        searchField = new EditText(context);
        searchField.setSingleLine(true);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.setHint(android.R.string.search_go);
        box.addView(searchField, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final List<Object> shown = new ArrayList<>(items);
        final ArrayAdapter<Object> listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shown);
        listView = new ListView(context);
        listView.setAdapter(listAdapter);
        box.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.ROOT);
                shown.clear();
                for (Object item : items) {
                    // This matches the typed text anywhere in the item, ignoring case. The library
                    // hands the text to ArrayAdapter's filter, which matches only the start of the
                    // item or of one of its space-separated words.
                    if (String.valueOf(item).toLowerCase(Locale.ROOT).contains(query)) {
                        shown.add(item);
                    }
                }
                listAdapter.notifyDataSetChanged();
                if (onSearchTextChanged != null) {
                    onSearchTextChanged.onSearchTextChanged(s.toString());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = shown.get(position);
                int original = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) == item) {
                        original = i;
                        break;
                    }
                }
                if (onItemClicked != null) {
                    onItemClicked.onSearchableItemClicked(item, original);
                }
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(box);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (onPositiveClick != null) {
                        onPositiveClick.onClick(d, which);
                    }
                    d.dismiss();
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
