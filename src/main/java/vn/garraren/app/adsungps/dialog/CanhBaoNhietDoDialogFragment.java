/*
 * Shows a dialog pinned to the top of the screen that lists vehicles with out-of-range
 * temperature, one row per DeviceStatus in the map passed to the constructor. The constructor
 * turns each DeviceStatus into an InfoQuaNhietDo row holding a plate, a low/high status text and a
 * temperature. onCreateView binds that list to an ItemNhietDoAdapter that holds the same list
 * object. While attached to a BanDoActivity, the fragment is registered as its data-update
 * listener, so updateData rewrites temperatures in place and refreshes the list; onDestroy
 * unregisters it. Closing is reported through OnCanhBaoNhietDo rather than done here.
 */
package vn.garraren.app.adsungps.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.bando.BanDoActivity;
import vn.garraren.app.adsungps.feature.bando.OnUpdateDataForCanhBaoDialog;
import vn.garraren.app.adsungps.network.model.DeviceStatus;

public class CanhBaoNhietDoDialogFragment extends DialogFragment implements OnUpdateDataForCanhBaoDialog {

    private TextView mTitle, mThongBao;
    private Context mContext;
    private ImageView mBtClose;
    private ItemNhietDoAdapter mNhietDoAdapter;
    private ListView mListViewNhietDo;
    /**
     * Rows shown by the list. The field is null only when the fragment is built by the empty
     * constructor, and onCreateView then dismisses at once. The adapter reads this same list
     * object, so edits made by updateData appear after a notify.
     */
    private List<InfoQuaNhietDo> mDeviceList;
    OnCanhBaoNhietDo mListen;


    /**
     * Lets the host close the dialog. The close button only calls this and does not dismiss the
     * fragment itself.
     */
    public interface OnCanhBaoNhietDo {
        void onCloseDialog();
    }

    public CanhBaoNhietDoDialogFragment() {
    }

    /**
     * Copies the map's values into rows in the map's iteration order, so row order follows the
     * HashMap and not insertion order. A getQuaNhietDo of exactly 1.0 gives the too-low text, and
     * any other value gives the too-high text. The temperature is cut to an int by intValue, so
     * 253.7 is stored as 253.
     */
    @SuppressLint("ValidFragment")
    public CanhBaoNhietDoDialogFragment(Context aContext, HashMap<String, DeviceStatus> aDeviceList, OnCanhBaoNhietDo listenr) {
        mContext = aContext;

        mDeviceList = new ArrayList<>();
        Iterator iterator = aDeviceList.values().iterator();
        List<DeviceStatus> deviceList = new ArrayList<>();

        while (iterator.hasNext()) {
            deviceList.add((DeviceStatus) iterator.next());
        }

        for (DeviceStatus deviceStatus : deviceList) {

            InfoQuaNhietDo infoQuaNhietDo = new InfoQuaNhietDo();
            infoQuaNhietDo.setmBienSo(deviceStatus.getBs());

            infoQuaNhietDo.setmTrangThai(deviceStatus.getQuaNhietDo() == 1.0 ? mContext.getString(R.string.str_note_nhiet_do_qua_thap) : mContext.getString(R.string.str_note_nhiet_do_qua_cao));
            infoQuaNhietDo.setmNhietDo(deviceStatus.getNhietDo().intValue());

            mDeviceList.add(infoQuaNhietDo);
        }
        this.mListen = listenr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restored by the system (empty constructor), the dialog has no rows, context or listener:
        // it goes, and BanDoActivity shows a fresh one on its next load.
        if (mDeviceList == null) {
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.fragment_dialog_canh_bao_nhiet_do, container);

        setUpView(v);

        mThongBao.setText("Cảnh báo nhiệt độ");
        setUpNhietDoAdapter(mDeviceList);
        // Makes the window full-width and as tall as its content, pinned to the top of the screen
        // with a light 0.3 dim behind it.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setDimAmount(0.3f);
        getDialog().getWindow().setGravity(Gravity.TOP);


        return v;
    }

    private void setUpView(View v) {
        mTitle = v.findViewById(R.id.tv_title_dialog);
        mThongBao = v.findViewById(R.id.tv_mo_ta_canh_bao_nhiet_do);
        mThongBao.setText("");

        mBtClose = v.findViewById(R.id.bt_close_cb_nhiet_do);

        mBtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CanhBaoNhietDo", "Close dialog");
                mListen.onCloseDialog();
            }
        });

        mListViewNhietDo = v.findViewById(R.id.lvNhietDoList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BanDoActivity host sends updates; with any other host the list stays as it was
        // built.
        if (context instanceof BanDoActivity) {
            ((BanDoActivity) context).registerDataUpdateListener(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("dialog", "Hủy dialog");
        ((BanDoActivity) getActivity()).unregisterDataUpdateListener(this);
    }

    /**
     * Matches rows by plate string and overwrites the temperature of every matching row, truncated
     * to int as in the constructor. The status text is left as built, and a plate with no row is
     * ignored rather than added. The adapter is then told to redraw.
     */
    @Override
    public void updateData(DeviceStatus deviceStatus) {
        for (InfoQuaNhietDo infoQuaNhietDo : mDeviceList) {
            if (deviceStatus.getBs().equals(infoQuaNhietDo.getmBienSo())) {
                infoQuaNhietDo.setmNhietDo(deviceStatus.getNhietDo().intValue());
            }
        }
        mNhietDoAdapter.notifyDataSetChanged();
    }


    /**
     * One list row: a plate, a status text and the raw temperature value that the adapter divides
     * by ten. mSTT is not read by the adapter, which numbers rows by position.
     */
    public class InfoQuaNhietDo {
        private String mBienSo;
        private String mTrangThai;
        private float mNhietDo;
        private int mSTT;

        public InfoQuaNhietDo() {
        }

        public InfoQuaNhietDo(String mBienSo, String mTrangThai, float mNhietDo) {
            this.mBienSo = mBienSo;
            this.mTrangThai = mTrangThai;
            this.mNhietDo = mNhietDo;
        }

        public int getmSTT() {
            return mSTT;
        }

        public void setmSTT(int mSTT) {
            this.mSTT = mSTT;
        }

        public String getmBienSo() {
            return mBienSo;
        }

        public void setmBienSo(String mBienSo) {
            this.mBienSo = mBienSo;
        }

        public String getmTrangThai() {
            return mTrangThai;
        }

        public void setmTrangThai(String mTrangThai) {
            this.mTrangThai = mTrangThai;
        }

        public float getmNhietDo() {
            return mNhietDo;
        }

        public void setmNhietDo(float mNhietDo) {
            this.mNhietDo = mNhietDo;
        }
    }

    /**
     * Binds InfoQuaNhietDo rows to the bao_duong_car_item layout, reusing recycled row views
     * through a ViewHolder kept in the view tag.
     */
    public class ItemNhietDoAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater mInflater = null;
        private List<InfoQuaNhietDo> mData;
        private InfoQuaNhietDo tempValues = null;
        int i = 0;


        public ItemNhietDoAdapter(Context aContext, List<InfoQuaNhietDo> mData) {
            this.mData = mData;
            this.mInflater = LayoutInflater.from(aContext);

        }

        @Override
        public int getCount() {
            return mData.size() < 0 ? 1 : mData.size();
        }

        @Override
        public Object getItem(int aPosition) {
            // Returns the position itself, not the row object.
            return aPosition;
        }

        @Override
        public long getItemId(int aPosition) {
            return aPosition;
        }

        @Override
        public void onClick(View avc) {

        }

        public class ViewHolder {
            public TextView tvSTT;
            public TextView tvBS;
            public TextView tvTrangThai;
            public TextView tvNhietDo;
        }

        @Override
        public View getView(int aPosition, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The status text goes into the view with id tvDinhMucKm and the temperature into
                // tvQuaMucKm of this reused layout.
                convertView = mInflater.inflate(R.layout.bao_duong_car_item, null);
                holder = new ViewHolder();
                holder.tvSTT = convertView.findViewById(R.id.tvSTT);
                holder.tvBS = convertView.findViewById(R.id.tvBS);
                holder.tvTrangThai = convertView.findViewById(R.id.tvDinhMucKm);
                holder.tvNhietDo = convertView.findViewById(R.id.tvQuaMucKm);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Any failure while binding is only logged, so a recycled view keeps whatever it
            // showed before.
            if (mData.size() > 0) {
                try {
                    tempValues = null;
                    tempValues = (InfoQuaNhietDo) mData.get(aPosition);

                    // The row number is the position plus one, so the first row reads 1.
                    holder.tvSTT.setText(String.format("" + (aPosition + 1)));
                    holder.tvBS.setText(tempValues.getmBienSo());
                    holder.tvTrangThai.setText(tempValues.getmTrangThai());
                    // Shows the stored value divided by ten as a float: 253 becomes 25.3.
                    holder.tvNhietDo.setText("" + (float) tempValues.getmNhietDo() / 10);

                } catch (Exception e) {
                    Log.e("DateExpired", "fail!");
                }
            }
            return convertView;
        }
    }

    /**
     * The first call creates the adapter over the given list and attaches it; later calls only
     * refresh and ignore the list passed in. setUpView must have run first so that the ListView
     * exists.
     */
    public void setUpNhietDoAdapter(List<InfoQuaNhietDo> mData) {
        if (mNhietDoAdapter == null) {
            mNhietDoAdapter = new ItemNhietDoAdapter(mContext, mData);
            mListViewNhietDo.setAdapter(mNhietDoAdapter);
            Log.e("ExpiredListActivity", " creat new mCustomsAdapter");
        } else {
            mNhietDoAdapter.notifyDataSetChanged();
            Log.e("ExpiredListActivity", "notifyDataSetChanged");
        }
    }
}
