package vn.garraren.app.adsungps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.model.AppFeature;

/**
 * One icon and label per AppFeature. A click reports the position and the feature's class to the
 * listener.
 */
public class AppFeatureAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater mInflater;
    private final List<AppFeature> mFeatureList;
    private FeatureItemClickListener mFeatureItemClickListener;

    public AppFeatureAdapter(Context context, List<AppFeature> appFeatures, FeatureItemClickListener featureItemClickListener) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // The list is kept by reference, so changes to it appear after notifyDataSetChanged.
        this.mFeatureList = appFeatures;
        this.mFeatureItemClickListener = featureItemClickListener;
    }

    /**
     * The number of items in the list is determined by the number of features
     * in our list.
     */
    public int getCount() {
        return mFeatureList.size();
    }

    /**
     * Returns the feature at the given position.
     */
    public Object getItem(int position) {
        return mFeatureList.get(position);
    }

    /**
     * Use the array index as a unique id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Make a view to hold each row.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row itself. The parent is
            // still used to build the layout params.
            convertView = mInflater.inflate(R.layout.feature_icon, parent, false);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.view = convertView;
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }

        // Convenience variables
        final AppFeature info = mFeatureList.get(position);

        // Bind the data efficiently with the holder.
        holder.icon.setImageResource(info.getImageIdFeature());
        holder.label.setText(info.getNameFeature());

        // The listener is set again on every bind because a recycled view still carries the
        // previous row's listener. It captures this row's position and info.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeatureItemClickListener != null) {
                    mFeatureItemClickListener.onClick(v, position, info.getClassFeature());
                }
            }
        });

        // Both branches set the background so a recycled row never keeps another row's state.
        // Disallowed features stay clickable; only the background differs.
        if (!info.isAllowUse()) {
            holder.icon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_dis_feature_bg));
        } else {
            holder.icon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_feature_bg));

        }


        return convertView;
    }

    private class ViewHolder {
        private View view;
        private ImageView icon;
        private TextView label;
    }
}
