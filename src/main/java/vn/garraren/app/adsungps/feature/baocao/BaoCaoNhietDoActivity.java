/*
 * Shows one vehicle's temperature readings over a chosen time window, either as a report list or
 * as a line chart, with a bottom navigation bar switching between the two. onCreate builds the
 * views, then fills the company, group and vehicle pickers through chained asynchronous calls:
 * getAllCompany leads to setUpChonCongTyGUI and getCarGroup, which leads to setUpCarGroupGUI, then
 * getByCompany, then setUpViewCarSelested. Any static list from FeatureActivity that is already
 * filled is reused instead of fetched. The Xem button checks the plate, the window (0 to 31 days)
 * and the network, then calls getData for the list tab or veDoThi, getDeviceTrip and drawDoThi for
 * the chart tab. The GMT+7 calendars calBegin and calEnd hold the window that the date and time
 * pickers edit.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.DeviceTrip;
import vn.garraren.app.adsungps.network.model.DeviceTripResponse;
import vn.garraren.app.adsungps.network.model.NhietDoInfo;
import vn.garraren.app.adsungps.network.model.NhietDoInfoResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.network.retrofit2.ApiMainService;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.CustomSpinerSearchable;
import vn.garraren.app.adsungps.util.LogUtils;
import vn.garraren.app.adsungps.util.SharedPrefs;
import vn.garraren.app.adsungps.util.ViewLoading;

import static vn.garraren.app.adsungps.feature.FeatureActivity.CompanyPosition;
import static vn.garraren.app.adsungps.feature.FeatureActivity.GroupPosition;
import static vn.garraren.app.adsungps.feature.FeatureActivity.carGroupSelected;
import static vn.garraren.app.adsungps.feature.FeatureActivity.companySelected;
import static vn.garraren.app.adsungps.feature.FeatureActivity.mListCompany;
import static vn.garraren.app.adsungps.feature.FeatureActivity.mListDevice;
import static vn.garraren.app.adsungps.feature.FeatureActivity.mListGroup;

/**
 * Serves as its own listener for three things: view clicks on the pickers and the Xem button, taps
 * on chart values (to show a marker), and bottom navigation items (to switch tabs).
 */
public class BaoCaoNhietDoActivity extends BaseActivity implements View.OnClickListener, OnChartValueSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * mCurrTab holds one of these two values, and it decides which request the Xem button sends.
     */
    private static final int TAB_BAO_CAO = 0;
    private static final int TAB_DO_THI = 1;
    /**
     * Plate labels for the autocomplete box, built in the same order as listXeTheoDoi, so index i
     * in both lists refers to the same device.
     */
    List<String> mListBienSo = new ArrayList<>();
    /**
     * dateBeginDate and dateEndDate are set only by getDefaultInfor and the date picker, while the
     * time picker updates only the two time snapshots.
     */
    private Date dateBeginDate, dateEndDate, dateBeginTime, dateEndTime;
    private Button btXem;
    private TextView tvBeginDate, tvEndDate, tvBeginTime, tvEndTime;
    /**
     * The request window is read from these calendars at the moment of sending, not from the text
     * labels.
     */
    private Calendar calBegin, calEnd;
    private SwipeRefreshLayout swipeContainer;
    private LineChart mChart;
    /**
     * Replaced by each successful chart response; drawDoThi reads element 0, so it must only be
     * called while this list is non-empty.
     */
    private List<DeviceTrip> mNhietDoList = new ArrayList<>();
    /**
     * Epoch time of the first reading; entries store x as an offset from it, so large epoch
     * milliseconds are not forced into a float x value.
     */
    private long mXBase;
    private int mCurrTab = TAB_BAO_CAO;
    private boolean isDoThi = false;
    private ListView mListBaoCao;
    private NhietDoAdapter mReportAdapter;

    ApiMainService mApiService;
    Toolbar toolbar;
    /**
     * Devices of the selected group; it stays null until the first getByCompany response, and
     * until then getSerial returns null.
     */
    List<Device> listXeTheoDoi;
    private AutoCompleteTextView atvCarSelect;
    private AutoSuggestAdapter atTimxeAdapter;
    ArrayAdapter<String> spinnerArrayAdapter;
    private ArrayAdapter<String> spinnerGroupAdapter;
    List<String> listCompanyName = new ArrayList<>();
    final List<String> listGroup = new ArrayList<>();
    private CustomSpinerSearchable spChonCongTy, spChonDoi;
    private BottomNavigationView mNavigation;
    private Context mContext;
    ViewLoading mViewLoading;
    private View viewDoThiNhietDo;
    private View viewScreen;

    /**
     * initView must run before the company and group setup, because those methods use the spinners
     * and the plate box that it looks up. calBegin and calEnd must exist before getDefaultInfor
     * reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_cao_nhiet_do);
        mContext = BaoCaoNhietDoActivity.this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mNavigation = findViewById(R.id.navigation);
        mNavigation.setOnNavigationItemSelectedListener(this);
        toolbar.setTitle(getString(R.string.title_activity_bao_cao_nhiet_do));
        mApiService = API.getAPIMainService();
        mViewLoading = new ViewLoading(this);
        initView();
        //Lấy thông tin công ty và đội xe từ Featureactivity
        if (mListCompany == null){
            getAllCompany();
        } else { setUpChonCongTyGUI();
        if (mListGroup == null){
            getCarGroup(companySelected.getId());
        } else setUpCarGroupGUI(); }

        tvBeginDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvBeginTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btXem.setOnClickListener(this);
        Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00")).getTime();
        // Both calendars start at the current instant in GMT+7, and getDefaultInfor then trims
        // them to the start and end of the day.
        calBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        calEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));

        getDefaultInfor();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Switching tabs only toggles which view is visible and records the tab; nothing is refetched
     * until Xem is pressed again.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_bao_cao_nhiet_do:
                toolbar.setTitle(getString(R.string.title_activity_bao_cao_nhiet_do));
                mCurrTab = TAB_BAO_CAO;
                mListBaoCao.setVisibility(View.VISIBLE);
                viewDoThiNhietDo.setVisibility(View.GONE);
                return true;
            case R.id.navigation_lich_su_bt:
                toolbar.setTitle(getString(R.string.title_nav_bieu_do_nhiet_do));
                mCurrTab = TAB_DO_THI;
                mListBaoCao.setVisibility(View.GONE);
                viewDoThiNhietDo.setVisibility(View.VISIBLE);
                return true;
        }
        return false;
    }

    private void initView() {
        viewScreen = findViewById(R.id.view_screen);
        spChonCongTy = findViewById(R.id.spChonCongTy);
        tvBeginDate = findViewById(R.id.tvBeginDate);
        tvBeginTime = findViewById(R.id.tvBeginTime);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvEndTime = findViewById(R.id.tvEndTime);
        btXem = findViewById(R.id.btXem);
        viewDoThiNhietDo = findViewById(R.id.viewDoThiNhietDo);

        atvCarSelect = findViewById(R.id.atvCarSelect);
        mListBaoCao = findViewById(R.id.lv_report);
        mChart = findViewById(R.id.linechart_nhietdo);

        // Lookup the swipe container view
        swipeContainer = findViewById(R.id.swipeContainer);
        // Pull-to-refresh only stops the refresh indicator
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });

        // Sets up the axes and formatter before any data exists; drawDoThi runs this again after
        // each chart response.
        initChartView();
    }

    /**
     * Chart-tab path for the Xem button: it runs the same plate and window checks as the list path
     * in onClick, but requests trip readings through getDeviceTrip.
     */
    private void veDoThi() {
        if (mNhietDoList.size() >= 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            sdf.setTimeZone(calBegin.getTimeZone());
            // The formatter uses the GMT+7 of the calendars, so stripping "+0700" sends an
            // offset-free local time, e.g. "…T23:59:30.000+0700" becomes "…T23:59:30.000".
            String dtBegin = sdf.format(calBegin.getTime()).replace("+0700", "");
            String dtEnd = sdf.format(calEnd.getTime()).replace("+0700", "");

            // ktra xem ngay dc chọn có bị sai không
            long diff = dateEndDate.getTime() - dateBeginDate.getTime();
            long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);

            // Hides the keyboard opened by the plate box so it does not cover the result.
            InputMethodManager imm = (InputMethodManager) getBaseContext()
                    .getSystemService(getBaseContext().INPUT_METHOD_SERVICE);
            if (imm.isActive() == true) {

                imm.hideSoftInputFromWindow(atvCarSelect.getWindowToken(), 0);
            }
            // The typed plate must equal a plate in the current group's devices, ignoring case;
            // free text that matches no device gives null.
            String serial = getSerial(atvCarSelect.getText().toString(), listXeTheoDoi);
            // A serial of zero or one character is handled the same as no vehicle.
            if (serial == null || serial.length() <= 1) {
                Toast.makeText(getBaseContext(), R.string.vui_long_chon_xe, Toast.LENGTH_SHORT).show();
            } else {
                long thoiGianBatDau = calBegin.getTimeInMillis();
                long thoiGianKetThuc = calEnd.getTimeInMillis();
                // Window length in whole seconds, for example 86,400 for a full day.
                long khoangThoiGian = (thoiGianKetThuc - thoiGianBatDau) / 1000;

                // Integer division truncates, so a window of 31 days and 23 hours gives 31 and
                // passes, while 2,764,800 seconds gives 32 and shows the 31-day dialog.
                if (khoangThoiGian / 60 / 60 / 24 > 31) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                            .setMessage(String.format(getString(
                                    R.string.only_view_31_ngay)))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else if (khoangThoiGian < 0) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                            .setMessage(String.format(getString(R.string.chon_lai_moc_thoi_gian)))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    if (mListBaoCao != null) {
                        // Drops the report list's current child views before a new request is
                        // sent.
                        mListBaoCao.removeAllViewsInLayout();

                    }

                    if (atvCarSelect.length() > 1) {
                        // The network is checked before enqueuing; when it is down, a snackbar is
                        // anchored to the Xem button instead.
                        if (MyApp.isNetworkAvailable(this)) {
                            getDeviceTrip(companySelected.getId(), serial, dtBegin, dtEnd);
                        } else Snackbar.make(btXem, R.string.ket_noi_mang, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else {
                        Toast.makeText(mContext, "Không tìm thấy xe " +
                                atvCarSelect.getText().toString(), Toast.LENGTH_LONG).show();
                    }
                }


            }
        }
    }

    /**
     * Turns mNhietDoList into chart entries, each carrying a "temperature;time" string for the tap
     * marker. Its caller only calls it when the list is non-empty.
     */
    private void drawDoThi() {
        ArrayList<Entry> listGPS = new ArrayList<>();
        mXBase = mNhietDoList.get(0).getxTime();
        for (int i = 0; i < mNhietDoList.size(); i++) {
            // This formatter has no time zone set, so the marker time uses the device's default
            // zone, like the axis labels do.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            LogUtils.error("NhietDo", "TD: " + mNhietDoList.get(i).getTemperature());
            long milliseconds = TimeUnit.MILLISECONDS.toMillis(mNhietDoList.get(i).getxTime());
            String time = sdf.format(new Date(milliseconds));
            // Builds text such as "Nhiệt độ: 25.3;Th. gian: 14:05"; CustomMarkerView splits it at
            // the semicolon into two lines. The decimal separator follows the default locale.
            String data = String.format("Nhiệt độ: %.1f;Th. gian: %s", ((double) mNhietDoList.get(i).getTemperature()) / 10, time);
            // X is xTime minus the first reading's time; the x-axis formatter adds mXBase back and
            // shows HH:mm. Y is the same tenths-to-degrees scaling, e.g. 253 → 25.3f.
            listGPS.add(new Entry(mNhietDoList.get(i).getxTime() - mXBase, (float) mNhietDoList.get(i).getTemperature() / 10, data));
        }
        // Re-applies the axis setup and replays the X animation after getDeviceTrip cleared the
        // chart.
        initChartView();
        setDataNhietDo(listGPS);
    }

    /**
     * Wraps the entries in one red line dataset and installs it on the chart. The value-selected
     * listener is attached here, so taps only reach onValueSelected once data exists.
     */
    private void setDataNhietDo(ArrayList<Entry> NhietDo) {
        LineDataSet set1;
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        set1 = new LineDataSet(NhietDo, getString(R.string.fuel_nhiet_do_theo_thoi_gian));
        set1.setColor(Color.RED);
        set1.setCircleColor(Color.RED);
        set1.setLineWidth(1.5f);
        // No circles and no value labels are drawn, only the line; each point's text appears
        // through the tap marker instead.
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setFillAlpha(65);
        dataSets.add(set1); // add the datasets
        LineData lineData = new LineData(dataSets);
        mChart.setData(lineData);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setHighlightPerTapEnabled(true);

    }

    /**
     * Writes today's date into both date labels, then trims the calendars to the default window
     * and mirrors it into the time labels, the time tags and the Date snapshots.
     */
    public void getDefaultInfor() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // calBegin still holds the current instant here, and the formatter uses the device's
        // default zone, not GMT+7.
        String currentDate = sdf.format(calBegin.getTime());
        tvBeginDate.setText(currentDate);
        tvEndDate.setText(currentDate);

        // The report window defaults to today 00:00 through 23:59:30.
        calBegin.set(Calendar.HOUR_OF_DAY, 00);
        calBegin.set(Calendar.MINUTE, 00);
        calBegin.set(Calendar.SECOND, 0);
        calBegin.set(Calendar.MILLISECOND, 0);
        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 30);

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String currentTime = sdf2.format(calEnd.getTime());
        tvEndTime.setText(currentTime);
        currentTime = sdf2.format(calBegin.getTime());
        tvBeginTime.setText(currentTime);

        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The tags hold "23:59" and "00:00"; showTimePickerDialog splits them at ":" to seed its
        // dialog.
        tvEndTime.setTag(sdf3.format(calEnd.getTime()));
        tvBeginTime.setTag(sdf3.format(calBegin.getTime()));
        dateBeginDate = calBegin.getTime();
        dateEndDate = calEnd.getTime();
        dateBeginTime = calBegin.getTime();
        dateEndTime = calEnd.getTime();
    }

    /**
     * Configures touch, legend, grid and axes. It can be called repeatedly; each call replaces the
     * x-axis formatter and restarts the 2500 ms X animation.
     */
    public void initChartView() {
        mChart.setDrawGridBackground(true);
        // customize legend
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(Color.rgb(255, 192, 56));
        xAxis.setEnabled(true);
        // X values are milliseconds after mXBase, shown as HH:mm.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For example, a value of 3,600,000 with mXBase at 08:00 local time yields the
                // label 09:00. The float is cast to long before mXBase is added back.
                long millis = TimeUnit.MILLISECONDS.toMillis((long) value + mXBase);
                return mFormat.format(new Date(millis));

            }
        });
        YAxis leftAxis = mChart.getAxisLeft();

        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        mChart.invalidate();
    }

    /**
     * BeginOrEnd is 1 for the start date and 2 for the end date. The dialog is seeded by parsing
     * the matching "d/M/yyyy" label, and a picked date updates both the label and the calendar.
     */
    private void showDatePickerDialog(final int BeginOrEnd) {
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                switch (BeginOrEnd) {
                    case 1:
                        // The label is written without zero padding and with a 1-based month;
                        // parseInt in the seeding code below reads it back either way.
                        tvBeginDate.setText(day + "/" + (month + 1) + "/" + year);
                        // Changes only year, month and day, keeping the calendar's hour, minute
                        // and second; the month is the picker's 0-based value.
                        calBegin.set(year, month, day);
                        dateBeginDate = calBegin.getTime();
                        break;
                    case 2:
                        tvEndDate.setText(day + "/" + (month + 1) + "/" + year);
                        calEnd.set(year, month, day);
                        dateEndDate = calEnd.getTime();
                        break;
                }
            }
        };

        switch (BeginOrEnd) {
            case 1:
                String[] dateBeginParts = (tvBeginDate.getText() + "").split("/");
                int dayBegin = Integer.parseInt(dateBeginParts[0]);
                // The label month is 1-based, while DatePickerDialog expects 0-based, so 1 is
                // subtracted.
                int monthBegin = Integer.parseInt(dateBeginParts[1]) - 1;
                int yearBegin = Integer.parseInt(dateBeginParts[2]);
                DatePickerDialog dialogBegin = new DatePickerDialog(mContext, mDateSetListener, yearBegin, monthBegin, dayBegin);
                dialogBegin.setTitle("Chọn ngày");
                dialogBegin.show();
                break;
            case 2:
                String[] dateEndParts = (tvEndDate.getText() + "").split("/");
                int dayEnd = Integer.parseInt(dateEndParts[0]);
                int monthEnd = Integer.parseInt(dateEndParts[1]) - 1;
                int yearEnd = Integer.parseInt(dateEndParts[2]);
                DatePickerDialog dialogEnd = new DatePickerDialog(mContext, mDateSetListener, yearEnd, monthEnd, dayEnd);
                dialogEnd.setTitle("Chọn ngày");
                dialogEnd.show();
                break;
        }
    }

    /**
     * BeginOrEnd is 1 for the start time and 2 for the end time. The dialog is seeded from the
     * view's tag, a picked time updates the tag, the calendar, the snapshot and the zero-padded
     * label, and seconds are left untouched.
     */
    private void showTimePickerDialog(final int BeginOrEnd) {
        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int shour, int sminute) {
                // The tag is unpadded, for example "7:5" for 07:05, and is parsed back with
                // split(":") below.
                String tag = shour + ":" + sminute;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // Formats in the calendar's GMT+7 zone, so the label shows exactly the hour and
                // minute just set.
                sdf.setTimeZone(calBegin.getTimeZone());
                String currentTime;
                switch (BeginOrEnd) {
                    case 1:
                        tvBeginTime.setTag(tag);
                        calBegin.set(Calendar.HOUR_OF_DAY, shour);
                        calBegin.set(Calendar.MINUTE, sminute);
                        dateBeginTime = calBegin.getTime();
                        currentTime = sdf.format(calBegin.getTime());
                        tvBeginTime.setText(currentTime);
                        break;
                    case 2:
                        tvEndTime.setTag(tag);
                        calEnd.set(Calendar.HOUR_OF_DAY, shour);
                        calEnd.set(Calendar.MINUTE, sminute);
                        dateEndTime = calEnd.getTime();
                        currentTime = sdf.format(calEnd.getTime());
                        tvEndTime.setText(currentTime);
                        break;
                }
            }
        };

        switch (BeginOrEnd) {
            case 1:
                String[] dateBeginParts = ("" + tvBeginTime.getTag()).split(":");
                int hourBegin = Integer.parseInt(dateBeginParts[0]);
                int minuteBegin = Integer.parseInt(dateBeginParts[1]);
                // The final true argument makes the picker use 24-hour mode, which matches the
                // HH:mm labels.
                TimePickerDialog dialogBegin = new TimePickerDialog(mContext, mTimeSetListener, hourBegin, minuteBegin, true);
                dialogBegin.setTitle("Chọn giờ");
                dialogBegin.show();
                break;
            case 2:
                String[] dateEndParts = ("" + tvEndTime.getTag()).split(":");
                int hourEnd = Integer.parseInt(dateEndParts[0]);
                int minuteEnd = Integer.parseInt(dateEndParts[1]);
                TimePickerDialog dialogEnd = new TimePickerDialog(mContext, mTimeSetListener, hourEnd, minuteEnd, true);
                dialogEnd.setTitle("Chọn giờ");
                dialogEnd.show();
                break;
        }
    }

    /**
     * Fills the company spinner with "id - name" items and points CompanyPosition at the entry
     * whose id equals companySelected. If no id matches, CompanyPosition keeps its previous value.
     */
    private void setUpChonCongTyGUI() {
        listCompanyName.clear();
        for (int i = 0; i < mListCompany.size(); i++) {
            listCompanyName.add(mListCompany.get(i).getId() + " - " + mListCompany.get(i).getName());
        }
        spinnerArrayAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        spChonCongTy.setAdapter(spinnerArrayAdapter);
        for (int i = 0; i < mListCompany.size(); i++) {
            if (companySelected.getId() == mListCompany.get(i).getId())
                CompanyPosition = i;
        }
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Comparing with the stored position skips the callback fired by the setSelection
                // call below for the already-chosen company, so groups are only reloaded on a real
                // change.
                if (spChonCongTy.getSelectedItemPosition() != CompanyPosition) {
                    CompanyPosition = spChonCongTy.getSelectedItemPosition();
                    companySelected = mListCompany.get(position);
                    Log.e("CompanySelected", companySelected.getId() + " - " + companySelected.getName()
                            + " ==== Đội xe: " + carGroupSelected.getId() + " - " + carGroupSelected.getName());
                    // The new company is saved under "company_selected" and written to the static
                    // companySelected field that FeatureActivity also exposes.
                    SharedPrefs.getInstance().put("company_selected", companySelected);
                    // The group resets to index 0 ("Tất cả") and the plate text is cleared,
                    // because both belonged to the previous company; getCarGroup then rebuilds the
                    // group spinner.
                    GroupPosition = 0;
                    atvCarSelect.setText("");
                    getCarGroup(companySelected.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spChonCongTy.setSelection(CompanyPosition);


    }

    /**
     * Rebuilds the group spinner from mListGroup, selects GroupPosition, and loads vehicles for
     * the current selection through getByCompany at the end.
     */
    public void setUpCarGroupGUI() {

        // Hiển thị danh sách group của công ty đã chọn
        listGroup.clear();
        for (int i = 0; i < mListGroup.size(); i++) {
            listGroup.add(mListGroup.get(i).getName());
        }

        spChonDoi = (CustomSpinerSearchable) findViewById(R.id.spChonDoi);

        spinnerGroupAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_dropdown_item, listGroup);
        spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonDoi.setAdapter(spinnerGroupAdapter);
        spChonDoi.setSelection(GroupPosition);

        spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same stored-position guard as the company spinner, so the initial
                // setSelection does not trigger a second device request.
                if (spChonDoi.getSelectedItemPosition() != GroupPosition) {
                    GroupPosition = spChonDoi.getSelectedItemPosition();
                    carGroupSelected = mListGroup.get(GroupPosition);
                    atvCarSelect.setText("");
                    getByCompany();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getByCompany();

    }

    /**
     * Attaches a new autocomplete adapter built from mListBienSo, which getByCompany has just
     * filled.
     */
    private void setUpViewCarSelested(List<Device> phuongTienList) {
        atTimxeAdapter = null;
        Log.d("atTimxeAdapter", " null");
        atTimxeAdapter = new AutoSuggestAdapter(mContext, android.R.layout.simple_dropdown_item_1line, mListBienSo);
        atTimxeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        atvCarSelect.setAdapter(atTimxeAdapter);
        // Each touch opens the full suggestion list. Returning false lets the normal touch
        // handling (focus, cursor) run as well. If showing the list throws, the vehicles are
        // requested again.
        atvCarSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    atvCarSelect.showDropDown();
                } catch (Exception e) {
                    Log.e("Exception", " " + e.toString());
                    getByCompany();
                }
                return false;
            }
        });
        atvCarSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * Loads the company's groups and puts a synthetic group with id 0 named "Tất cả" at the front.
     * getByCompany treats id 0 as no filter, and it becomes the selected group.
     */
    private void getCarGroup(int company_id) {
        mApiService.getGroupByCompany(MyApp.token, company_id).enqueue(new Callback<CarGroupResponse>() {
            @Override
            public void onResponse(Call<CarGroupResponse> call, Response<CarGroupResponse> response) {
                // Status 1 in the body marks a usable response; anything else shows the no-data
                // toast and leaves the group spinner unchanged.
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    mListGroup = new ArrayList<>();
                    mListGroup = response.body().getGroupList();
                    CarGroup carGroup = new CarGroup();
                    carGroup.setCompanyId(companySelected.getId());
                    carGroup.setId(0);
                    carGroup.setName("Tất cả");
                    mListGroup.add(0, carGroup);
                    carGroupSelected = mListGroup.get(0);
                    GroupPosition = 0;
                    setUpCarGroupGUI();
                } else
                    Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CarGroupResponse> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                showDialogLostConnect();
            }
        });
    }

    /**
     * Fetches every device of the selected company and keeps those whose group name equals the
     * selected group's name (ignoring case), or all of them for group id 0. Plates and devices are
     * appended in lockstep, then the plate box is rebuilt.
     */
    public void getByCompany() {
        mApiService.getDeviceByCompany(MyApp.token, companySelected.getId()).enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    mListDevice = response.body().getDeviceList();
                    listXeTheoDoi = new ArrayList<>();
                    mListBienSo.clear();
                    for (int j = 0; j < mListDevice.size(); j++) {
                        String bienSo = mListDevice.get(j).getBs();
                        // Empty plates are listed as the text "null". getSerial compares against
                        // the device's real plate, so such entries never resolve to a serial.
                        if (bienSo == null || bienSo.length() < 1) {
                            bienSo = "null";
                        }
                        if (carGroupSelected.getId() == 0) {
                            mListBienSo.add(bienSo);
                            listXeTheoDoi.add(mListDevice.get(j));
                        } else {
                            if (mListDevice.get(j).getGroupName().equalsIgnoreCase(carGroupSelected.getName())) {
                                mListBienSo.add(bienSo);
                                listXeTheoDoi.add(mListDevice.get(j));
                                Log.e("DeviceStatus", "Bien so xe (" + j + "): " + bienSo + " -- Tên đội xe: " + carGroupSelected.getName());
                            }
                        }
                    }

                    setUpViewCarSelested(listXeTheoDoi);
                } else
                    Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                // Stops the pull-to-refresh indicator on both the success path and the failure
                // path.
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                swipeContainer.setRefreshing(false);
                showDialogLostConnect();
            }
        });
    }

    /**
     * Routes each clickable view: 1 and 2 select the start or the end side for the picker helpers,
     * and the Xem button branches on the current tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBeginDate:
                LogUtils.debug("BaoCao", "Click Chọn ngày bắt đầu");
                showDatePickerDialog(1);
                break;
            case R.id.tvBeginTime:
                LogUtils.debug("BaoCao", "Click Chọn giờ bắt đầu");
                showTimePickerDialog(1);
                break;
            case R.id.tvEndDate:
                LogUtils.debug("BaoCao", "Click Chọn ngày kết thúc");
                showDatePickerDialog(2);
                break;
            case R.id.tvEndTime:
                LogUtils.debug("BaoCao", "Click Chọn giờ kết thúc");
                showTimePickerDialog(2);
                break;
            case R.id.btXem: {
                if (mCurrTab == TAB_BAO_CAO) {
                    LogUtils.debug("BaoCao", "Click Xem button");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    sdf.setTimeZone(calBegin.getTimeZone());
                    // Same formatting as the chart tab: GMT+7, with the "+0700" suffix removed.
                    String dtBegin = sdf.format(calBegin.getTime()).replace("+0700", "");
                    String dtEnd = sdf.format(calEnd.getTime()).replace("+0700", "");

                    // ktra thời gian đc chọn có bị sai không
                    long diff = dateEndDate.getTime() - dateBeginDate.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);

                    InputMethodManager imm = (InputMethodManager) getBaseContext()
                            .getSystemService(getBaseContext().INPUT_METHOD_SERVICE);
                    if (imm.isActive() == true) {
                        imm.hideSoftInputFromWindow(atvCarSelect.getWindowToken(), 0);
                    }
                    String serial = getSerial(atvCarSelect.getText().toString(), listXeTheoDoi);
                    // Unlike veDoThi, this path does not check the serial's length, only that it
                    // is non-null and that at least two characters were typed.
                    if (serial != null && atvCarSelect.length() > 1) {
                        long thoiGianBatDau = calBegin.getTimeInMillis();
                        long thoiGianKetThuc = calEnd.getTimeInMillis();
                        long khoangThoiGian = (thoiGianKetThuc - thoiGianBatDau) / 1000;

                        if (khoangThoiGian / 60 / 60 / 24 > 31) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(
                                            R.string.only_view_31_ngay)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        } else if (khoangThoiGian < 0) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.chon_lai_moc_thoi_gian)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        } else {
                            if (mListBaoCao != null) {
                                mListBaoCao.removeAllViewsInLayout();
                            }
                            if (atvCarSelect.length() > 1) {
                                if (MyApp.isNetworkAvailable(this)) {
                                    getData(companySelected.getId(), serial, dtBegin, dtEnd);
                                } else
                                    Snackbar.make(btXem, R.string.ket_noi_mang, Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                            } else
                                Toast.makeText(mContext, "Không tìm thấy xe " +
                                        atvCarSelect.getText().toString(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(getBaseContext(), R.string.vui_long_chon_xe, Toast.LENGTH_SHORT).show();

                } else if (mCurrTab == TAB_DO_THI) {
                    veDoThi();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * First company load when FeatureActivity had none. It defaults to the first company when none
     * is selected, then checks that the selection still exists in the new list by id.
     */
    private void getAllCompany() {
        mApiService.getAllCompany(MyApp.token).enqueue(new Callback<CompanyInfoResponse>() {
            @Override
            public void onResponse(Call<CompanyInfoResponse> call, Response<CompanyInfoResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null &&
                        response.body().getStatus() == 1) {
                            mListCompany = new ArrayList<>();
                            mListCompany = response.body().getCompanyList();
                            if (companySelected == null) {
                                companySelected = mListCompany.get(0);
                                CompanyPosition = 0;
                            }
                            boolean exist = false;
                            for (CompanyInfo traccar : mListCompany) {
                                if (companySelected.getId() == traccar.getId()
                                        ) {
                                    exist = true;
                                }
                            }

                            // A stale selection is replaced by the first company, written to
                            // SharedPrefs and read back from there as the new companySelected.
                            if (!exist) {
                                SharedPrefs.getInstance().put("company_selected", mListCompany.get(0));
                                companySelected = SharedPrefs.getInstance().get("company_selected", CompanyInfo.class);
                            }

                            // The spinner is filled first, then groups are requested for the
                            // company that is now selected.
                            setUpChonCongTyGUI();
                            getCarGroup(companySelected.getId());

                    } else Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                } else  Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CompanyInfoResponse> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                showDialogLostConnect();
            }
        });
    }

    /**
     * Returns the serial of the first device whose plate equals bienSo, ignoring case, so with
     * duplicate plates the earliest device in the list wins. A null list or no match returns null.
     */
    private String getSerial(String bienSo, List<Device> xeTheoDoiList) {
        if (xeTheoDoiList == null) return null;
        for (Device s : xeTheoDoiList) {
            if (bienSo.equalsIgnoreCase(s.getBs()))
                return s.getSerial();
        }
        return null;
    }

    /**
     * Requests the list report for one serial and window. The refresh indicator stays on until
     * either callback runs.
     */
    public void getData(int companyId, String serial, String fromDate, String toDate) {
        swipeContainer.setRefreshing(true);

        mApiService.getNhietDoReport(MyApp.token, companyId, serial, fromDate, toDate).enqueue(new Callback<NhietDoInfoResponse>() {
            @Override
            public void onResponse(Call<NhietDoInfoResponse> call, Response<NhietDoInfoResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        handelNhietDoReportList(response.body().getData());
                    } else
                        Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                } else Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<NhietDoInfoResponse> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * A new adapter is set for every response, so an empty result clears the old rows and also
     * shows the no-data toast.
     */
    private void handelNhietDoReportList(List<NhietDoInfo> data) {
        mReportAdapter = null;
        mReportAdapter = new NhietDoAdapter(mContext, data);
        mListBaoCao.setAdapter(mReportAdapter);
        if (data.size() <= 0) {
            Toast.makeText(mContext, R.string.not_data, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the chart readings. Only a status-1 response replaces mNhietDoList; the chart is
     * cleared first, so an empty result leaves it blank with a toast.
     */
    public void getDeviceTrip(int companyId, String serial, String fromDate, String toDate) {
        swipeContainer.setRefreshing(false);

        mApiService.getDeviceTripBySerial(MyApp.token, companyId, serial, fromDate, toDate).enqueue(new Callback<DeviceTripResponse>() {
            @Override
            public void onResponse(Call<DeviceTripResponse> call, Response<DeviceTripResponse> response) {
                if (response.isSuccessful())
                    if (response.body().getStatus() == 1) {

                        mNhietDoList = response.body().getDeviceTripList();

                        if (mChart != null) {
                            mChart.clear();
                        }
                        if (mNhietDoList.size() > 0) {
                            drawDoThi();
                        } else {
                            Toast.makeText(mContext, R.string.not_data, Toast.LENGTH_LONG).show();
                        }
                    }
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DeviceTripResponse> call, Throwable t) {
                swipeContainer.setRefreshing(false);
                Toast.makeText(mContext, "Không lấy được dữ liệu từ server.\n" + t, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each tap installs a new marker carrying the tapped entry's "temperature;time" string, which
     * the marker then shows.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null) {
            return;
        }
        String data = (String) e.getData();
        Log.e("showtest", "Data: " + data);
        String content;

        content = String.format(Locale.ENGLISH, "%s", data);
        CustomMarkerView markerView = new CustomMarkerView(mContext, content, R.layout.marker_chart_nhiet_do);
        mChart.setMarkerView(markerView);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Popup for a tapped point that splits its content string into a temperature line and a time
     * line.
     */
    public class CustomMarkerView extends MarkerView {

        /**
         * Inside this inner class, findViewById resolves to the marker view's own inherited
         * method, not the activity's. Field initializers run right after the super constructor,
         * which receives the layout resource.
         */
        private TextView tvND = findViewById(R.id.tvND);
        private TextView tvTG = findViewById(R.id.tvTG);

        private String mContent;


        public CustomMarkerView(Context context, String content, int layoutResource) {
            super(context, layoutResource);
            mContent = content;
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The content string must contain a ";"; the strings built in drawDoThi always do, and
            // the text before it and the text after it fill the two lines.
            tvND.setText(mContent.split(";")[0]);
            tvTG.setText(mContent.split(";")[1]);
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centres the marker on the point, moves it 100 px further left, and places it fully
            // above the point; for example, a width of 200 gives an x offset of -200.
            return new MPPointF(-(getWidth() / 2) - 100, -getHeight());
        }
    }
}
