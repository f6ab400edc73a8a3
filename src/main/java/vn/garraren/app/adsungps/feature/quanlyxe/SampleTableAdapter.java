package vn.garraren.app.adsungps.feature.quanlyxe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * Table adapter of text cells: each cell is the layout getLayoutResource(row, column) gives, whose
 * TextView android.R.id.text1 shows getCellString(row, column). Row -1 is the header row and
 * column -1 the header column.
 */
public abstract class SampleTableAdapter extends BaseTableAdapter {
    private final LayoutInflater inflater;

    public SampleTableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResource(row, column), parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getCellString(row, column));
        return convertView;
    }

    public abstract String getCellString(int row, int column);

    public abstract int getLayoutResource(int row, int column);
}
