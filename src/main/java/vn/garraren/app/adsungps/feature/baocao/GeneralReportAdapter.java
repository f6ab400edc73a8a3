/*
 * Binds daily summary report records to rows of the list_general_report layout and caches the
 * views in a ViewHolder stored as the view's tag. The last list entry is treated as the totals row
 * and styled differently; every other row shows the date part of its timestamp. Each row then
 * shows distance, event counts with a count unit, running time, fuel figures, working time as
 * hh:mm:00 and air-conditioner time in hours and minutes. Because rows are recycled, both branches
 * set every style they change.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.model.GeneralReport;

public class GeneralReportAdapter extends BaseAdapter implements android.view.View.OnClickListener,AdapterView.OnItemLongClickListener {



	private Context mContext;
	private List<GeneralReport> mData;
	private GeneralReport tempValues = null;
	private LayoutInflater mInflater = null;
	private OnItemClickListener mOnItemClickListener;
	public GeneralReportAdapter( Context c, List<GeneralReport> mData) {
		mContext = c;
		this.mData = mData;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		if(mData.size()<0)
			return 1;
		else
			return mData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}
	public class ViewHolder{
		public TextView tvDateTime,tvDistance,tvPauseSum,tvOverSpeedSum,tvOpenDoorSum,tvRun4hSum,tvRun10hSum,
						tvMaxSpeed,tvAverageSpeed,tvRunTimeSpan,tvFuelUse,tvMayLanhCount,tvTotalMoMayLanh,tvTitleNgay, tvNhienLieuTieuThu,tvWorkingTime;
		public LinearLayout viewItem;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		if(v == null) {

			v = mInflater.inflate(R.layout.list_general_report, null);
			holder = new ViewHolder();

			holder.tvDateTime = (TextView )v.findViewById(R.id.tvDateTime);
			holder.tvDistance = (TextView )v.findViewById(R.id.tvDistance);
			holder.tvPauseSum = (TextView )v.findViewById(R.id.tvPauseSum);
			holder.tvOverSpeedSum = (TextView )v.findViewById(R.id.tvOverSpeedSum);
			holder.tvOpenDoorSum = (TextView )v.findViewById(R.id.tvOpenDoorSum);

			holder.tvRun4hSum = (TextView )v.findViewById(R.id.tvRun4hSum);
			holder.tvRun10hSum = (TextView )v.findViewById(R.id.tvRun10hSum);
			holder.tvMaxSpeed = (TextView )v.findViewById(R.id.tvMaxSpeed);
			holder.tvAverageSpeed = (TextView )v.findViewById(R.id.tvAverageSpeed);
			holder.tvRunTimeSpan = (TextView )v.findViewById(R.id.tvRunTimeSpan);
			holder.tvFuelUse = (TextView )v.findViewById(R.id.tvFuelUse);
			holder.tvMayLanhCount = (TextView )v.findViewById(R.id.tvMayLanhCount);
			holder.tvTotalMoMayLanh = (TextView)v.findViewById(R.id.tvTotalMoMayLanh);

			holder.tvTitleNgay = (TextView)v.findViewById(R.id.title_ngay);
			holder.viewItem = (LinearLayout) v.findViewById(R.id.item_parent_layout);
			holder.tvNhienLieuTieuThu = (TextView) v.findViewById(R.id.tvNhienLieuTieuThu);
			holder.tvWorkingTime = (TextView) v.findViewById(R.id.tvWorkingTime);

			v.setTag( holder );
		}
		else {
			holder=(ViewHolder)v.getTag();
		}

		if(mData.size()>0) {
			/***** Get each Model object from Arraylist ********/
			try {
				tempValues = null;
				tempValues = (GeneralReport) mData.get(position);
				// The final entry is the totals row: its date cell shows the total label in red at
				// size 20, the day title is hidden and the background turns pink.
				if(position==mData.size()-1){
					Log.e("Position","" + position);
					holder.tvDateTime.setText(mContext.getString(R.string.tong));
					holder.tvDateTime.setTextColor(Color.RED);
					holder.tvDateTime.setTextSize(20.0F);
					holder.tvTitleNgay.setVisibility(View.GONE);
					holder.viewItem.setBackgroundColor(Color.parseColor("#EF9A9A"));
				}else{
					// Normal rows reset background, text size, color and title visibility, because
					// a recycled view may have shown the totals row before.
					holder.viewItem.setBackgroundColor(Color.WHITE);
					holder.tvDateTime.setTextSize(12.0F);
					holder.tvDateTime.setTextColor(Color.parseColor("#333333"));
					holder.tvTitleNgay.setVisibility(View.VISIBLE);
					// Only the text before the first "T", the date part, is shown, indented by
					// three spaces.
					holder.tvDateTime.setText("   "+tempValues.getDateTime().split("T")[0]);
				}

                // Distance is printed with one decimal and a km label, with no scaling in this
                // adapter.
                holder.tvDistance.setText(String.format("%.1f km",tempValues.getDistance()));
				// Counts use %d, so a getter returning a floating type would throw
				// IllegalFormatConversionException. The catch below would then leave the later
				// fields unset.
				holder.tvPauseSum.setText(String.format("%d %s",tempValues.getPauseSum(), mContext.getResources().getString(R.string.str_unit_lan)));
                holder.tvOverSpeedSum.setText(String.format("%d %s",tempValues.getOverSpeedSum(), mContext.getResources().getString(R.string.str_unit_lan)));
                holder.tvOpenDoorSum.setText(String.format("%d %s",tempValues.getOpenDoorSum(), mContext.getResources().getString(R.string.str_unit_lan)));
                holder.tvRun4hSum.setText(String.format("%d %s",tempValues.getRun4hSum(), mContext.getResources().getString(R.string.str_unit_lan)));
                holder.tvRun10hSum.setText(String.format("%d %s",tempValues.getRun10hSum(), mContext.getResources().getString(R.string.str_unit_lan)));
                // Running time is shown as its plain string form, with no unit.
                holder.tvRunTimeSpan.setText( tempValues.getRunTimeSpan() + "");
                holder.tvFuelUse.setText(String.format("%.1f %s",tempValues.getFuelUse(), mContext.getString(R.string.str_unit_lit)));
                holder.tvMayLanhCount.setText(String.format("%d %s",tempValues.getMayLanhCount(), mContext.getResources().getString(R.string.str_unit_lan)));
				holder.tvNhienLieuTieuThu.setText(String.format("%.1f %s", tempValues.getNhienLieuTieuThu(), mContext.getString(R.string.str_unit_lit)));
				// Working time is in minutes: 135 gives 2 and 15, shown as 02:15:00. The seconds
				// part is always zero.
				int hWorking = (tempValues.getThoiGianLamViec()/60);
				int mWorking = (tempValues.getThoiGianLamViec()%60);
				String sTimeStampWorking =  String.format("%02d:%02d:00",hWorking, mWorking);
				holder.tvWorkingTime.setText(sTimeStampWorking);
				// At 60 minutes or more this shows hours and leftover minutes, so 125 gives "2 h
				// 5" plus the minute unit. Below 60, 45 gives "45" plus the minute unit.
				String sTimeStamp = tempValues.getTotalMoMayLanh() >= 60 ? String.format("%d %s %d %s",tempValues.getTotalMoMayLanh()/60, "h", tempValues.getTotalMoMayLanh()%60, mContext.getString(R.string.str_unit_min) ): String.format("%d %s",tempValues.getTotalMoMayLanh(), mContext.getString(R.string.str_unit_min));
                holder.tvTotalMoMayLanh.setText(sTimeStamp);
			} catch (Exception e) {
				// Any binding exception is logged, and fields after the failing step keep the
				// recycled view's old text.
				Log.e("GeneralReportAdapter", "fail!");
			}

		}
		return v;

	}

	@Override
	public void onClick(View arg0) {

	}


	/**
	 * Stores a position, but its click handler does nothing.
	 */
	private class OnItemClickListener implements android.view.View.OnClickListener {
		private int mPosition;

		OnItemClickListener(int position){
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		return false;
	}
}
