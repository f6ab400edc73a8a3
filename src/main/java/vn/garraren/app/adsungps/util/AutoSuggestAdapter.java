/*
 * The adapter shows a copy of the items while mAllItems holds the caller's list, which every
 * filter pass reads; performFiltering builds a fresh match list off the UI thread and
 * publishResults swaps it in on the UI thread.
 */
package vn.garraren.app.adsungps.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestion list for an AutoCompleteTextView: keeps every item whose text contains what was typed,
 * ignoring case, anywhere in the text (not only at the start of a word).
 */
public class AutoSuggestAdapter<T> extends ArrayAdapter<T> {
    private final List<T> mAllItems;

    public AutoSuggestAdapter(Context context, int resource, List<T> objects) {
        // A copy, because clear() in publishResults would otherwise empty the caller's list that
        // mAllItems also holds.
        super(context, resource, new ArrayList<T>(objects));
        mAllItems = objects;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> found = new ArrayList<>();
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT).trim();
                for (T item : new ArrayList<>(mAllItems)) {
                    // Matches on each item's toString; blank input keeps every item, and typing "
                    // Ab " is trimmed and lowered to "ab", which matches "cab".
                    if (typed.isEmpty() || String.valueOf(item).toLowerCase(Locale.ROOT).contains(typed)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Turns off per-call notification so clear and addAll lead to one
                // notifyDataSetChanged instead of two redraws.
                setNotifyOnChange(false);
                clear();
                if (results.values != null) {
                    addAll((List<T>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }
}
