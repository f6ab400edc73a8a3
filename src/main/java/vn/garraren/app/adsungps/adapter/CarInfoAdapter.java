/*
 * Backs the filterable vehicle list. mListCar holds the rows currently shown and mStringFilterList
 * the full list. ValueFilter builds a narrowed list from the full one, and publishResults swaps it
 * into mListCar, so count, items and positions refer to the visible rows. Each row shows the plate
 * or the id depending on MyApp.isBienSo, the driver and model type, a status line, the speed, an
 * icon chosen from the vehicle type, a background colour set by the fee end time, and an address
 * looked up asynchronously. Taps on the row content and on the map button go to the
 * OnClickDetailInfoListenner.
 */
package vn.garraren.app.adsungps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.quanlyxe.OnClickDetailInfoListenner;
import vn.garraren.app.adsungps.network.getAddressFromLatLng;
import vn.garraren.app.adsungps.network.model.DeviceStatus;

public class CarInfoAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    /**
     * Rows currently displayed; each published filter result replaces this list.
     */
    private List<DeviceStatus> mListCar;
    /**
     * Full list that every filter starts from. It is the same list object as mListCar until the
     * first filter result is published.
     */
    private List<DeviceStatus> mStringFilterList;
    private ValueFilter valueFilter;
    private OnClickDetailInfoListenner mOnClickDetailInfoListenner;

    public CarInfoAdapter(Context context, List<DeviceStatus> listCar, OnClickDetailInfoListenner onClickDetailInfoListenner) {
        this.mContext = context;
        this.mListCar = listCar;
        this.mStringFilterList = listCar;
        this.mOnClickDetailInfoListenner = onClickDetailInfoListenner;
        // Creates the filter up front; later getFilter calls return the same instance.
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
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_car, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subTile1 = (TextView) convertView.findViewById(R.id.sub1);
            holder.subTile2 = (TextView) convertView.findViewById(R.id.sub2);
            holder.subTile3 = (TextView) convertView.findViewById(R.id.sub3);
            holder.modelType = (TextView) convertView.findViewById(R.id.model_type);
            holder.diaChiXe = (TextView) convertView.findViewById(R.id.diachi_xe);

            holder.imgCar = (ImageView) convertView.findViewById(R.id.img_car);
            holder.btnMenu = (ImageButton) convertView.findViewById(R.id.btn_menu_item);
            holder.toMap = (ImageButton) convertView.findViewById(R.id.toMap);

            holder.llContentLV = (LinearLayout) convertView.findViewById(R.id.ll_content_lv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DeviceStatus deviceStatus = mListCar.get(position);

        // Shows the plate when MyApp.isBienSo is true and the device id otherwise, the same field
        // ValueFilter searches.
        holder.title.setText(MyApp.isBienSo ? deviceStatus.getBs() : deviceStatus.getId());

        SpannableString ss1 = new SpannableString(mContext.getString(R.string.item_xe_label_tai_xe) + "   " + deviceStatus.getNameDriver());
        // The purple span covers the characters from index 9 to the end. The length check keeps
        // setSpan from getting a start index past the text, which would throw.
        if (ss1.length() > 9) {
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#6600cc")), 9, ss1.length(), 0);
        }
        holder.subTile2.setText(ss1);

        SpannableString ss2 = new SpannableString(mContext.getString(R.string.item_xe_label_loai) + "   " + deviceStatus.getModeltype());
        if (ss2.length() > 9) {
            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#6600cc")), 9, ss2.length(), 0);
        }
        holder.modelType.setText(ss2);

        LatLng latLng = new LatLng(deviceStatus.getLocation().getLat(), deviceStatus.getLocation().getLng());
        // Each bind clears diaChiXe and starts a thread-pool lookup that writes the address into it
        // when it finishes, only while the row still shows this car.
        final TextView diaChiXe = holder.diaChiXe;
        diaChiXe.setTag(deviceStatus);
        // Clearing the text first keeps a recycled row from showing the previous car's address
        // while the lookup runs.
        diaChiXe.setText("");
        new getAddressFromLatLng(mContext, new getAddressFromLatLng.AddressCallback() {
            @Override
            public void onAddress(String address) {
                if (diaChiXe.getTag() == deviceStatus) {
                    diaChiXe.setText(address);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, latLng);

        /**
         * Xe tải, xe đầu kéo icon xe tải (type = VanChuyenHang || = XeTai || = TaxiTai || = XeDauKeo)
         * Taxi icon xe taxi (type = Taxi)
         * Các loại khác icon xe buýt
         */
        if (deviceStatus.getLostgsm()) {
            // Lost GSM is checked before speed, so a vehicle that has lost contact shows that
            // status even if its last speed is above 0.
            holder.subTile1.setText(R.string.item_xe_mat_lien_lac);
            holder.subTile1.setTextColor(Color.parseColor("#770000"));
        } else if (deviceStatus.getSpeed() > 0) { // Chạy
            holder.subTile1.setText(R.string.item_xe_xe_dang_chay);
            holder.subTile1.setTextColor(Color.parseColor("#333399"));
        } else {// xe dừng
            // A stopped vehicle shows its pause time with each 'T' replaced by a space, so a date
            // and time joined by 'T' read as two words.
            String t = String.valueOf(deviceStatus.getTimePause());
            holder.subTile1.setText(String.format(mContext.getString(R.string.item_xe_time_xe_dung), t.replace("T", " ")));
            holder.subTile1.setTextColor(Color.parseColor("#ff9900"));
        }

        // Formats to one decimal in the device's default locale, e.g. 36.78 becomes "36.8 km/h";
        // some locales print a comma instead of a point.
        holder.subTile3.setText(String.format("%.1f km/h", deviceStatus.getSpeed()));

        String carType = deviceStatus.getType();

        // The four freight types get the truck icon and "Taxi" gets the car icon. Any other type,
        // including an empty string, gets the bus icon. The match is case-sensitive.
        if (carType.equals("VanChuyenHang") || carType.equals("XeTai") || carType.equals("TaxiTai") || carType.equals("XeDauKeo")) {
            holder.imgCar.setBackgroundResource(R.drawable.truck_icon_small);
        } else if (carType.equals("Taxi")) {
            holder.imgCar.setBackgroundResource(R.drawable.car_icon_small);
        } else {
            holder.imgCar.setBackgroundResource(R.drawable.bus_icon_small);
        }

        Date currentDate = new Date();
        // The pattern has no time zone, so end times are parsed in the device's default zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // a is the number of milliseconds left until the fee end time. It stays 0 if the end time
        // is missing or cannot be parsed, which selects the yellow branch.
        long a = 0;
        try {
            Date endDate = dateFormat.parse(deviceStatus.getEndTime());
            a = endDate.getTime() - currentDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A past end time gives red. The 30-day limit is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000
        // ms, computed as a long because it exceeds the int maximum of 2,147,483,647. An end 10
        // days ahead gives about 864,000,000 ms and yellow; one 40 days ahead keeps the
        // transparent background.
        if (a < 0) {
            holder.llContentLV.setBackgroundColor(Color.RED);
        } else if (a < 30L * 24 * 60 * 60 * 1000) { // còn dưới 30 ngày thì vàng
            holder.llContentLV.setBackgroundColor(Color.YELLOW);
        } else {
            holder.llContentLV.setBackgroundColor(mContext.getResources().getColor(R.color.base_transparent_color));
        }
        Log.e("CarInfoAdapter", "Thoi gian het phi: " + deviceStatus.getEndTime() + "; Loại: "+deviceStatus.getType()+"; a = " + a);

        // Listeners are set again on every bind, so a recycled row reports the car it currently
        // shows.
        holder.llContentLV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickDetailInfoListenner != null) {
                    mOnClickDetailInfoListenner.onDetailClick(deviceStatus);
                }
            }
        });

        // Taps on the title only log the plate.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ChonXemChiTiet", "Xem chi tiết #Bs: " + deviceStatus.getBs());
            }
        });

        holder.toMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickDetailInfoListenner != null) {
                    mOnClickDetailInfoListenner.onToMapClick(deviceStatus);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public TextView title;
        public TextView subTile1;
        public TextView subTile2;
        public TextView subTile3;
        public TextView subTile4;
        public TextView modelType;
        public ImageButton btnMenu;
        public ImageButton toMap;
        public ImageView imgCar;
        public TextView diaChiXe;
        public LinearLayout llContentLV;
    }

    /**
     * Filter runs performFiltering on a background thread and publishResults on the UI thread, so
     * only publishResults changes mListCar.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Case-insensitive substring match on the same field the title shows; for example,
            // "ab" matches "XABC1". A null or empty constraint returns the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<DeviceStatus> mStringFilterList2 = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (MyApp.isBienSo) { // Lấy sotai hay biển số để lọc <--> hiện cái nào trên itemxe
                        if (mStringFilterList.get(i).getBs().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            mStringFilterList2.add(mStringFilterList.get(i));
                        }
                    } else {
                        if (mStringFilterList.get(i).getId().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            mStringFilterList2.add(mStringFilterList.get(i));
                        }
                    }
                }
                results.count = mStringFilterList2.size();
                results.values = mStringFilterList2;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing mListCar and notifying makes getCount, getItem and getView use the new
            // rows.
            mListCar = (ArrayList<DeviceStatus>) results.values;
            notifyDataSetChanged();
        }

    }

}
