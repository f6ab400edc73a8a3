/*
 * Binds trip-session records to rows of the list_cuocxe_item layout and caches each row's views in
 * a ViewHolder stored as the view's tag. getView fills the begin and end times, the begin and end
 * addresses, GPS distance, overtime and fuel use. It also wires the row's button to pass the
 * session at that position to the OnHanhTrinhItemClick listener given to the constructor. The
 * begin and end addresses follow the same rule: an address under five characters is looked up
 * asynchronously from its coordinates narrowed to float, and the result is written only while the
 * row still holds the same session.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.AsyncTask.GetAddressFromLatLng;
import vn.garraren.app.adsungps.network.AsyncTask.GetAddressFromLatLngCallback;
import vn.garraren.app.adsungps.network.model.DeviceSession;
import vn.garraren.app.adsungps.util.LogUtils;

public class DeviceSessionAdapter extends BaseAdapter implements android.view.View.OnClickListener,AdapterView.OnItemLongClickListener {



	private Context mContext;
	private List<DeviceSession> mData;
	/**
	 * Overwritten on every bind, so the callbacks and tags use the final local session instead.
	 */
	private DeviceSession tempValues = null;
	private LayoutInflater mInflater = null;
	private DeviceSessionAdapter.OnItemClickListener mOnItemClickListener;
	/**
	 * Receives the session when a row's draw button is pressed. It may be null, and then presses
	 * are ignored.
	 */
	private OnHanhTrinhItemClick mHanhTrinhItemClick;
	public DeviceSessionAdapter( Context c, List<DeviceSession> mData, OnHanhTrinhItemClick listener ) {
		mContext = c;
		this.mData = mData;
		mHanhTrinhItemClick = listener;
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
		public TextView tvBeginTime,tvEndTime,tvBeginAddress,tvEndAddress,tvDistanceGps,tvOverTime,tvFuelUsed;
		public Button btDrawTripCuocXe;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		final ViewHolder holder;
		if(v == null) {

			v = mInflater.inflate(R.layout.list_cuocxe_item, null);
			holder = new ViewHolder();
			holder.tvBeginTime = (TextView )v.findViewById(R.id.tvBeginTime);
			holder.tvEndTime = (TextView )v.findViewById(R.id.tvEndTime);
			holder.tvBeginAddress = (TextView )v.findViewById(R.id.tvBeginAddress);
			holder.tvEndAddress = (TextView )v.findViewById(R.id.tvEndAddress);
			holder.tvDistanceGps = (TextView )v.findViewById(R.id.tvDistanceGps);
			holder.tvOverTime = (TextView )v.findViewById(R.id.tvOverTime);
			holder.tvFuelUsed = (TextView )v.findViewById(R.id.tvFuelUsed);
			holder.btDrawTripCuocXe = (Button)v.findViewById(R.id.btDrawTripCuocXe);


			v.setTag( holder );
		}
		else {
			holder=(ViewHolder)v.getTag();
		}

		if(mData.size()>0) {
			/***** Get each Model object from Arraylist ********/
			try {
				tempValues = null;
				tempValues = (DeviceSession) mData.get(position);
                holder.tvBeginTime.setText(tempValues.getBeginTime().replace("T","\n"));
                holder.tvEndTime.setText(tempValues.getEndTime().replace("T","\n"));

				// A new listener is set on every bind so a recycled button reports the row it now
				// shows. It reads mData when pressed, so it passes whatever the list holds at that
				// index at that moment.
				holder.btDrawTripCuocXe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mHanhTrinhItemClick != null){
							mHanhTrinhItemClick.onHanhTrinhClick(mData.get(position));
						}
					}
				});

                // Both address views share this tag. Each callback compares its own view's tag to
                // this session by identity before writing, so late results for a recycled row are
                // dropped.
                final DeviceSession session = tempValues;
                holder.tvBeginAddress.setTag(session);
                holder.tvEndAddress.setTag(session);
                String address = tempValues.getBeginLocation().getAddress();
                // Logs the raw begin address before it is checked.
                LogUtils.error("CustomsAdapter", "%% " + address);
                // A begin address under five characters counts as missing: the field is cleared
                // and a lookup starts. A failed lookup leaves the field blank because onFailure is
                // empty.
                if (address.length() < 5) {
					holder.tvBeginAddress.setText("");
					LatLng latLng = new LatLng(tempValues.getBeginLocation().getLat().floatValue(), tempValues.getBeginLocation().getLng().floatValue());
					new GetAddressFromLatLng(mContext, new GetAddressFromLatLngCallback() {
						@Override
						public void onSuccess(String location) {

							if (holder.tvBeginAddress.getTag() == session) {
								holder.tvBeginAddress.setText(location);
							}
						}

						@Override
						public void onFailure(Exception ex) {

						}
					}).execute(latLng);
				} else if (LanguageUtils.getCurrentLanguage().getCode().equals("en")
						&& address.contains("Không tìm được địa chỉ")) {
					// Used only when the language code is "en" and the address holds the
					// Vietnamese not-found message.
					holder.tvBeginAddress.setText("Not found address");
				} else {
					holder.tvBeginAddress.setText(address);
				}
                String address1 = tempValues.getEndLocation().getAddress();
                // The end address gets its own check and lookup, so one session can start two
                // lookups.
                if (address1.length() < 5) {
					holder.tvEndAddress.setText("");
					LatLng latLng = new LatLng(tempValues.getEndLocation().getLat().floatValue(), tempValues.getEndLocation().getLng().floatValue());
					new GetAddressFromLatLng(mContext, new GetAddressFromLatLngCallback() {
						@Override
						public void onSuccess(String location) {

							if (holder.tvEndAddress.getTag() == session) {
								holder.tvEndAddress.setText(location);
							}
						}

						@Override
						public void onFailure(Exception ex) {

						}
					}).execute(latLng);
				} else if (LanguageUtils.getCurrentLanguage().getCode().equals("en")
						&& address1.contains("Không tìm được địa chỉ")) {
					holder.tvEndAddress.setText("Not found address");
				} else {
					holder.tvEndAddress.setText(address1);
				}



                // The GPS distance is divided by 1000 before the km label, so 12340 shows as 12.34
                // km. The format uses the default locale, so the decimal separator may be a comma.
                holder.tvDistanceGps.setText(String.format("%.2f km",tempValues.getDistanceGps()/1000.0));
                holder.tvOverTime.setText(tempValues.getOverTime());
                // Fuel use is shown with one decimal place followed by the localized liter unit;
                // 3.0 shows as "3.0" plus the unit.
                holder.tvFuelUsed.setText(String.format("%.1f %s",tempValues.getFuelUse(), mContext.getString(R.string.str_unit_lit)));
 
			} catch (Exception e) {
				// Any binding exception is logged, and fields after the failing step keep the
				// recycled view's old text.
				Log.e("CustomsAdapter", "fail!");
			}

		}
		return v;

	}

	@Override
	public void onClick(View arg0) {

	}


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
