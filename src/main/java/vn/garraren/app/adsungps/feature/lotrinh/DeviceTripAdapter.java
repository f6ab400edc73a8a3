/*
 * Feeds a ListView with one row per DeviceTrip point, inflated from list_trip_item, showing its
 * time, a status label and its speed. The status is chosen by the machine flag first and the speed
 * second. Colours mark the machine-off, stopped and moving states, and a separate colour marks
 * speeds of 80 and above. Rows are recycled through a ViewHolder kept in the view's tag, and the
 * constructor's list is used as given.
 */
package vn.garraren.app.adsungps.feature.lotrinh;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.model.DeviceTrip;

/**
 * Bộ adapter cho lộ trình xe
 *
 */
public class DeviceTripAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceTrip> mData;
    private LayoutInflater mInflater = null;
    /**
     * Scratch references reused across getView calls; their values are only meaningful during a
     * single call.
     */
    private DeviceTrip tempValues = null;
    private DeviceTrip tempPreValues = null;

    public DeviceTripAdapter(Context context, List<DeviceTrip> deviceList) {

        this.mContext = context;
        mData = deviceList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (mData.size() < 0) ? 1 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_trip_item, null);

            holder = new ViewHolder();

            holder.tvTimeUpdate = (TextView) convertView.findViewById(R.id.tvTimeUpdate);
            holder.tvCarStatus = (TextView) convertView.findViewById(R.id.tvCarStatus);
            holder.tvTocDo = (TextView) convertView.findViewById(R.id.tvTocDo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData.size() > 0) {
            // Any exception while filling the row is logged. The row's texts are then cleared.
            try {
                tempValues = null;
                tempValues = mData.get(position);
                if (position > 0) {
                    tempPreValues = mData.get(position - 1);
                }

                // Every "T" in the timestamp is replaced by a space, not only the first.
                holder.tvTimeUpdate.setText(tempValues.getTimeUpdate().replace("T", " "));

                // With the machine flag false, speed is not checked. With it true, a speed above 0
                // counts as moving and 0 or less as stopped. Each branch sets both text and
                // colour, so a recycled row never keeps the previous row's status colour.
                if (!tempValues.getMachineStatus()) {
                    holder.tvCarStatus.setText("Tắt máy");
                    holder.tvCarStatus.setTextColor(Color.parseColor("#FF4081"));
                } else {
                    if (tempValues.getSpeed() > 0) {
                        holder.tvCarStatus.setText("Xe chạy");
                        holder.tvCarStatus.setTextColor(Color.parseColor("#333399"));
                    } else {
                        holder.tvCarStatus.setText("Xe dừng");
                        holder.tvCarStatus.setTextColor(Color.parseColor("#ff9900"));
                    }
                }

                holder.tvTocDo.setText(String.format("%d km/h", tempValues.getSpeed()));
                // The threshold is inclusive: 80 gets the highlight colour, while 79 gets the
                // default dark colour.
                if (tempValues.getSpeed() >= 80) {
                    holder.tvTocDo.setTextColor(Color.parseColor("#DC2C06"));
                } else {
                    holder.tvTocDo.setTextColor(Color.parseColor("#333333"));
                }

            } catch (Exception e) {
                // Only the texts are cleared; colours set by an earlier binding stay on the reused
                // views.
                Log.e("CustomsAdapter", "fail!");
                holder.tvTimeUpdate.setText("");
                holder.tvCarStatus.setText("");
                holder.tvTocDo.setText("");
            }
        }

        return convertView;
    }


    /**
     * Caches the three text views found at inflation for reuse when the row is recycled.
     */
    public class ViewHolder {
        public TextView tvTimeUpdate;
        public TextView tvCarStatus;
        public TextView tvTocDo;
    }
}
