/*
 * List adapter that shows each CameraInfo as a row with its name, its state text and a fixed
 * camera icon. getView inflates a new row on every call and ignores the recycled view. getItem
 * returns null, so callers read items by position from the list they passed in.
 */
package vn.garraren.app.adsungps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.model.CameraInfo;

public class CameraInfoAdapter extends BaseAdapter {


    private ArrayList<CameraInfo> cameraInfos;
    private Context context;

    public CameraInfoAdapter(ArrayList<CameraInfo> cameraInfos, Context context) {
        this.cameraInfos = cameraInfos;
        this.context = context;
    }
    /**
     * The row count follows the list passed to the constructor; later changes to that list appear
     * after notifyDataSetChanged.
     */
    public int getCount() {
        return cameraInfos.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.custom_listview_checkcam, viewGroup, false);

        TextView txttencam = (TextView) view.findViewById(R.id.txttencam);
        TextView txttrangthai = (TextView) view.findViewById(R.id.txttrangthai);
        ImageView image_cam = (ImageView) view.findViewById(R.id.img_cam);

        txttencam.setText(cameraInfos.get(i).getName());
        txttrangthai.setText(cameraInfos.get(i).getState());
        image_cam.setImageResource(R.drawable.ic_baseline_video_camera_back_24);

        return view;
}

}
