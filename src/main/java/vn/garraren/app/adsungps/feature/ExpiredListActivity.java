/*
 * Shows the devices held in the static FeatureActivity.mExpiredCarList for the selected company,
 * each row giving its position, getBs value, end date and the number of days since its end time.
 * When started with the open_from_menu extra set, it fetches a new list through GetExpireCar and
 * fills the screen when the callback arrives; otherwise it draws the list already held. Both paths
 * finish in setUpExpiredDayAdapter, which builds the adapter once and afterwards only asks it to
 * redraw.
 */
package vn.garraren.app.adsungps.feature;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.AsyncTask.GetExpireCar;
import vn.garraren.app.adsungps.network.AsyncTask.GetExpireCarCallback;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;

public class ExpiredListActivity extends BaseActivity {
    private TextView tvExpiredCarNo;
    private ListView lvExpiredCarList;
    private SwipeRefreshLayout swipeContainer;
    private ExpierdeCarAdapter mExpierdeCarAdapter;
    private Date dateCurrent, dateExpired;
    private Calendar calCurrent;

    /**
     * DateFormat.parse reads up to the seconds and ignores any trailing text, while a shorter
     * string throws ParseException; the result uses the device's default time zone.
     */
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_expired_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // companySelected must be set before this screen starts; its name titles the toolbar and
        // its id is sent with the fetch.
        toolbar.setTitle(FeatureActivity.companySelected.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvExpiredCarNo = findViewById(R.id.tvExpiredCarNo);
        lvExpiredCarList = findViewById(R.id.lvExpiredCarList);

        swipeContainer = findViewById(R.id.swipeContainer_exp);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner; no data is reloaded.
                swipeContainer.setRefreshing(false);
            }
        });

        // With the extra true, the label and list stay empty until the network callback runs; with
        // it false or missing, the shared list is shown as it stands, so the launching screen must
        // have filled it.
        boolean isFromMenu = getIntent().getBooleanExtra("open_from_menu", false);
        if(isFromMenu) {
            getExpiredCar();
            Log.e("ExpiredListActivity","open_from_menu");
        } else {
            tvExpiredCarNo.setText(String.format(getResources().getString(R.string.number_xe_het_han_phi), FeatureActivity.mExpiredCarList.size()));

            setUpExpiredDayAdapter();
            Log.e("ExpiredListActivity","fist -- first");
        }

    }

    /**
     * The adapter is bound to whichever list object mExpiredCarList refers to on the first call;
     * later calls only notify that adapter, which redraws from the list it was built with.
     */
    public void setUpExpiredDayAdapter(){
        if (mExpierdeCarAdapter == null) {
            mExpierdeCarAdapter = new ExpierdeCarAdapter(this, FeatureActivity.mExpiredCarList);
            lvExpiredCarList.setAdapter(mExpierdeCarAdapter);
            Log.e("ExpiredListActivity"," creat new mCustomsAdapter");

        } else {
            mExpierdeCarAdapter.notifyDataSetChanged();
            Log.e("ExpiredListActivity","notifyDataSetChanged");
        }
    }

    public class ExpierdeCarAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemLongClickListener {
        private OnItemClickListener mOnItemClickListener;
        private LayoutInflater mInflater = null;
        private Context mContext;
        private List<Device> mData;

        private Device tempValues = null;
        int i = 0;
        public Resources res;
        public class ViewHolder {
            public TextView tvSTT;
            public TextView tvBS;
            public TextView tvTG;
            public TextView tvTB;
        }
        public ExpierdeCarAdapter(Context mContext, List<Device> customList) {
            this.mContext = mContext;
            mData = customList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            if (mData.size() < 0) {
                return 1;
            }
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no row can be reused, so one is inflated and given a
            // holder; otherwise the holder comes back from the view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.expiredcar_item, null);
                holder = new ViewHolder();
                holder.tvSTT = (TextView) convertView.findViewById(R.id.tvSTT);
                holder.tvBS = (TextView) convertView.findViewById(R.id.tvBS);
                holder.tvTG = (TextView) convertView.findViewById(R.id.tvTG);
                holder.tvTB = (TextView) convertView.findViewById(R.id.tvTB);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mData.size() > 0) {
                try {
                    tempValues = null;
                    // Emptying the date and day cells first stops a reused row from keeping
                    // another device's values if a later step throws.
                    holder.tvTG.setText("");
                    holder.tvTB.setText("");
                    tempValues = (Device) mData.get(position);

                    holder.tvSTT.setText(String.format("" + (position + 1)));
                    holder.tvBS.setText(tempValues.getBs());
                    // Shows only the text before the first T; an end time without a T is shown
                    // whole.
                    holder.tvTG.setText(tempValues.getEndTime().split("T")[0]);

                    String fullDate = tempValues.getEndTime();
                    Log.d("DateExpired: ", " " + fullDate);
                    try {
                        // If parsing fails, dateExpired is cleared, the day count below throws and
                        // tvTB stays empty.
                        dateExpired = dateformat.parse(fullDate);
                    } catch (ParseException ex) {
                        dateExpired = null;
                        ex.printStackTrace();
                    }

                    calCurrent = Calendar.getInstance();
                    dateCurrent = calCurrent.getTime();

                    // diff is now minus end time in milliseconds; dividing by 86,400,000 gives
                    // days, and ceil counts any started day as whole: 36 hours past gives 1.5 and
                    // shows 2. An end time half a day ahead gives -0.5, which ceil moves to 0.
                    long diff = dateCurrent.getTime() - dateExpired.getTime();
                    double dayCount = (double) diff / (24 * 60 * 60 * 1000);
                    int days_count = (int) Math.ceil(dayCount);
                    holder.tvTB.setText(String.format(getString(R.string.notice_note_qua_han_phi), days_count));

                    Log.d("DateExpired", "success!");
                } catch (Exception e) {
                    Log.e("DateExpired","fail!");
                }
            }
            return convertView;
        }
        @Override
        public void onClick(View view) {

        }

        private class OnItemClickListener implements View.OnClickListener {
            private int mPosition;
            OnItemClickListener(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View arg0) {
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // get itemId to define which button is selected
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // close 'View' when click back button
            setResult(RESULT_OK, getIntent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ExpiredListActivity", "onResume----------------------------------------------!");
    }

    public void getExpiredCar() {
        // The company id is passed as a string; onFailure does nothing, so a failed fetch leaves
        // the label and list unchanged.
        new GetExpireCar(getBaseContext(), new GetExpireCarCallback() {

            @Override
            public void onSuccess(DeviceResponse response) {

                Log.e("GetExpiredCar", "Response Het Han Phi: " + response);
                // clear empties the previous list object, which anything still holding it sees,
                // before the field is pointed at the response's list.
                FeatureActivity.mExpiredCarList.clear();
                FeatureActivity.mExpiredCarList = response.getDeviceList();

                tvExpiredCarNo.setText(String.format(getResources().getString(R.string.number_xe_het_han_phi), FeatureActivity.mExpiredCarList.size()));
                setUpExpiredDayAdapter();
            }

            @Override
            public void onFailure(Exception exception) {
            }
        }).execute(FeatureActivity.companySelected.getId() + "");

        // Logged right after the task starts, before any response arrives.
        Log.d("DateExpired", "success! " + FeatureActivity.companySelected.getId());
    }

}
