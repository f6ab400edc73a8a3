/*
 * Backs a list view of Device rows: each row shows the getBs text, an icon picked from getType,
 * and a red background once the parsed end time is earlier than now. The constructor keeps the
 * given list as both the full source and the displayed list. The filter builds a new list of
 * source devices whose getBs contains the query, ignoring case, and swaps it in as the displayed
 * list. After that, getCount, getItem and getView all read from the filtered list. A null or empty
 * query puts the whole source list back.
 */
package vn.garraren.app.adsungps.feature.quanlyxe;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.model.Device;

public class DeviceAdapter
        extends BaseAdapter
        implements Filterable {
    private Context mContext;
    private List<Device> mListCar;
    private List<Device> mStringFilterList;
    private ValueFilter valueFilter;

    /**
     * Both list fields start out as the same list object, so every device shows until the first
     * filter result arrives; the getFilter call only creates the filter early.
     */
    public DeviceAdapter(Context context, List<Device> objects) {
        mContext = context;
        mListCar = objects;
        mStringFilterList = objects;
        getFilter();
    }

    @Override
    public int getCount() {
        Log.e("taixe", "Size = " + mListCar.size());
        return mListCar.size();
    }

    @Override
    public Object getItem(int position) {
        Log.e("taixe", "Get = " + mListCar.get(position).getBs());
        return mListCar.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.e("taixe", "GetId = " + position);
        return position;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and then reused, so every caller gets the same instance.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ViewHolder {
        public TextView title;
        public TextView subTile1;
        public TextView subTile2;
        public TextView subTile3;
        public TextView subTile4;
        public ImageView imgCar;
        public ImageButton btnMenu;
        public ImageButton toMap;
        public LinearLayout llContentLV;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A row is inflated only when no recycled view is passed in; its looked-up child views are
        // kept in the tag so scrolling skips findViewById.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.list_car, null);
            mViewHolder = new ViewHolder();
            mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
            mViewHolder.subTile1 = (TextView) convertView.findViewById(R.id.sub1);
            mViewHolder.subTile2 = (TextView) convertView.findViewById(R.id.sub2);
            mViewHolder.subTile3 = (TextView) convertView.findViewById(R.id.sub3);
            mViewHolder.imgCar = (ImageView) convertView.findViewById(R.id.img_car);
            mViewHolder.btnMenu = (ImageButton) convertView.findViewById(R.id.btn_menu_item);
            mViewHolder.toMap = (ImageButton) convertView.findViewById(R.id.toMap);
            mViewHolder.llContentLV = (LinearLayout) convertView.findViewById(R.id.ll_content_lv);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Position indexes mListCar, the currently displayed (possibly filtered) list, not the
        // full source.
        Device mCarInfo = mListCar.get(position);

        // Bien so xe
        mViewHolder.title.setText(mCarInfo.getBs());

        // Anh hien thi kieu xe
        String carType = mCarInfo.getType();
        // getType must not be null, since equals is called on it. Four values choose the truck
        // icon, "Taxi" chooses the car icon, and every other value falls through to the bus icon.
        if (carType.equals("VanChuyenHang") || carType.equals("XeTai") || carType.equals("TaxiTai") || carType.equals("XeDauKeo"))
            mViewHolder.imgCar.setBackgroundResource(R.drawable.truck_icon_small);
        else if (carType.equals("Taxi"))
            mViewHolder.imgCar.setBackgroundResource(R.drawable.car_icon_small);
        else
            mViewHolder.imgCar.setBackgroundResource(R.drawable.bus_icon_small);

        // Danh dau cac xe qua thoi gian het phi
        // Lay ngay hien tai
        Date currentTime = new Date();
        // Lay ngay het phi
        long difference;
        // The pattern has no zone field, so the text is read in the device's default time zone.
        DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date startDate = formatDate.parse(mCarInfo.getEndTime());
            // The difference is in milliseconds; an end time one hour before now gives -3,600,000,
            // which turns the row red.
            difference = startDate.getTime() - currentTime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a null end time, counts as zero, which is treated as
            // not expired, so the row keeps the transparent background.
            difference = 0;
        }
        // Doi mau backgroud
        if (difference < 0)
            mViewHolder.llContentLV.setBackgroundColor(Color.RED);
        else
            mViewHolder.llContentLV.setBackgroundColor(mContext.getResources().getColor(R.color.base_transparent_color));

        Log.e("CarInfoAdapter", "Bs: " + mCarInfo.getBs() + ", Thoi gian het phi: " + mCarInfo.getEndTime());

        return convertView;
    }

    // Class loc du lieu
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query skips matching and publishes the full source list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Device> filterList = new ArrayList();

                // Each pass scans the full source list, so widening a query after narrowing it
                // brings matches back.
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Both sides are upper-cased before a substring test, so the query "ab1"
                    // matches "XAB12".
                    if (mStringFilterList.get(i).getBs().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Matches reuse the original Device objects, so all their fields stay available.
                        filterList.add(mStringFilterList.get(i));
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

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing the displayed list and then notifying makes the view call getCount and
            // getView again on the new rows.
            mListCar = (ArrayList<Device>) results.values;
            notifyDataSetChanged();
        }
    }
}
