/*
 * Binds a list of device search results to RecyclerView rows, one row per list element. The list
 * is held by reference, so its owner can refill it and notify the adapter, and removeAt edits that
 * same list. Each bind copies company, plate, serial, phone, fee and time fields into text views.
 * It also greys the group label, reverses a date for the fuel field, and shows or hides camera,
 * fuel and SIM markers from boolean flags.
 */
package vn.garraren.app.adsungps.feature.timkiemxe;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.model.DeviceLambdaTranfer;

public class CarSearchedAdapter extends RecyclerView.Adapter<CarSearchedAdapter.MyViewHolder> {

    public Context mContext;
    private List<DeviceLambdaTranfer> mCarList;
    private View itemView;

    public CarSearchedAdapter(Context mContext, List<DeviceLambdaTranfer> mCarList) {
        this.mContext = mContext;
        this.mCarList = mCarList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car_searched, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // A null element leaves every field of the row as it was, but the click listener below is
        // still attached.
        final DeviceLambdaTranfer deviceLambdaTranfer = mCarList.get(position);
        if (deviceLambdaTranfer != null) {
            // Company id and name become one label; for example, id 12 and name ABC give "12 -
            // ABC". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            holder.name.setText(String.format(Locale.ENGLISH, "%d - %s", deviceLambdaTranfer.getCompanyId(), deviceLambdaTranfer.getCompanyName()));
            holder.bienso.setText(deviceLambdaTranfer.getBs());
            holder.serial.setText(deviceLambdaTranfer.getSerial());
            holder.sohieu.setText(deviceLambdaTranfer.getId());
            holder.soDT.setText(deviceLambdaTranfer.getPhoneDevice());
            // A group id of 0 counts as no group, and the team view is then not written.
            if (deviceLambdaTranfer.getGroupId() != 0) {
                SpannableString spannable = new SpannableString("Đội:\n" + deviceLambdaTranfer.getGroupName());
                // Span end 5 covers the label and its newline, so only that prefix is shrunk to
                // 90% and greyed while the group name keeps its default look. Changing the label
                // text means changing this index.
                spannable.setSpan(new RelativeSizeSpan(0.9f), 0, 5, 0); // set size
                spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 5, 0);//set color
                holder.doiXe.setText(spannable);
            }
            holder.ngayTao.setText(deviceLambdaTranfer.getCreateTime());
            holder.ngayDongPhi.setText(deviceLambdaTranfer.getMoneyTime());
            holder.thoiHan.setText(deviceLambdaTranfer.getMonthTime());
            holder.ngayHetHan.setText(deviceLambdaTranfer.getEndTime());
            // getFuelCreateTime must be non-null here, because convertToNgayThangNam calls
            // contains on it directly.
            holder.ngayTaoNl.setText(convertToNgayThangNam(deviceLambdaTranfer.getFuelCreateTime()));
            if (deviceLambdaTranfer.getUpdateTime() != null) {
                // The space between date and time becomes a line break, putting them on two lines;
                // a null time skips this update.
                holder.timeUpdate.setText(deviceLambdaTranfer.getUpdateTime().replace(" ", "\n"));
            }
            // Each flag maps to VISIBLE or GONE, so a hidden marker takes no layout space. Both
            // branches set the state, so a reused row does not keep an earlier value.
            if (deviceLambdaTranfer.getIsCamera()) {
                holder.icCamera.setVisibility(View.VISIBLE);
            } else {
                holder.icCamera.setVisibility(View.GONE);
            }
            if (deviceLambdaTranfer.getIsOilUse()) {
                holder.icFuel.setVisibility(View.VISIBLE);
            } else {
                holder.icFuel.setVisibility(View.GONE);
            }
            if (deviceLambdaTranfer.getSimNgoai()) {
                holder.tvCoSIM.setVisibility(View.VISIBLE);
            } else {
                holder.tvCoSIM.setVisibility(View.GONE);
            }
        }

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mCarList.size();
    }

    /**
     * notifyItemRemoved animates the row away, and notifyItemRangeChanged rebinds the rows from
     * that position on so their positions match the shorter list. position must be within
     * 0..size-1, otherwise List.remove throws.
     */
    public void removeAt(int position) {
        mCarList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mCarList.size());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, price, bienso, serial, sohieu, soDT, doiXe, ngayTao, ngayDongPhi, thoiHan, ngayHetHan, ngayTaoNl, tvCoSIM, timeUpdate;
        public AppCompatImageView thumbnail, icCamera, icFuel;
        private ConstraintLayout parentLayout;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_ma_congty);
            price = (TextView) view.findViewById(R.id.tv_ten_congty);
            bienso = (TextView) view.findViewById(R.id.tv_bienso);
            serial = (TextView) view.findViewById(R.id.tv_serial);
            sohieu = (TextView) view.findViewById(R.id.tv_sohieu);
            soDT = (TextView) view.findViewById(R.id.tv_sdt_device);
            doiXe = (TextView) view.findViewById(R.id.tv_doi_xe);
            ngayTao = (TextView) view.findViewById(R.id.tv_ngay_tao);
            ngayDongPhi = (TextView) view.findViewById(R.id.tv_ngay_dong_phi);
            thoiHan = (TextView) view.findViewById(R.id.tv_thoi_han);
            ngayHetHan = (TextView) view.findViewById(R.id.tv_ngay_het_han);
            ngayTaoNl = (TextView) view.findViewById(R.id.tv_ngay_tao_nl);
            thumbnail = view.findViewById(R.id.icecream_icon);
            icCamera = view.findViewById(R.id.search_ic_camera);
            icFuel = view.findViewById(R.id.search_ic_fuel);
            tvCoSIM = view.findViewById(R.id.tv_co_sim_ngoai);
            timeUpdate = view.findViewById(R.id.tv_time_update);

            parentLayout = view.findViewById(R.id.recycler_view_parent_layout);
        }
    }

    /**
     * Reverses the dash-separated parts of a date after keeping only the text before the first T.
     * Trace: "aaaa-bb-ccThh" is cut to "aaaa-bb-cc", and the tokens build "aaaa", then "bb/aaaa",
     * then "cc/bb/aaaa". An empty string yields "", and text with no dash is returned unchanged.
     */
    public static String convertToNgayThangNam(String ngaySinh) {
        if (ngaySinh.contains("T")) {
            ngaySinh = ngaySinh.split("T")[0];
        }
        StringTokenizer toker = new StringTokenizer(ngaySinh, "-");
        String result = "";
        while (toker.hasMoreTokens()) {
            Log.e("Reversed", "[Before] Reverse: " + result);
            result = toker.nextToken() + (result.equals("") ? "" : "/") + result;
            Log.e("Reversed", "[After] Reverse: " + result);
        }
        return result;

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
