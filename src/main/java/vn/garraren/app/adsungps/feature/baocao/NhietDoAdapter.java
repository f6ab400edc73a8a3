/*
 * Binds a list of NhietDoInfo records to list rows, one record per position. A recycled row keeps
 * its ViewHolder in its tag, so its seven TextViews are looked up only when the row is first
 * inflated. The adapter holds the list it was given rather than a copy, so getCount and getView
 * always read its current contents.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.model.NhietDoInfo;

/**
 * List adapter for the temperature report. Each row shows one temperature alert record: its
 * number, the plate, the begin and end time with their addresses and the note.
 */
public class NhietDoAdapter extends BaseAdapter {

	private List<NhietDoInfo> mData;
	private LayoutInflater mInflater = null;

	/**
	 * mData must not be null, because getCount calls size() on it with no check.
	 */
	public NhietDoAdapter(Context c, List<NhietDoInfo> mData) {
		this.mData = mData;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so a record's id changes whenever records before it are
		// added or removed.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	public class ViewHolder {
		public TextView tvStt, tvBs, tvTimeBegin, tvAddrBegin, tvTimeEnd, tvAddrEnd, tvNote;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		// A null v means there is no row to reuse; otherwise v came from this adapter and already
		// carries its ViewHolder.
		if (v == null) {
			v = mInflater.inflate(R.layout.reports_list_nhiet_do_item, parent, false);
			holder = new ViewHolder();
			holder.tvStt = (TextView) v.findViewById(R.id.tvStt);
			holder.tvBs = (TextView) v.findViewById(R.id.tvBs);
			holder.tvTimeBegin = (TextView) v.findViewById(R.id.tvTimeBegin);
			holder.tvAddrBegin = (TextView) v.findViewById(R.id.tvAddrBegin);
			holder.tvTimeEnd = (TextView) v.findViewById(R.id.tvTimeEnd);
			holder.tvAddrEnd = (TextView) v.findViewById(R.id.tvAddrEnd);
			holder.tvNote = (TextView) v.findViewById(R.id.tvNote);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		NhietDoInfo info = mData.get(position);
		holder.tvStt.setText(String.valueOf(info.getStt()));
		holder.tvBs.setText(info.getBs());
		// As in the other reports, the T between date and time is shown as a space.
		holder.tvTimeBegin.setText(info.getTimeBegin() == null ? "" : info.getTimeBegin().replace("T", " "));
		holder.tvAddrBegin.setText(info.getAddrBegin());
		// replace changes every T in the string, not only the first one.
		holder.tvTimeEnd.setText(info.getTimeEnd() == null ? "" : info.getTimeEnd().replace("T", " "));
		holder.tvAddrEnd.setText(info.getAddrEnd());
		holder.tvNote.setText(info.getNote());
		return v;
	}
}
