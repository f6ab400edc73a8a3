/*
 * Shows drivers as rows of driversinfo_row, supports one highlighted selection by row index, and
 * filters the rows by text. Two lists are kept. mStringFilterList stays the list passed to the
 * constructor and is the source for every filter pass. driversList is what getCount, getItem and
 * getView read, and each filter result replaces it. Because the selection is an index into
 * driversList, publishing a filter result resets it to -1 and redraws.
 */
package vn.garraren.app.adsungps.feature.quanlytaixe;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.model.TaiXeInfo;

/**
 * Bộ adapter cho quản lý tài xế
 *
 */
public class DriversListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<TaiXeInfo> driversList;
    private List<TaiXeInfo> mStringFilterList;
    /**
     * Created on the first getFilter call and reused afterwards; the constructor makes that first
     * call.
     */
    private ValueFilter valueFilter;

    /**
     * Any int is stored as given, and the highlight goes to the row whose position equals it.
     * notifyDataSetChanged redraws the rows, which also removes the old highlight.
     */
    public void setSelectedIndex(int position) {
        itemPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return itemPosition;
    }

    /**
     * -1 never equals a valid position, so no row is highlighted until a selection is set.
     */
    private int itemPosition = -1;

    /**
     * Only valid after a row has been selected. With -1 the list lookup throws, and a filter
     * change clears the selection.
     */
    public TaiXeInfo  getDriverSelected()
    {
        return  driversList.get(itemPosition);
    }

    private class ViewHolder {
        View lloItemDriverInfo;
        TextView driverName, driverGplx, driverMnv, driverSdt, driverBienSo, tvId;
    }

    /**
     * Both list fields start as the same object, with no copy made, so until a filter runs,
     * changes to that list show in the adapter.
     */
    public DriversListAdapter(Context context, List<TaiXeInfo> deviceList) {

        this.context = context;
        driversList = deviceList;
        mStringFilterList = deviceList;
        getFilter();
    }

    @Override
    public int getCount() {
        Log.e("taixe", "Size = " + driversList.size());
        return driversList.size();
    }

    @Override
    public Object getItem(int position) {
        Log.e("taixe", "Get = " + driversList.get(position).getName());
        return driversList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.e("taixe", "GetId = " + position);
        return position;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Row views are inflated once and their child views cached in the tag, so recycled rows
        // skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.driversinfo_row, null);

            holder = new ViewHolder();
            holder.lloItemDriverInfo = (View) convertView.findViewById(R.id.llo_item_driverinfo);
            holder.driverName = (TextView) convertView.findViewById(R.id.di_name);
            holder.driverGplx = (TextView) convertView.findViewById(R.id.di_gplx);
            holder.driverMnv = (TextView) convertView.findViewById(R.id.di_ma_nv);
            holder.driverSdt = (TextView) convertView.findViewById(R.id.di_so_dt);
            holder.driverBienSo = (TextView) convertView.findViewById(R.id.di_bienso);
            // This text view receives the driver's id converted to a string.
            holder.tvId = (TextView) convertView.findViewById(R.id.di_diachi);

            convertView.setTag(holder);

            Log.d("taixe", "position = " + position + "; ten: " + holder.driverName.getText() + "; " + holder.driverName.getText());
        } else {
            holder = (ViewHolder) convertView.getTag();

            Log.d("taixe", "position = " + position + "; ten: " + holder.driverName.getText() + "; " + holder.driverName.getText());
        }

        // position indexes the list currently shown, which may be a filter result rather than the
        // constructor's list.
        TaiXeInfo driversInfo = (TaiXeInfo) driversList.get(position);

        holder.driverName.setText(driversInfo.getName());
        holder.driverGplx.setText(driversInfo.getGplx());
        holder.driverMnv.setText(driversInfo.getMnv());
        holder.driverSdt.setText(driversInfo.getPhone1());
        holder.driverBienSo.setText(driversInfo.getBs());
        holder.tvId.setText(driversInfo.getId() + "");

        // Both branches set the background, so a recycled row that was highlighted earlier is
        // reset to transparent.
        if (position == itemPosition) {
            Log.d("selectcar", "position = " + itemPosition);
            holder.lloItemDriverInfo.setBackgroundColor(Color.parseColor("#03a9f4"));
        } else {
            holder.lloItemDriverInfo.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }


    /**
     * Lọc tài xế theo tên, biển số hoặc GPLX
     */
    private class ValueFilter extends Filter {
        /**
         * Per the Filter contract, this runs on a worker thread. A null or empty constraint
         * returns the source list itself. Otherwise it keeps drivers whose name, bs or gplx
         * contains the constraint, compared after toUpperCase on both sides, so "a-1" matches a bs
         * of "51A-123".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                List<TaiXeInfo> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getName().toUpperCase())
                            .contains(constraint.toString().toUpperCase()) ||
                            mStringFilterList.get(i).getBs().toUpperCase().contains(constraint.toString().toUpperCase())
                            || mStringFilterList.get(i).getGplx().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Matches become new objects with only name, gplx, mnv, phone1, bs and id
                        // set, so changes to the filtered entries don't reach the source objects.
                        TaiXeInfo deviceInfo2 = new TaiXeInfo();

                        deviceInfo2.setName(mStringFilterList.get(i).getName());
                        deviceInfo2.setGplx(mStringFilterList.get(i).getGplx());
                        deviceInfo2.setMnv(mStringFilterList.get(i).getMnv());
                        deviceInfo2.setPhone1(mStringFilterList.get(i).getPhone1());
                        deviceInfo2.setBs(mStringFilterList.get(i).getBs());
                        deviceInfo2.setId(mStringFilterList.get(i).getId());

                        filterList.add(deviceInfo2);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        /**
         * Runs on the UI thread once filtering is done. The result replaces driversList, and the
         * selection is cleared because its index referred to the previous list's order.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            driversList = (ArrayList<TaiXeInfo>) results.values;
            itemPosition = -1;
            notifyDataSetChanged();
        }
    }
}
