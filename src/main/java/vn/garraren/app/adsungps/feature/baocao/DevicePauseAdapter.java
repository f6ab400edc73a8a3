/*
 * Binds a list of pause records to rows of the list_pausepoint_item layout for an Android list
 * view, and reuses each inflated row through a ViewHolder kept in the view's tag. getView fills
 * the duration, start and end times, driver and address from the record at the row's position.
 * When the stored address is too short, it starts an asynchronous reverse lookup and writes the
 * result only if the row still carries the same record. The click handlers do nothing, and a long
 * press is reported as not consumed.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.AsyncTask.GetAddressFromLatLng;
import vn.garraren.app.adsungps.network.AsyncTask.GetAddressFromLatLngCallback;
import vn.garraren.app.adsungps.network.model.DevicePause;

public class DevicePauseAdapter extends BaseAdapter implements android.view.View.OnClickListener,AdapterView.OnItemLongClickListener {



	private Context mContext;
	private List<DevicePause> mData;
	/**
	 * Holds the record for the row being bound right now. Every getView call overwrites it, so the
	 * asynchronous callbacks capture a final local instead of reading this field.
	 */
	private DevicePause tempValues = null;
	private LayoutInflater mInflater = null;
	private OnItemClickListener mOnItemClickListener;
	public DevicePauseAdapter( Context c, List<DevicePause> mData) {
		mContext = c;
		this.mData = mData;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		// The row count follows the list size, so an empty list yields no rows.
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
		// Returns the boxed position, not the record; getView reads records from mData directly.
		return position;
	}
	public class ViewHolder{
		public TextView tvPauseTime,tvPauseBeginTime,tvPauseEndTime,tvPauseDriver,tvPauseAddress;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		final ViewHolder holder;
		// A null convert view means there is no row to recycle, so the layout is inflated and its
		// five text views are looked up once and cached in the tag. A recycled row reuses the
		// cached holder.
		if(v == null) {

			v = mInflater.inflate(R.layout.list_pausepoint_item, null);
			holder = new ViewHolder();

			holder.tvPauseTime = (TextView )v.findViewById(R.id.tvPauseTime);
			holder.tvPauseBeginTime = (TextView )v.findViewById(R.id.tvPauseBeginTime);
			holder.tvPauseEndTime = (TextView )v.findViewById(R.id.tvPauseEndTime);
			holder.tvPauseDriver = (TextView )v.findViewById(R.id.tvPauseDriver);
			holder.tvPauseAddress = (TextView )v.findViewById(R.id.tvPauseAddress);


			v.setTag( holder );
		}
		else {
			holder=(ViewHolder)v.getTag();
		}

		if(mData.size()>0) {
			/***** Get each Model object from Arraylist ********/
			try {
				tempValues = null;
				tempValues = (DevicePause) mData.get(position);

				holder.tvPauseTime.setText(tempValues.getPauseTime());
				// The "T" between date and time becomes a line break, so each timestamp shows on
				// two lines.
				holder.tvPauseBeginTime.setText(tempValues.getBeginTime().replace("T","\n"));
				holder.tvPauseEndTime.setText(tempValues.getEndTime().replace("T","\n"));
				String driverName = tempValues.getDriverName();
				// A name of five characters or fewer counts as no driver and shows the
				// not-logged-in string. A longer name is shown with a leading space.
				holder.tvPauseDriver.setText(driverName.length() > 5 ? String.format(" %s", driverName) : mContext.getString(R.string.str_not_log_in));
				String address = tempValues.getPoint().getAddress();
				final DevicePause item = tempValues;
				// Tagging the address view with the record marks which record the row shows now. A
				// recycled row gets a new tag, so a late result for the old record fails the
				// identity check in onSuccess.
				holder.tvPauseAddress.setTag(item);
				if (address.length() < 5) {
					// An address under five characters is looked up in the background from the
					// coordinates, narrowed to float. The view changes only on success and only
					// while the row still shows this record, so a failed lookup leaves the field empty.
					holder.tvPauseAddress.setText("");
					LatLng latLng = new LatLng(tempValues.getPoint().getLat().floatValue(), tempValues.getPoint().getLng().floatValue());
					new GetAddressFromLatLng(mContext, new GetAddressFromLatLngCallback() {
						@Override
						public void onSuccess(String location) {

							if (holder.tvPauseAddress.getTag() == item) {
								holder.tvPauseAddress.setText(location);
							}
						}

						@Override
						public void onFailure(Exception ex) {

						}
					}).execute(latLng);
				} else if (LanguageUtils.getCurrentLanguage().getCode().equals("en")
						&& address.contains("Không tìm được địa chỉ")) {
					// Only when the language code is "en" is the server's Vietnamese not-found
					// message replaced with English text; other languages show it unchanged.
					holder.tvPauseAddress.setText("Not found address");
				} else {
					holder.tvPauseAddress.setText(address);
				}

			} catch (Exception e) {
				// Any exception while binding is logged, and fields not yet set keep whatever text
				// the recycled view already held.
				Log.e("DevicePauseAdapter", "fail!");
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
