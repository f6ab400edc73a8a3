/*
 * Shows the full status of one vehicle, picked by the plate string passed in the launching Intent,
 * as a fixed list of 33 rows. onCreate wires the toolbar and RecyclerView, then requests all
 * device statuses for the selected company and builds an adapter around the record whose getBs()
 * equals that string. The adapter maps each row position to one field of that single record, with
 * three yellow header rows. The address row turns coordinates into text through a separate
 * geocoding call, whose answer is matched to its TextView by the view's tag. A socket connection
 * is opened through setupSocket1 on every resume and closed through closeSocket1 on every stop.
 */
package vn.garraren.app.adsungps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;
import vn.garraren.app.adsungps.network.model.GeocodeResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.network.retrofit2.SignalRHubConnectionCallback;

public class DeviceDetailActivity2 extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Plate string from the Intent extra "bs_from_map"; the fetched list is filtered by it. It
     * becomes null when the extra is absent, and then no record matches.
     */
    private String bs_from_map = "";
    private Handler handler = new Handler();
    DeviceStatus device = new DeviceStatus();
    /**
     * Created only inside the status response callback, so it stays null until a matching record
     * arrives.
     */
    AdapterRecyclerView adapterRecyclerView;
    /**
     * Looked up in addControl; the status callback later sets its adapter and layout manager.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before addControl, because findViewById there searches this
        // content view.
        setContentView(R.layout.activity_device_detail2);

        // Runs before the status request so that recyclerView is assigned before the asynchronous
        // callback touches it.
        addControl();

        Intent intent = getIntent();
        bs_from_map = intent.getStringExtra("bs_from_map");

        Log.d("LogStream", "vvoooooo" + intent.getStringExtra("bs_from_map"));

        // The company id comes from the shared FeatureActivity.companySelected, so that selection
        // must be set before this activity starts.
        getDeviceStatus(FeatureActivity.companySelected.getId(), bs_from_map);
    }

    private void addControl() {

        // setup toolbar
        this.toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar() returns it
        // for the title and Up button calls below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.device_detail_title);
        // Shows the Up arrow; pressing it reaches onSupportNavigateUp, which routes to the same
        // back handling as the system back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recycler_device_detail);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true tells the framework that the Up navigation was handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Connects on every resume, paired with the close in onStop, so the connection only lives
        // while the screen is visible.
        setUpSocket();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the connection opened in onResume; stopping and resuming again opens a new one.
        closeSocket1(false);
    }

    private void setUpSocket() {
        // With no token no connection is attempted, and onStop still calls closeSocket1.
        if (MyApp.token == null) return;
        // Passes the stored token, the selected company id and -1 as the third argument; the
        // callback is how setupSocket1 reports pushed device status and errors.
        setupSocket1(MyApp.token, FeatureActivity.companySelected.getId(), -1, new SignalRHubConnectionCallback() {
            @Override
            public void onSuccess(DeviceStatus responseDevicePosition) {
                // Results are posted to the handler, created on the main thread with the activity,
                // so any view work placed in the Runnable runs on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Fetches every device of company uid and shows the one whose plate equals bs_from_map. The
     * parameter shadows the field with the same value. When no item matches, or the call fails,
     * the RecyclerView gets no adapter and stays empty.
     */
    private void getDeviceStatus(int uid, String bs_from_map) {
        API.getAPIMainService().getDeviceStatusByCompany(MyApp.token, uid).enqueue(new Callback<DeviceStatusResponse>() {
            @Override
            public void onResponse(Call<DeviceStatusResponse> call, Response<DeviceStatusResponse> response) {
                // Checks body() for null first, so a missing body never reaches getStatus(). A
                // body with status 1 is accepted even when the HTTP response is not successful.
                if (response.body() != null && (response.isSuccessful() || response.body().getStatus() == 1)) {
                    List<DeviceStatus> deviceStatusList = response.body().getDatas();
                    // Scans the whole list without stopping at the first match. With duplicate
                    // plates each match builds a new adapter, and the adapter of the last match is
                    // the one that stays.
                    for (DeviceStatus item : deviceStatusList) {
                        // equals is called on the item's plate, so a null bs_from_map yields false
                        // for every item instead of throwing.
                        if (item.getBs().equals(bs_from_map)) {
                            // The adapter holds only this one record; rows are fields of the
                            // record, not list items.
                            adapterRecyclerView = new AdapterRecyclerView(DeviceDetailActivity2.this, item);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceDetailActivity2.this);
                            recyclerView.setAdapter(adapterRecyclerView);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            // Draws a divider between rows in the manager's orientation, which is
                            // vertical for a default LinearLayoutManager.
                            recyclerView.addItemDecoration(
                                    new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceStatusResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Resolves a coordinate pair to an address and writes it into tv when the answer arrives. The
     * TextView belongs to a recycled holder, so the Call is stored as the view's tag, and each
     * callback checks the tag still holds the same Call before writing.
     */
    private void getToaDo(double lat, double lng, TextView tv){
        Call<GeocodeResponse> geoCall = API.getAPIGeoService().getAddressByCoodinate(lat, lng);
        // Tagging must happen before enqueue, so that even a very fast response finds its own Call
        // on the view and is accepted.
        tv.setTag(geoCall);
        geoCall.enqueue(new Callback<GeocodeResponse>() {
            @Override
            public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
                // Identity check on the tag. A rebind clears the tag in onBindViewHolder, and a
                // later address row replaces it with a newer Call; either way this older response
                // is dropped, so it cannot overwrite text that now belongs to another row.
                if (tv.getTag() != geoCall) return;
                // An unsuccessful HTTP response leaves the text unchanged, so the row keeps
                // whatever text it showed before.
                if (response.isSuccessful()){
                    String address = response.body().getAddress();
                    tv.setText(address);
                }
            }

            @Override
            public void onFailure(Call<GeocodeResponse> call, Throwable t) {
                // The same staleness guard as onResponse applies on failure.
                if (tv.getTag() != geoCall) return;
                // On failure, shows a fixed Vietnamese placeholder rather than an empty field.
                tv.setText("Đang tìm địa chỉ...");

            }
        });
    }

    /**
     * Adapter over a single DeviceStatus. Its item count is constant and the binding switch gives
     * each position a fixed field, so the row order is set entirely in code.
     */
    public class AdapterRecyclerView extends RecyclerView.Adapter<AdapterRecyclerView.RecyclerViewHolder> {
        private DeviceStatus deviceStatus;
        private LayoutInflater inflater;

        public AdapterRecyclerView(Activity activity, DeviceStatus deviceStatus) {
            this.deviceStatus = deviceStatus;
            // Takes the inflater from the hosting activity's system services, so inflated rows use
            // that activity's theme.
            this.inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Caches the row's child views once per inflated row, so binding avoids repeated
         * findViewById. llmau is the container whose height and background mark header rows.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder{
            private ImageView imgicondetail;
            private TextView tvtitledetail;
            private TextView tvcontentdetail;
            private RelativeLayout relativeLayout;
            private TextView tvttdetail;
            private LinearLayout llmau;

            public RecyclerViewHolder(@NonNull View itemView) {
                super(itemView);
                imgicondetail = itemView.findViewById(R.id.imgicondetail);
                tvtitledetail = (TextView) itemView.findViewById(R.id.tvtitledetail);
                tvcontentdetail = (TextView) itemView.findViewById(R.id.tvcontentdetail);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative);
                tvttdetail = (TextView) itemView.findViewById(R.id.tvttdetail);
                llmau = (LinearLayout) itemView.findViewById(R.id.llmau);
            }
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing parent
            // still lets the row's layout params be resolved.
            View view = inflater.inflate(R.layout.custom_recyclerview_detail_device, parent, false);
            return new RecyclerViewHolder(view);
        }

        /**
         * Each position maps to one fixed row. Positions 0, 12 and 25 are section headers and the
         * rest are data rows. Holders are recycled; the shared row styling is reset before each
         * bind, and any other styling a case sets stays on that holder for whatever row binds it
         * next, unless that row's case sets it again.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

            // Clearing the tag invalidates any pending geocoding call for this TextView, so its
            // late answer cannot land on whatever row binds here now.
            holder.tvcontentdetail.setTag(null);
            holder.imgicondetail.setVisibility(View.VISIBLE);
            holder.tvcontentdetail.setVisibility(View.VISIBLE);
            holder.tvtitledetail.setTextColor(Color.BLACK);
            holder.tvtitledetail.setTextSize(14);
            holder.llmau.setMinimumHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.llmau.setBackgroundColor(Color.TRANSPARENT);
            // Positions 0, 12 and 25 take the header look: no icon or value, red title at size 20,
            // and a yellow background at least 100 high. Every other position shows a label, a
            // value and an icon.
            switch (position){
                case 0:
                    holder.imgicondetail.setVisibility(View.GONE);
                    holder.tvtitledetail.setText("Thông tin");
                    holder.tvtitledetail.setTextColor(Color.RED);
                    holder.tvcontentdetail.setVisibility(View.GONE);
                    holder.tvtitledetail.setTextSize(20);
                    holder.llmau.setMinimumHeight(100);
                    holder.llmau.setBackgroundColor(Color.YELLOW);
                    // Keeps the current typeface and adds bold. Data rows undo this with
                    // setTypeface(null, NORMAL), which also resets the face to the default.
                    holder.tvtitledetail.setTypeface(holder.tvtitledetail.getTypeface(), Typeface.BOLD);
                    break;

                case 12:
                    holder.imgicondetail.setVisibility(View.GONE);
                    holder.tvtitledetail.setText("Trạng thái");
                    holder.tvtitledetail.setTextColor(Color.RED);
                    holder.tvcontentdetail.setVisibility(View.GONE);
                    holder.tvtitledetail.setTypeface(holder.tvtitledetail.getTypeface(), Typeface.BOLD);
                    // Only this header makes tvttdetail visible and sets its text size.
                    holder.tvttdetail.setVisibility(View.VISIBLE);
                    holder.tvttdetail.setTextSize(12);
                    holder.tvtitledetail.setTextSize(20);
                    holder.llmau.setMinimumHeight(100);
                    holder.llmau.setBackgroundColor(Color.YELLOW);
                    break;

                case 25:
                    holder.imgicondetail.setVisibility(View.GONE);
                    holder.tvtitledetail.setText("Thống kê");
                    holder.tvtitledetail.setTextColor(Color.RED);
                    holder.tvcontentdetail.setVisibility(View.GONE);
                    holder.tvtitledetail.setTypeface(holder.tvtitledetail.getTypeface(), Typeface.BOLD);
                    holder.tvtitledetail.setTextSize(20);
                    holder.llmau.setMinimumHeight(100);
                    holder.llmau.setBackgroundColor(Color.YELLOW);
                    break;

                case 1:
                    // The empty-string prefix turns the resource string into a new String; the
                    // text shown is the same.
                    holder.tvtitledetail.setText("" + getString(R.string.table_bs));
                    holder.tvcontentdetail.setText(deviceStatus.getBs());
                    holder.imgicondetail.setImageResource(R.drawable.icon_bien_so);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 2:
                    holder.tvtitledetail.setText("" + getString(R.string.table_loai_xe));
                    holder.tvcontentdetail.setText(deviceStatus.getModeltype());
                    holder.imgicondetail.setImageResource(R.drawable.icon_loai_xe);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 3:
                    holder.tvtitledetail.setText("VIN");
                    holder.tvcontentdetail.setText(deviceStatus.getVin());
                    holder.imgicondetail.setImageResource(R.drawable.icon_barcode);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    // Repeats the reset done before the switch; the row looks the same with or
                    // without these lines.
                    holder.llmau.setMinimumHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.llmau.setBackgroundColor(Color.TRANSPARENT);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    holder.tvtitledetail.setTextSize(14);
                    break;

                case 4:
                    holder.tvtitledetail.setText("" + getString(R.string.table_gtvt));
                    holder.tvcontentdetail.setText(deviceStatus.getSoGtvt());
                    holder.imgicondetail.setImageResource(R.drawable.icon_house);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 5:
                    holder.tvtitledetail.setText("" + getString(R.string.table_driver));
                    holder.tvcontentdetail.setText(deviceStatus.getNameDriver());
                    holder.imgicondetail.setImageResource(R.drawable.icon_driver);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 6:
                    holder.tvtitledetail.setText("" + getString(R.string.sdt_driver));
                    holder.imgicondetail.setImageResource(R.drawable.icon_phone);
                    // Concatenating with "" turns a null phone number into the text "null", which
                    // the next check maps to str_null. An empty number maps to str_unknow. Any
                    // other value is shown as it stands.
                    String sdt_tx = String.format("" + deviceStatus.getDriverPhoneNumber());
                    if (sdt_tx == null || "null".equals(sdt_tx)) {
                        sdt_tx = getString(R.string.str_null);
                    }
                    if (sdt_tx.isEmpty()) {
                        sdt_tx = getString(R.string.str_unknow);
                    }
                    holder.tvcontentdetail.setText(sdt_tx);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 7:
                    holder.tvtitledetail.setText("" + getString(R.string.ds_tx_giay_phep_lai_xe));
                    holder.tvcontentdetail.setText(deviceStatus.getGplx());
                    holder.imgicondetail.setImageResource(R.drawable.icon_gplx);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 8:
                    // Same null and empty handling as the driver phone in case 6, but applied to
                    // the device's own phone number.
                    String sdt = String.format("" + deviceStatus.getPhone());
                    if (sdt == null || "null".equals(sdt)) {
                        sdt = getString(R.string.str_null);
                    }
                    if (sdt.isEmpty()) {
                        sdt = getString(R.string.str_unknow);
                    }
                    holder.tvtitledetail.setText("" + getString(R.string.table_device_phone));
                    holder.tvcontentdetail.setText(sdt);
                    holder.imgicondetail.setImageResource(R.drawable.icon_phone);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 9:
                    // Keeps only the part before the first "T" of the end time, so a date-time
                    // value keeps just its date.
                    String s = String.format("" + deviceStatus.getEndTime().split("T")[0]);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                    try {
                        // Reformats the year-month-day date part into day-month-year order. If
                        // parsing fails, the exception is only printed and s keeps the unconverted
                        // date part.
                        s = sdf.format(simpleDateFormat.parse(s));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    holder.tvtitledetail.setText("" + getString(R.string.table_date_het_phi));
                    holder.tvcontentdetail.setText(s);
                    holder.imgicondetail.setImageResource(R.drawable.icon_expry_date);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 10:
                    // Same split on "T" as case 9; the date part is handed to
                    // FeatureActivity.convertToNgayThangNam for display.
                    String s1 = String.format("" + deviceStatus.getCreateTime().split("T")[0]);
                    holder.tvtitledetail.setText("" + getString(R.string.table_ngay_tao));
                    holder.tvcontentdetail.setText(FeatureActivity.convertToNgayThangNam(s1));
                    holder.imgicondetail.setImageResource(R.drawable.ic_create_time);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 11:
                    holder.tvtitledetail.setText("" + getString(R.string.table_sdt_khach_hang));
                    holder.tvcontentdetail.setText(deviceStatus.getSdtChuXe());
                    holder.imgicondetail.setImageResource(R.drawable.icon_phone);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 13:
                    holder.tvtitledetail.setText("" + getString(R.string.str_fuel_report_label_address));
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    // The coordinates are narrowed to float and widened back to double for the
                    // call, so they carry only float precision. The value text stays as the holder
                    // left it until the geocoding callback writes it.
                    getToaDo(deviceStatus.getLocation().getLat().floatValue(), deviceStatus.getLocation().getLng().floatValue(), holder.tvcontentdetail);
                    // Fixes the value width at 700 pixels so long addresses wrap inside the row.
                    holder.tvcontentdetail.setWidth(700);
                    holder.imgicondetail.setImageResource(R.drawable.icon_diachi);
                    break;

                case 14:
                    String title_update_time = getString(R.string.device_detail_label_time_update);
                    // Keeps the label text before its first colon. A label such as "Time: "
                    // becomes "Time", and a label with no colon is kept whole.
                    holder.tvtitledetail.setText("" + title_update_time.split(":")[0]);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    String s3 = String.format("" + deviceStatus.getTimeUpdate());
                    // Splits the update time at "T": element 0 is the date, formatted by
                    // convertToNgayThangNam, and element 1 is the time, shown unchanged after a
                    // space. This relies on the value containing a "T".
                    String arr_s[] = s3.split("T");

                    holder.tvcontentdetail.setText(String.format("%s %s", FeatureActivity.convertToNgayThangNam(arr_s[0]), arr_s[1]));

                    holder.imgicondetail.setImageResource(R.drawable.stopwatch);
                    break;

                case 15:
                    holder.tvtitledetail.setText("" + getString(R.string.lo_trinh_van_toc));
                    // Concatenation prints the speed as it is, with no rounding, then appends the
                    // km/h unit.
                    holder.tvcontentdetail.setText("" + deviceStatus.getSpeed() + " km/h");
                    holder.imgicondetail.setImageResource(R.drawable.icon_speed);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 16:
                    String s3a;
                    // True shows the good-GPS string, false the failure string.
                    if (deviceStatus.getStatusGps())
                        s3a = String.format("" + getString(R.string.infowindow_gps_good));
                    else
                        s3a = String.format("" + getString(R.string.infowindow_gps_fail));
                    holder.tvtitledetail.setText("GPS");
                    holder.tvcontentdetail.setText(s3a);
                    holder.imgicondetail.setImageResource(R.drawable.icon_gps);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 17:
                    // The signal level is printed as it is, with no unit.
                    String s3b = String.format("" + deviceStatus.getMucSong());
                    holder.tvtitledetail.setText("GSM");
                    holder.tvcontentdetail.setText(s3b);
                    holder.imgicondetail.setImageResource(R.drawable.icon_gsm);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 18:
                    holder.tvtitledetail.setText("" + getString(R.string.dien_ap));
                    holder.tvcontentdetail.setText("" + deviceStatus.getDienAp());
                    holder.imgicondetail.setImageResource(R.drawable.icon_battery);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 19:
                    holder.tvtitledetail.setText("" + getString(R.string.the_nho));
                    // True shows the memory-good string, false the memory-error string.
                    String s4 = String.format("" + (deviceStatus.getPlusmemory() ? getString(R.string.detail_car_memory_good) : getString(R.string.detail_car_memory_error)));
                    holder.tvcontentdetail.setText(s4);
                    holder.imgicondetail.setImageResource(R.drawable.icon_sd_card);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 20:
                    // Engine on or off; the air conditioner row below reuses the same two strings.
                    String s5 = String.format("" + (deviceStatus.getTrangThaiMay() ? getString(R.string.infowindow_machine_on) : getString(R.string.infowindow_machine_off)));
                    holder.tvtitledetail.setText("" + getString(R.string.may));
                    holder.tvcontentdetail.setText(s5);
                    holder.imgicondetail.setImageResource(R.drawable.icon_machine);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 21:
                    String s6 = String.format("" + (deviceStatus.getTrangThaiMayLanh() ? getString(R.string.infowindow_machine_on) : getString(R.string.infowindow_machine_off)));
                    holder.tvtitledetail.setText("" + getString(R.string.may_lanh));
                    holder.tvcontentdetail.setText(s6);
                    holder.imgicondetail.setImageResource(R.drawable.icon_air_condition);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 22:
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    String title = getString(R.string.cardoor);
                    holder.tvtitledetail.setText(title);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    // True here means the door is closed: getCuaXe() true selects the door-closed
                    // string, false the door-open string.
                    String s7 = String.format("" + (deviceStatus.getCuaXe() ? getString(R.string.infowindow_door_close) : getString(R.string.infowindow_door_open)));
                    holder.tvcontentdetail.setText(s7);
                    holder.imgicondetail.setImageResource(R.drawable.icon_car_door);
                    holder.tvtitledetail.setTextSize(14);
                    holder.llmau.setBackgroundColor(Color.TRANSPARENT);
                    break;

                case 23:
                    holder.tvtitledetail.setTextColor(Color.BLACK);
                    holder.tvtitledetail.setVisibility(View.VISIBLE);
                    holder.tvcontentdetail.setVisibility(View.VISIBLE);
                    holder.imgicondetail.setVisibility(View.VISIBLE);
                    holder.tvtitledetail.setText(getString(R.string.table_dinh_muc_fuel));
                    // The fuel value is shown with an " L" suffix and no rounding.
                    holder.tvcontentdetail.setText(deviceStatus.getMucXang() + " L");
                    holder.imgicondetail.setImageResource(R.drawable.icon_fuel);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 24:
                    holder.tvtitledetail.setText(getString(R.string.str_nhiet_do));
                    holder.tvcontentdetail.setText(deviceStatus.getNhietDo() + "℃");
                    holder.imgicondetail.setImageResource(R.drawable.icon_thermometer);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 26:
                    String label_so_km = getString(R.string.device_detail_label_km_cuoc);
                    holder.tvtitledetail.setText(label_so_km.split(":")[0]);
                    // Converts meters to kilometers with one decimal. For example 12340 gives
                    // 12340 / 1000f = 12.34, which prints as "12.3 km". intValue drops any
                    // fraction before the division, and the decimal separator follows the default
                    // locale.
                    String s8 = String.format("%.1f km", deviceStatus.getKmCuoc().intValue() / 1000.f);
                    holder.tvcontentdetail.setText(s8);
                    holder.imgicondetail.setImageResource(R.drawable.icon_distance_day);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 27:
                    String label_sl_dung_do = getString(R.string.device_detail_label_sl_dung_do);
                    holder.tvtitledetail.setText(label_sl_dung_do.split(":")[0]);
                    // The count is followed by a space and the unit string; rows 27 to 29 all
                    // share this count-plus-unit shape.
                    String s9 = deviceStatus.getPausecount() + " " + getString(R.string.str_unit_lan);
                    holder.tvcontentdetail.setText(s9);
                    holder.imgicondetail.setImageResource(R.drawable.icon_pause_count);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 28:
                    String label_sl_mo_cua = getString(R.string.device_detail_label_sl_mo_cua);
                    holder.tvtitledetail.setText(label_sl_mo_cua.split(":")[0]);
                    String s10 = deviceStatus.getOpendoorcount() + " " + getString(R.string.str_unit_lan);
                    holder.tvcontentdetail.setText(s10);
                    holder.imgicondetail.setImageResource(R.drawable.icon_count_door);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 29:
                    String label_sl_qua_toc_do = getString(R.string.device_detail_label_sl_qua_toc_do);
                    holder.tvtitledetail.setText(label_sl_qua_toc_do.split(":")[0]);
                    String s11 = deviceStatus.getOverspeedcount() + " " + getString(R.string.str_unit_lan);
                    holder.tvcontentdetail.setText(s11);
                    holder.imgicondetail.setImageResource(R.drawable.icon_over_speed);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 30:
                    String label_tgll = getString(R.string.device_detail_label_time_lai_xe_lien_tuc);
                    holder.tvtitledetail.setText(label_tgll.split(":")[0]);
                    // Rows 30 and 31 show their driving-time values followed by the minute unit
                    // string.
                    String s12 = deviceStatus.getTglxlt() + " " + getString(R.string.minute);
                    holder.tvcontentdetail.setText(s12);
                    holder.imgicondetail.setImageResource(R.drawable.icon_tglxlt);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 31:
                    String label_sl_qua_toc_dotn = getString(R.string.device_detail_label_time_lai_xe_trong_ngay);
                    holder.tvtitledetail.setText(label_sl_qua_toc_dotn.split(":")[0]);
                    String s13 = deviceStatus.getTglxtn() + " " + getString(R.string.minute);
                    holder.tvcontentdetail.setText(s13);
                    holder.imgicondetail.setImageResource(R.drawable.delivery);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;

                case 32:
                    String label_s_km_trong_ngay = getString(R.string.km_trongngay);
                    holder.tvtitledetail.setText(label_s_km_trong_ngay.split(":")[0]);
                    // Same meters-to-kilometers conversion as case 26, but through longValue. For
                    // example 25000 gives "25.0 km".
                    String s14 = String.format("%.1f km", deviceStatus.getKmNgay().longValue() / 1000.f);
                    holder.imgicondetail.setImageResource(R.drawable.icon_distance_day);
                    holder.tvcontentdetail.setText(s14);
                    holder.tvtitledetail.setTypeface(null, Typeface.NORMAL);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at 33, so positions 0 to 32 each hit one case. A position with no case would
            // get only the reset styling and keep the recycled holder's old text.
            return 33;
        }
    }

}
