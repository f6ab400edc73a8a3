/*
 * Feeds a ListView with one row per TongHopNLTranfer entry of a fuel report. Each row is inflated
 * from list_nhienlieu_item, and its child views are cached in a ViewHolder kept as the row's tag.
 * getView turns each entry into display text: a minutes count becomes hours and minutes, a
 * date-time string is cut at "T", two quantities are rounded to whole numbers with the
 * str_unit_lit string, and two distances are divided by 1000 and shown as whole km. The list given
 * to the constructor is held as is, so changes to it show after notifyDataSetChanged. Inside each
 * newly inflated row, leaf views have their touch and click listeners cleared.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.model.TongHopNLTranfer;

/**
 * Bộ adapter cho báo cáo nhiên liệu
 */
public class NhienLieuAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    private Context mContext;
    private List<TongHopNLTranfer> mData;
    private LayoutInflater mInflater = null;
    /**
     * Scratch reference to the entry being bound; it is overwritten on every getView call and only
     * meaningful during one.
     */
    private TongHopNLTranfer tempValues = null;

    public NhienLieuAdapter(Context context, List<TongHopNLTranfer> deviceList) {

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

        // A new row is inflated and its views are looked up once. Recycled rows take the holder
        // from their tag, which relies on every row having been created by this branch.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_nhienlieu_item, null);

            holder = new ViewHolder();
            holder.tvDateTime = (TextView) convertView.findViewById(R.id.tvDateTime);
            holder.tvRunTime = (TextView) convertView.findViewById(R.id.tvRunTime);
            holder.tvFuelBefore = (TextView) convertView.findViewById(R.id.tvFuelBefore);
            holder.tvFuelUse = (TextView) convertView.findViewById(R.id.tvFuelUse);
            holder.tvKmGps = (TextView) convertView.findViewById(R.id.tvKmGps);
            holder.tvKmCo = (TextView) convertView.findViewById(R.id.tvKmCo);
            holder.lloNoEvent = (LinearLayout) convertView.findViewById(R.id.lloNoEvent);
            holder.lloListEventTitle = (LinearLayout) convertView.findViewById(R.id.lloListEventTitle);
            holder.lloEventList = (LinearLayout) convertView.findViewById(R.id.lloEventList);

            // Clears listeners on the leaf views inside the event area. Nested groups are walked,
            // but the groups keep their own listeners.
            disableChildsOnTouch(holder.lloEventList);

            holder.lvFuelEvent = (ListView) convertView.findViewById(R.id.lvFuelEvent);
            holder.lvFuelEvent.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            holder.lvFuelEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

            holder.lvFuelEvent.setClickable(false);
            holder.lvFuelEvent.setLongClickable(false);

            // Only children that exist at this moment are affected; rows the ListView creates
            // later are not touched by this call.
            disableChildsOnTouch(holder.lvFuelEvent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mData is indexed by position directly, so it must still hold at least position + 1
        // entries when the list view asks for this row.
        if (mData.size() > 0) {
            tempValues = null;
            tempValues = (TongHopNLTranfer) mData.get(position);

            Log.d("NhienLieuAdapter", String.format(" %d", tempValues.getOverTimeInday()));
            // The value is treated as minutes: integer division gives the hours and the remainder
            // gives the minutes. For example, 135 becomes " 2 h " and " 15 " plus the minute unit
            // string, joined by ":".
            String preHours = String.format(String.format(" %d h ", (int) Math.floor(tempValues.getOverTimeInday() / 60)));
            Log.d("NhienLieuAdapter", " " + preHours);
            String prevMin = String.format(String.format(" %d %s", tempValues.getOverTimeInday() % 60, mContext.getResources().getString(R.string.str_unit_min)));
            Log.d("NhienLieuAdapter", " " + prevMin);
            String runTime = preHours + ":" + prevMin;
            holder.tvRunTime.setText(runTime);

            // Keeps the text before the first "T"; a string with no "T" is shown whole.
            String datetime = tempValues.getDateTime().split("T")[0];
            holder.tvDateTime.setText(datetime);

            // Values are widened to double and rounded to the nearest whole number, so 40.6 shows
            // as 41 followed by the str_unit_lit string.
            holder.tvFuelBefore.setText(String.format("%d %s", (int) Math.round((double) tempValues.getNhienLieuDauNgay()), mContext.getResources().getString(R.string.str_unit_lit)));
            holder.tvFuelUse.setText(String.format("%d %s", (int) Math.round((double) tempValues.getNhienLieuTieuThu()), mContext.getResources().getString(R.string.str_unit_lit)));
            // Distances are divided by 1000 in floating point before rounding, so 12500 shows as
            // "13 km" and 499 as "0 km".
            holder.tvKmGps.setText(String.format("%d km", (int) Math.round((double) tempValues.getKmGps() / 1000)));
            holder.tvKmCo.setText(String.format("%d km", (int) Math.round((double) tempValues.getKmCo() / 1000)));
            Log.d("ArrayStatusLength", " " + tempValues.getDeviceStatusType());

        }

        return convertView;
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Returning false tells the list view that the long press was not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    /**
     * Holds the views looked up at inflation, so binding a recycled row needs no further
     * findViewById calls.
     */
    public class ViewHolder {
        public TextView tvDateTime;
        public TextView tvRunTime;
        public TextView tvFuelBefore;
        public TextView tvFuelUse;
        public TextView tvKmGps;
        public TextView tvKmCo;
        public ListView lvFuelEvent;
        public LinearLayout lloNoEvent;
        public LinearLayout lloListEventTitle;
        public LinearLayout lloEventList;
    }

    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

        }


    }

    /**
     * Recursively walks the tree under viewGroup. Only leaf views get their touch and click
     * listeners set to null; ViewGroups are descended into but left unchanged, and an empty group
     * does nothing.
     */
    public void disableChildsOnTouch(ViewGroup viewGroup) {
        // traverse ui tree and disabled child views

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableChildsOnTouch((ViewGroup) child);
            } else {
                child.setOnTouchListener(null);
                child.setOnClickListener(null);
            }
        }
    }
}
