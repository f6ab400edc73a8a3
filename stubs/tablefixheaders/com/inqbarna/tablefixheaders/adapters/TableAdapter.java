// Stand-in for com.inqbarna.tablefixheaders.adapters.TableAdapter (TableFixHeaders library): what a
// TableFixHeaders reads its cells from. Row -1 is the fixed header row, column -1 the fixed header column.
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {
    int IGNORE_ITEM_VIEW_TYPE = -1;

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getRowCount();

    int getColumnCount();

    View getView(int row, int column, View convertView, ViewGroup parent);

    /** Height of a row in pixels. */
    int getHeight(int row);

    /** Width of a column in pixels. */
    int getWidth(int column);

    int getItemViewType(int row, int column);

    int getViewTypeCount();
}
