/*
 * Shows a fuel report for one vehicle over a chosen date range, either as a list of day rows with
 * their fuel events or as line charts. Choosing a company loads its groups, choosing a group loads
 * its devices, and the device list fills the vehicle autocomplete; each step is started by the
 * previous step's callback and shares the selection through the static fields imported from
 * FeatureActivity. The view button builds GMT+7 report strings. In list mode it calls layNhienLieu
 * directly; in chart mode it first loads chart points and then chains to layNhienLieu for the day
 * summary. handleNhienLieuReportList fills the group, countEventInfo and mFuelEventAdapter slots
 * that the nested adapters read by row position. Chart taps reach CustomMarkerView through the
 * label strings that handleNhienLieuReportChart stores in each entry.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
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
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyId;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyIdCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetFuelForChart;
import vn.garraren.app.adsungps.network.AsyncTask.GetFuelForChartCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompanyCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetNhienLieu;
import vn.garraren.app.adsungps.network.AsyncTask.GetNhienLieuCallback;
import vn.garraren.app.adsungps.network.model.BcNhienLieuTranfer;
import vn.garraren.app.adsungps.network.model.BcNhienLieuTranferResponse;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.TongHopNLTranfer;
import vn.garraren.app.adsungps.network.model.TongHopNLTranferResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.CustomSpinerSearchable;
import vn.garraren.app.adsungps.util.LogUtils;
import vn.garraren.app.adsungps.util.SharedPrefs;

import static vn.garraren.app.adsungps.feature.FeatureActivity.CompanyPosition;
import static vn.garraren.app.adsungps.feature.FeatureActivity.GroupPosition;
import static vn.garraren.app.adsungps.feature.FeatureActivity.carGroupSelected;
import static vn.garraren.app.adsungps.feature.FeatureActivity.companySelected;
import static vn.garraren.app.adsungps.feature.FeatureActivity.mListCompany;
import static vn.garraren.app.adsungps.feature.FeatureActivity.mListDevice;
import static vn.garraren.app.adsungps.feature.FeatureActivity.mListGroup;

/**
 * Serves as the chart value listener for both line charts: setData and setDataByTime register this
 * activity, so a tap on either chart reaches onValueSelected, which rebuilds both markers from the
 * tapped entry's label string.
 */
public class BaoCaoNhienLieuActivity extends BaseActivity implements OnChartValueSelectedListener {
    private AutoSuggestAdapter atTimxeAdapter;
    private ArrayAdapter<String> spinnerArrayAdapter, spinnerGroupAdapter;
    private AutoCompleteTextView atvCarSelect;
    /**
     * Group spinner labels, rebuilt by setUpCarGroupGUI in the same order as mListGroup, so one
     * spinner position indexes both lists.
     */
    final List<String> listGroup = new ArrayList<>();
    List<String> listCompanyName = new ArrayList<>();
    /**
     * mListBienSo and listXeTheoDoi are filled together in getByCompany, plate labels for the
     * autocomplete and the devices they came from, in matching order; getSerial resolves the typed
     * text against listXeTheoDoi.
     */
    List<String> mListBienSo = new ArrayList<>();
    List<Device> listXeTheoDoi = new ArrayList<>();
    //Variable
    boolean isViewChart = false;
    /**
     * Fuel at the first and last chart point, rounded in getNhienLieuReportByChart. layNhienLieu
     * reads them for the chart-mode summary, so they must be set before that call runs.
     */
    int daungay = 0, cuoingay = 0;
    Toolbar mToolbar;
    ImageButton imbtChartNL, imbtListNL;
    /**
     * Event count per day row, indexed by list position and read by NhienLieuAdapter to size each
     * row's event list. Like mFuelEventAdapter it has 31 slots, and both are cleared on every list
     * load.
     */
    private int[] countEventInfo = new int[31];
    private Context mContext;
    private Dialog loadingDialog, loadingDialogCarGroup, loadingDevice;
    private CustomSpinerSearchable spChonCongTy, spChonDoi;
    private SwipeRefreshLayout swipeContainer;
    /**
     * The Z pattern appends the zone's offset, GMT+7 as set in onCreate. The Xem handler strips it as the literal
     * text "+0700".
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * The pattern has no zone field, so this format parses strBeginReport and strEndReport, which
     * carry no offset, in the device's default zone.
     */
    private SimpleDateFormat mSdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /**
     * Parses '<report date>T<event time>' strings in the summary loop of layNhienLieu; the parse
     * only succeeds when that text begins in the yyyy-MM-dd'T'HH:mm:ss form.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private TextView tvBeginDate, tvBeginTime, tvEndDate, tvEndTime;
    private Button btXem;
    private Date dateBeginTime, dateEndTime;
    /**
     * dateBeginDate and dateEndDate feed diffInSec in the Xem handler, and that value only goes to
     * a log line.
     */
    private Date dateBeginDate, dateEndDate;
    /**
     * Report bounds as the Xem handler builds them, whole minutes with no zone. The chart response
     * handler and layNhienLieu read these fields again when the response arrives, so a later Xem
     * press changes what those callbacks use.
     */
    private String strBeginReport, strEndReport;
    private String serialSelected;
    private Calendar calBegin;
    private Calendar calEnd;
    private ListView mListTongHopNhienLieu;
    /**
     * One inner adapter per day row, replaced on every bind in NhienLieuAdapter.getView. A row
     * position of 31 or more makes that store throw, and the getView catch absorbs it.
     */
    private FuelEventAdapter[] mFuelEventAdapter =
            new FuelEventAdapter[31];
    private NhienLieuAdapter mNhienLieuAdapter;
    private TabHost tab;
    private LineChart mChart;
    private LineChart mChart2;
    View viewChart, viewList;
    /**
     * Tallest event row measured so far, in pixels, raised by the layout listener in
     * FuelEventAdapter. Once it is above 50 it replaces the 100dp estimate when NhienLieuAdapter
     * sizes an event list.
     */
    private int eventInfoHeight = 0;
    /**
     * Events of each day row, at the same index as that row in the list response. A row without a
     * status type holds null here, and readers meet that null inside their try blocks.
     */
    private ArrayList<ArrayList<EventInfoModel>> group = new ArrayList<ArrayList<EventInfoModel>>();
    /**
     * The chart points of the last chart load, kept so that a tab switch can redraw them.
     */
    private List<BcNhienLieuTranfer> lstChartNhienLieu;

    /**
     * Builds an untitled, non-cancelable dialog with a transparent window over the loading layout.
     * The two methods below build the same dialog for the group load and the device load, so each
     * request type shows and dismisses its own instance.
     */
    private void setUpLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.dialog_loading);
    }

    private void setUploadingDialogCarGroup() {
        loadingDialogCarGroup = new Dialog(this);
        loadingDialogCarGroup.setCancelable(false);
        loadingDialogCarGroup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialogCarGroup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialogCarGroup.setContentView(R.layout.dialog_loading);
    }

    private void setUploadingDevice() {
        loadingDevice = new Dialog(this);
        loadingDevice.setCancelable(false);
        loadingDevice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDevice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDevice.setContentView(R.layout.dialog_loading);
    }

    /**
     * Wires the views and handlers, then starts the selection chain: with no cached company list
     * it fetches one, otherwise it builds the company spinner at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_bao_cao_nhien_lieu);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        imbtChartNL = (ImageButton) mToolbar.findViewById(R.id.imbt_chart);
        imbtListNL = (ImageButton) mToolbar.findViewById(R.id.imbt_list);
        mToolbar.setTitle(getString(R.string.title_activity_bao_cao_nhien_lieu));
        setSupportActionBar(mToolbar);
        setOnChuyenDoiChartVsList();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        setUploadingDialogCarGroup();
        setUploadingDevice();
        tvBeginDate = (TextView) findViewById(R.id.tvBeginDate);
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        btXem = (Button) findViewById(R.id.btXem);

        atvCarSelect = (AutoCompleteTextView) findViewById(R.id.atvCarSelect);

        mListTongHopNhienLieu = (ListView) findViewById(R.id.lv_general_report);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // A pull gesture only stops the indicator. The indicator is started by the Xem handler and
        // stopped by the list handler or a failure callback.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });

        viewChart = findViewById(R.id.view_chart_nhienlieu);
        // The list view shows first, which matches isViewChart starting as false.
        viewChart.setVisibility(View.GONE);


        viewList = findViewById(R.id.view_list_nhienlieu);


        mChart = (LineChart) findViewById(R.id.linechart);
        mChart2 = (LineChart) findViewById(R.id.linechart2);
        loadTabs();

        setUpLoadingDialog();
        // mListCompany is a static field shared with FeatureActivity, so a list already loaded
        // there is reused and no request is made.
        if (FeatureActivity.mListCompany == null) {
            getAllCompany();
        } else {
            setUpChonCongTyGUI();
        }
        Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00")).getTime();
        // The calendars and mSdf use GMT+7, so the report strings carry GMT+7 wall time;
        // formatTime, mSdf1 and the display formats keep the device zone.
        calBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        calEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        mSdf.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));

        // Each view gets its own MyButtonEvent instance, and the handler dispatches on the id of
        // the clicked view.
        tvBeginDate.setOnClickListener(new MyButtonEvent());
        tvEndDate.setOnClickListener(new MyButtonEvent());
        tvBeginTime.setOnClickListener(new MyButtonEvent());
        tvEndTime.setOnClickListener(new MyButtonEvent());
        btXem.setOnClickListener(new MyButtonEvent());
        // Runs after calBegin and calEnd exist, because it sets both calendars and fills the four
        // text views and their tags from them.
        getDefaultInfor();
    }

    /**
     * Switches between list and chart mode. The Xem handler and layNhienLieu check isViewChart,
     * which is set here, and view_thong_tin is visible only in chart mode.
     */
    private void setOnChuyenDoiChartVsList() {
        imbtChartNL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isViewChart = true;
                imbtChartNL.setVisibility(View.GONE);
                imbtListNL.setVisibility(View.VISIBLE);
                viewList.setVisibility(View.GONE);
                viewChart.setVisibility(View.VISIBLE);
                findViewById(R.id.view_thong_tin).setVisibility(View.VISIBLE);
                // Reapplies the distance chart's axis setup and replays its X animation on
                // whatever data mChart already holds; nothing is fetched until Xem is pressed.
                initChartView();
            }
        });
        imbtListNL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isViewChart = false;
                imbtChartNL.setVisibility(View.VISIBLE);
                imbtListNL.setVisibility(View.GONE);
                viewList.setVisibility(View.VISIBLE);
                viewChart.setVisibility(View.GONE);
                findViewById(R.id.view_thong_tin).setVisibility(View.GONE);
                // Switching back to the list also stops a running refresh indicator, for example
                // one left on by a chart request that returned no points.
                swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * Builds tab t1 (index 0, distance chart) and tab t2 (index 1, time chart). The change
     * listener redraws from lstChartNhienLieu for the new index, and getNhienLieuReportByChart
     * uses the current index when its data arrives.
     */
    public void loadTabs() {
        tab = (TabHost) findViewById(android.R.id.tabhost);

        tab.setup();

        TabHost.TabSpec spec = tab.newTabSpec("t1");
        spec.setContent(R.id.tab1);
        spec.setIndicator(getString(R.string.tab_theo_qduong));

        tab.addTab(spec);

        spec = tab.newTabSpec("t2");
        spec.setContent(R.id.tab2);
        spec.setIndicator(getString(R.string.tab_theo_tgian));
        tab.addTab(spec);
        tab.setCurrentTab(0);
        tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.e("LoadTab", "Tab tag =" + tabId + "; index =" + tab.getCurrentTab());
                if (tab.getCurrentTab() == 0) {
                    drawChartByDistance();
                } else {
                    drawChartByTime();
                }
            }
        });
    }

    /**
     * Redraws the chart of the tab from the chart points last loaded (none before the first load).
     */
    private void drawChartByDistance() {
        if (lstChartNhienLieu != null) {
            handleNhienLieuReportChart(lstChartNhienLieu, 0);
        }
    }

    /**
     * Tab 1 counterpart of drawChartByDistance; handleNhienLieuReportChart sorts the stored list
     * in place again and stores it back into the same field.
     */
    private void drawChartByTime() {
        if (lstChartNhienLieu != null) {
            handleNhienLieuReportChart(lstChartNhienLieu, 1);
        }
    }

    /**
     * Sets up mChart for the distance plot: touch, drag and scale on, a left axis from zero with a
     * dashed grid, and the right axis off. It runs on each switch to chart mode and before each
     * tab 0 redraw, so the 2500 ms X animation plays every time.
     */
    public void initChartView() {
        mChart.setDrawGridBackground(false);

        mChart.getLegend().setForm(Legend.LegendForm.LINE);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        YAxis leftAxis = mChart.getAxisLeft();

        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // Keeps the fuel axis from dropping below zero, whatever the data.
        leftAxis.setAxisMinValue(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        mChart.getAxisRight().setEnabled(false);

        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        mChart.invalidate();
    }

    /**
     * Sets up mChart2 for the time plot. Unlike initChartView, it draws the grid background,
     * blanks the description text and installs an HH:mm formatter on the X axis, whose values are
     * the points' xTime.
     */
    public void initChartViewByTime() {
        mChart2.setDrawGridBackground(true);
        Description description = new Description();
        description.setText("");
        mChart2.setDescription(description);

        mChart2.getLegend().setForm(Legend.LegendForm.LINE);

        // enable touch gestures
        mChart2.setTouchEnabled(true);

        // enable scaling and dragging
        mChart2.setDragEnabled(true);
        mChart2.setScaleEnabled(true);

        XAxis xAxis = mChart2.getXAxis();

        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);

        xAxis.setTextColor(Color.rgb(255, 192, 56));
        xAxis.setEnabled(true);
        // Reads each X value as epoch milliseconds; toMillis on TimeUnit.MILLISECONDS returns its
        // argument unchanged. The formatter keeps its own SimpleDateFormat in the device zone.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                long millis = TimeUnit.MILLISECONDS.toMillis((long) value);
                return mFormat.format(new Date(millis));
            }
        });


        YAxis leftAxis = mChart2.getAxisLeft();
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setSpaceMin(50);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        mChart2.getAxisRight().setEnabled(false);

        mChart2.animateX(2500);
        mChart2.invalidate();
    }

    /**
     * Puts two series on mChart2 over the same X values: fuel as an unfilled black line and speed
     * as a filled red line, neither with circles or value labels. Tap highlighting is on and this
     * activity is the listener, so selecting either line shows the marker.
     */
    private void setDataByTime(ArrayList<Entry> yValues, ArrayList<Entry> yValues2) {
        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(yValues, getString(R.string.fuel_nl_theo_thoi_gian));


        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);
        set1.setLineWidth(1.5f);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setFillAlpha(65);


        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        LineDataSet set2;

        // create a dataset and give it a type
        set2 = new LineDataSet(yValues2, getString(R.string.fuel_vtoc_theo_thoi_gian));


        set2.setColor(Color.RED);
        set2.setCircleColor(Color.RED);
        set2.setLineWidth(1.5f);
        set2.setDrawCircles(false);
        set2.setDrawValues(false);
        set2.setFillAlpha(65);
        set2.setDrawFilled(true);

        dataSets.add(set2); // add the datasets
        // create a data object with the datasets
        LineData lineData = new LineData(dataSets);

        // set data
        mChart2.setData(lineData);
        mChart2.setOnChartValueSelectedListener(this);
        mChart2.setHighlightPerTapEnabled(true);


    }

    /**
     * Puts the single fuel-by-distance series on mChart as a filled black line and registers this
     * activity for taps, as setDataByTime does.
     */
    private void setData(ArrayList<Entry> dataPoints) {
        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(dataPoints, getString(R.string.fuel_nl_theo_qduong));

        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);
        set1.setLineWidth(1.5f);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setFillAlpha(65);
        set1.setDrawFilled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(dataSets);

        // set data
        mChart.setData(lineData);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setHighlightPerTapEnabled(true);
    }


    /**
     * Home closes the activity, action_about is consumed with no action, and every other id goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id != R.id.action_about) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Fills the company spinner with 'id - name' labels in mListCompany order and selects the
     * position of companySelected. Its listener starts getCarGroup, the next step of the chain.
     */
    private void setUpChonCongTyGUI() {
        listCompanyName.clear();
        // Lấy danh sách công ty
        for (CompanyInfo rowItem : mListCompany) {
            listCompanyName.add(rowItem.getId() + " - " + rowItem.getName());
        }
        // Khởi tạo spinner
        spChonCongTy = (CustomSpinerSearchable) findViewById(R.id.spChonCongTy);
        spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        spChonCongTy.setAdapter(spinnerArrayAdapter);

        // The loop does not stop at a match, so the last company with the same id wins; with no
        // match, CompanyPosition keeps its earlier static value.
        for (int i = 0; i < mListCompany.size(); i++) {
            Log.i("testspinner", companySelected.getId() + " <---> " + mListCompany.get(i).getId());
            if (companySelected.getId() == mListCompany.get(i).getId()) {
                CompanyPosition = i;
                Log.e("testspinner", companySelected.getId() + " <---> " + mListCompany.get(i).getId());
            }
        }
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spChonCongTy.setSelection(CompanyPosition);
        Log.e("testspinner", "" + CompanyPosition);
        spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a real change of position replaces companySelected, stores it under
                // 'company_selected', resets GroupPosition to the all-groups entry and clears the
                // car text. getCarGroup below runs on every call of this listener, so the group
                // list reloads even when nothing changed.
                if (spChonCongTy.getSelectedItemPosition() != CompanyPosition) {
                    CompanyPosition = spChonCongTy.getSelectedItemPosition();
                    companySelected = mListCompany.get(i);
                    SharedPrefs.getInstance().put("company_selected", companySelected);
                    GroupPosition = 0;
                    atvCarSelect.setText("");
                    atvCarSelect.clearListSelection();
                }
                getCarGroup();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the groups of companySelected, puts an all-groups entry in front and rebuilds the
     * group spinner. A timeout gets a retry-or-back dialog; any other failure gets the
     * lost-connection dialog.
     */
    public void getCarGroup() {
        loadingDialogCarGroup.show();
        new GetGroupByCompany(mContext, new GetGroupByCompanyCallback() {
            @Override
            public void onSuccess(CarGroupResponse response) {
                if (response != null && response.getStatus() == 1) {
                    Log.e("GetCarGroup", "So luong Doi xe (Group): " + response.getGroupList());

                    mListGroup = new ArrayList<>();
                    mListGroup = response.getGroupList();
                    // The added entry has id 0, which getByCompany treats as "no group filter",
                    // and it becomes the selection after every group load.
                    CarGroup carGroup = new CarGroup();
                    carGroup.setCompanyId(companySelected.getId());
                    carGroup.setId(0);
                    carGroup.setName(getString(R.string.group_all));
                    mListGroup.add(0, carGroup);
                    carGroupSelected = mListGroup.get(0); // Mặc định chọn nhóm tất cả khi chọn 1 cty mới
                    setUpCarGroupGUI();
                }

                // The loading dialog closes on any success callback, including a status other than
                // 1, which leaves the spinner unchanged.
                if (loadingDialogCarGroup.isShowing()) {
                    loadingDialogCarGroup.dismiss();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                if (loadingDialogCarGroup.isShowing()) {
                    loadingDialogCarGroup.dismiss();
                }
                // Only an exception whose message is exactly 'timeout' offers a retry: Reload
                // calls getCarGroup again and Back finishes the activity.
                if ("timeout".equals(ex.getMessage())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(BaoCaoNhienLieuActivity.this);
                    alert.setTitle(getString(R.string.title_thongbao));
                    alert.setMessage(getString(R.string.thongbao_devicestatus));
                    alert.setCancelable(false);
                    alert.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getCarGroup();
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog dialog = alert.create();
                    // The dialog is not shown when the activity is already finishing.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else {
                    showDialogLostConnect();
                }
            }
        }).execute(companySelected.getId());
    }

    /**
     * Rebuilds the group labels in mListGroup order, so spinner positions index mListGroup
     * directly. Selecting a group sets carGroupSelected, clears the car text and reloads the
     * devices through getByCompany.
     */
    public void setUpCarGroupGUI() {
        listGroup.clear();
        // Lấy danh sách đội xe
        for (CarGroup group : mListGroup) {
            listGroup.add(group.getName());
        }
        // Khởi tạo spinner chọn phòng ban
        spChonDoi = (CustomSpinerSearchable) findViewById(R.id.spChonDoi);
        spinnerGroupAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listGroup);
        spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonDoi.setAdapter(spinnerGroupAdapter);
        // Only a company change resets GroupPosition to 0; otherwise the earlier static position
        // is restored here. It must fall within the new list, because the listener indexes
        // mListGroup with it.
        spChonDoi.setSelection(GroupPosition);
        spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GroupPosition = spChonDoi.getSelectedItemPosition();
                carGroupSelected = mListGroup.get(GroupPosition);
                atvCarSelect.setText("");
                getByCompany();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns the serial of the first device whose plate equals bienso, ignoring case, or null if
     * none does. A device listed under the label 'null' because its plate is missing has a null or
     * empty getBs, which never matches, so it cannot be resolved.
     */
    private String getSerial(String bienso, List<Device> _listDevices) {
        for (Device device : _listDevices) {
            if (bienso.equalsIgnoreCase(device.getBs()))
                return device.getSerial();
        }
        return null;
    }

    /**
     * Loads the company's devices into the shared mListDevice, then rebuilds the two parallel
     * lists for the car field. The request goes by company id only, and group filtering happens
     * here on the client.
     */
    public void getByCompany() {
        loadingDevice.show();
        new GetByCompanyId(mContext, new GetByCompanyIdCallback() {
            @Override
            public void onSuccess(DeviceResponse response) {
                Log.e("DeviceStatus", "So luong Xe (Theo cong ty): " + response.getDeviceList().size());
                mListDevice = response.getDeviceList();
                listXeTheoDoi.clear();
                mListBienSo.clear();
                for (int i = 0; i < mListDevice.size(); i++) {
                    String _bienso;

                    _bienso = mListDevice.get(i).getBs();
                    // A missing or empty plate still gets a label, so the two lists stay aligned
                    // index by index.
                    if (_bienso == null || _bienso.length() < 1)
                        _bienso = "null";
                    // Only devices that report isNhienLieu are offered. With the all-groups entry
                    // (id 0) every such device is kept; otherwise its group name must equal the
                    // selected group's name, ignoring case.
                    if (mListDevice.get(i).isNhienLieu()) {
                        if (carGroupSelected.getId() == 0) {
                            mListBienSo.add(_bienso);
                            listXeTheoDoi.add(mListDevice.get(i));
                        } else {
                            if (mListDevice.get(i).getGroupName().equalsIgnoreCase(carGroupSelected.getName())) {
                                mListBienSo.add(_bienso);
                                listXeTheoDoi.add(mListDevice.get(i));
                            }
                        }

                    }
                }

                setUpViewCarSelested();
                loadingDevice.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                loadingDevice.dismiss();
                if ("timeout".equals(ex.getMessage())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(BaoCaoNhienLieuActivity.this);
                    alert.setTitle(getString(R.string.title_thongbao));
                    alert.setMessage(getString(R.string.thongbao_devicestatus));
                    alert.setCancelable(false);
                    alert.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getByCompany();
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog dialog = alert.create();
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else {
                    showDialogLostConnect();
                }
            }
        }).execute(companySelected.getId());
        Log.e("GetByCompanyId", "GetByCompanyId: " + companySelected.getId());
    }

    /**
     * Replaces the autocomplete adapter with the current plate list; touching the field opens the
     * suggestions.
     */
    private void setUpViewCarSelested() {
        // Auto complete text
        atTimxeAdapter = null;
        Log.d("atTimxeAdapter", " null" + mListBienSo.size());
        atTimxeAdapter = new AutoSuggestAdapter(mContext, android.R.layout.simple_dropdown_item_1line, mListBienSo);
        atTimxeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        atvCarSelect.setAdapter(atTimxeAdapter);
        atvCarSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // If opening the dropdown throws, the device list is fetched again, which
                    // rebuilds this adapter.
                    atvCarSelect.showDropDown();
                } catch (Exception e) {
                    Log.e("Exception", " " + e.toString());
                    getByCompany();
                }
                // Returning false lets the touch carry on to the text field, so focus and the
                // cursor still work.
                return false;
            }
        });
        atvCarSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches all companies into the shared mListCompany. If no company was chosen before, the
     * first one becomes companySelected, and then the spinner is built. A status other than 1
     * leaves the screen without a company spinner, and any failure shows the lost-connection
     * dialog.
     */
    public void getAllCompany() {
        new GetAllCompany(mContext, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse response) {
                if (response != null && response.getStatus() == 1) {
                    Log.e("GetRole", "So luong Cong ty: " + response.getCompanyList().size());
                    mListCompany = new ArrayList<>();
                    mListCompany = response.getCompanyList();
                    if (companySelected == null) {
                        companySelected = mListCompany.get(0);
                        CompanyPosition = 0;
                    }
                    setUpChonCongTyGUI();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                showDialogLostConnect();
            }
        }).execute();
    }

    /**
     * Requests the day rows through GetNhienLieu, passing all four arguments as strings, and hands
     * a status 1 result to handleNhienLieuReportList. Failures are ignored, and the refresh
     * indicator stays as it is.
     */
    public void getNhienLieuReport(int customerId, String serial, String start, String stop) {
        new GetNhienLieu(mContext, new GetNhienLieuCallback() {
            @Override
            public void onSuccess(TongHopNLTranferResponse tongHopBaoCaoTranferResponse) {
                if (tongHopBaoCaoTranferResponse.getStatus() == 1) {
                    List<TongHopNLTranfer> lstTongHopNL = tongHopBaoCaoTranferResponse.getTongHopNlTranfers();
                    handleNhienLieuReportList(lstTongHopNL);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }).execute(String.valueOf(customerId), serial, start, stop);

    }

    //Hàm lấy dữ liệu nhiên liệu
    public void layNhienLieuInChart(int customerId, String serial, String start, String stop) {
        // Sends the same Retrofit request as layNhienLieu for one serial, but only reports the
        // record count in a toast and the log; the list and summary views are not touched.
        List<String> lstSerial = new ArrayList<>();
        lstSerial.add(serial);
        API.getAPIMainService().getNhienLieuLog(MyApp.token, customerId, lstSerial, start, stop).enqueue(new Callback<TongHopNLTranferResponse>() {
            @Override
            public void onResponse(Call<TongHopNLTranferResponse> call, Response<TongHopNLTranferResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus() == 1) {
                        List<TongHopNLTranfer> lstTongHopNL = response.body().getTongHopNlTranfers();

                        Toast.makeText(mContext, "Số lương Record: " + lstTongHopNL.size(), Toast.LENGTH_SHORT).show();
                        LogUtils.error("okhttp", "Số lương Record: " + lstTongHopNL.size());
                    } else {
                        Toast.makeText(mContext, "Không nhận được dữ liệu", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "No data", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<TongHopNLTranferResponse> call, Throwable t) {
            }
        });
    }

    //Hàm lấy dữ liệu nhiên liệu
    public void layNhienLieu(int customerId, String serial, String start, String stop) {
        // Requests the day rows for one serial over Retrofit, whose callbacks run on the main
        // thread on Android, so views are updated directly. A status 1 body rebuilds the list
        // through handleNhienLieuReportList, and in chart mode the same body also yields the
        // summary.
        List<String> lstSerial = new ArrayList<>();
        lstSerial.add(serial);
        API.getAPIMainService().getNhienLieuLog(MyApp.token, customerId, lstSerial, start, stop).enqueue(new Callback<TongHopNLTranferResponse>() {
            @Override
            public void onResponse(Call<TongHopNLTranferResponse> call, Response<TongHopNLTranferResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus() == 1) {
                        List<TongHopNLTranfer> lstTongHopNL = response.body().getTongHopNlTranfers();

                        Toast.makeText(mContext, "Số lương Record: " + lstTongHopNL.size(), Toast.LENGTH_SHORT).show();
                        LogUtils.error("okhttp", "Số lương Record: " + lstTongHopNL.size());
                        handleNhienLieuReportList(lstTongHopNL);
                        // In chart mode this call comes after getNhienLieuReportByChart, which has
                        // already set daungay and cuoingay from the first and last chart points.
                        if (isViewChart) {
                            Log.e("DATEBegin", strBeginReport);
                            Log.e("DATEend", strEndReport);
                            // NLQD sums the positive event values whose time falls within the
                            // report bounds. The loop reads group, which handleNhienLieuReportList
                            // has just rebuilt from these same rows.
                            int NLQD = 0;
                            for (int i = 0; i < lstTongHopNL.size(); i++) {
                                Log.e("DATE ", lstTongHopNL.get(i).getDateTime());
                                try {
                                    // A null group entry or an unparseable time or value throws
                                    // here, and the catch ends only the current row's scan.
                                    for (int j = 0; j < group.get(i).size(); j++) {
                                        Log.e("DATE" + i + " " + j, group.get(i).get(j).getEventInfoTime());

                                        // With one day row, every event time is joined to the
                                        // begin date. With two rows, row 0 uses the begin date and
                                        // row 1 the end date. With three or more rows neither
                                        // branch applies, and NLQD stays 0.
                                        if (group.size() == 1) {
                                            Date tgian = formatTime.parse(strBeginReport.split("T")[0] + "T" + group.get(i).get(j).EventInfoTime);
                                            Date tgianDauNgay = mSdf1.parse(strBeginReport);
                                            Date tgianCuoiNgay = mSdf1.parse(strEndReport);
                                            // Both bounds are inclusive. For example, with bounds
                                            // 00:00:00.000 and 23:59:00.000 on the same date, an
                                            // event at 23:59:30 is left out.
                                            if (tgian.getTime() >= tgianDauNgay.getTime() && tgian.getTime() <= tgianCuoiNgay.getTime()) {
                                                // Values must be whole numbers for Integer.parseInt,
                                                // so a value such as '12.5' throws into the catch
                                                // below. Values that are zero or negative are
                                                // skipped, so only additions count.
                                                if (Integer.parseInt(group.get(i).get(j).getEventInfoValue()) > 0) {
                                                    NLQD += Integer.parseInt(group.get(i).get(j).getEventInfoValue());
                                                }

                                            }
                                        } else if (group.size() == 2) {
                                            Date tgian = null;
                                            if (i == 0) {
                                                tgian = formatTime.parse(strBeginReport.split("T")[0] + "T" + group.get(i).get(j).EventInfoTime);
                                            } else if (i == 1) {
                                                tgian = formatTime.parse(strEndReport.split("T")[0] + "T" + group.get(i).get(j).EventInfoTime);
                                            }
                                            Date tgianDauNgay = mSdf1.parse(strBeginReport);
                                            Date tgianCuoiNgay = mSdf1.parse(strEndReport);
                                            if (tgian.getTime() >= tgianDauNgay.getTime() && tgian.getTime() <= tgianCuoiNgay.getTime()) {
                                                if (Integer.parseInt(group.get(i).get(j).getEventInfoValue()) > 0) {
                                                    NLQD += Integer.parseInt(group.get(i).get(j).getEventInfoValue());
                                                }

                                            }
                                        }

                                    }
                                } catch (Exception ex) {
                                    Log.e("ERROR", ex.getMessage());
                                }

                            }
                            // Consumption is start minus end plus additions. For example, daungay
                            // 120, cuoingay 80 and added events totalling 50 give haophi 40 + 50 =
                            // 90.
                            int haophi = (daungay - cuoingay) + NLQD;
                            ((TextView) findViewById(R.id.tv_dau_ngay)).setText(String.format("%d %s", daungay, getString(R.string.str_unit_lit)));
                            ((TextView) findViewById(R.id.tv_tieu_thu)).setText(String.format("%d %s", haophi, getString(R.string.str_unit_lit)));
                            ((TextView) findViewById(R.id.tv_con_lai)).setText(String.format("%d %s", cuoingay, getString(R.string.str_unit_lit)));
                        }
                    } else {
                        Toast.makeText(mContext, "Không nhận được dữ liệu", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "No data", Toast.LENGTH_SHORT).show();
                }

            }

            // A network failure stops the refresh indicator and shows the lost-connection dialog.
            // A non-success HTTP code or a status other than 1 only shows a toast and leaves the
            // indicator running.
            @Override
            public void onFailure(Call<TongHopNLTranferResponse> call, Throwable t) {
                swipeContainer.setRefreshing(false);
                showDialogLostConnect();
            }
        });
    }

    //Lấy dữ liệu biểu đồ nhiên liệu
    public void getNhienLieuReportByChart(int customerId, String serial, String start, String stop) {
        // Loads chart points through GetFuelForChart. A non-empty status 1 result is drawn for the
        // current tab and sets daungay and cuoingay, and then layNhienLieu is called with the same
        // bounds for the list and the summary. The timeout and failure callbacks post their UI
        // work through runOnUiThread.
        new GetFuelForChart(mContext, new GetFuelForChartCallback() {
            @Override
            public void onSuccess(BcNhienLieuTranferResponse bcNhienLieuTranferResponse) {
                if (bcNhienLieuTranferResponse.getStatus() == 1) {

                    List<BcNhienLieuTranfer> lstBCNL = bcNhienLieuTranferResponse.getBcNhienLieuTranfers();
                    // An empty result draws nothing and makes no list request, and the refresh
                    // indicator started by Xem keeps running.
                    if (lstBCNL.size() > 0) {
                        handleNhienLieuReportChart(lstBCNL, tab.getCurrentTab());
                        daungay = 0;
                        cuoingay = 0;
                        // handleNhienLieuReportChart has just sorted this list in place, so index
                        // 0 and the last index are its ends in sort order. For example, fuel
                        // values of 119.6 and 80.4 give 120 and 80.
                        daungay = Math.round(lstBCNL.get(0).getFuel());
                        cuoingay = Math.round(lstBCNL.get(lstBCNL.size() - 1).getFuel());
                        Log.e("NLDAU", "" + daungay);
                        Log.e("NLCUOI", "" + cuoingay);
                        // The serial is resolved again from the car field's text when the response
                        // arrives, while the bounds come from the fields set by the last Xem
                        // press.
                        layNhienLieu(companySelected.getId(), getSerial(atvCarSelect.getText().toString(), listXeTheoDoi), strBeginReport, strEndReport);
                    }
                }
            }

            // A timeout only shows the no-data toast; the refresh indicator is not stopped here.
            @Override
            public void onTimeOut() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(false);
                        showDialogLostConnect();
                    }
                });
            }
        }).execute(String.valueOf(customerId), serial, start, stop);

    }




    /**
     * Draws either chart from one point list and keeps that list in lstChartNhienLieu for tab
     * switches. Each entry carries a ';'-separated label string as its data, which onValueSelected
     * hands to CustomMarkerView; the first field of that string decides how the marker reads it.
     */
    private void handleNhienLieuReportChart(List<BcNhienLieuTranfer> lstNhienLieu, int tabIndex) {
        // The same list object is stored and then sorted, so the caller also sees the sorted
        // order.
        lstChartNhienLieu = lstNhienLieu;
        Log.e("ReportChart", "Số lượng Record:  " +
                lstNhienLieu.size());

        // Hiển thị biểu đồ dữ liệu nhiên liệu

        Collections.sort(lstNhienLieu);
        // The chart drawn depends on the tab given: the one current when the data arrives, or
        // the one switched to. Tab 0 plots fuel against km, and tab 1 plots fuel and speed
        // against time.
        if (tabIndex == 0) {
            ArrayList<Entry> yValues = new ArrayList<>();

            for (int i = 0; i < lstNhienLieu.size(); i++) {

                // A new HH:mm formatter in the device zone turns the point's xTime into its time
                // field.
                SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

                long millis = TimeUnit.MILLISECONDS.toMillis(lstNhienLieu.get(i).getxTime());
                String test = mFormat.format(new Date(millis));
                // The tab 0 label has five fields, starting with code 0. For example, fuel 45.0,
                // speed 60 and getTichLuyKm 12500 at 08:30 give '0;Nl: 45.0;Vt: 60.0;Km: 12.5;Tg:
                // 08:30'. %.1f follows the default locale, so some locales write a comma as the
                // decimal mark.
                String tt = String.format("%d;Nl: %.1f;Vt: %.1f;Km: %.1f;Tg: %s", 0, lstNhienLieu.get(i).getFuel(), (lstNhienLieu.get(i).getSpeed()) / 1.0, (lstNhienLieu.get(i).getTichLuyKm()) / 1000.0, test);

                // X is getTichLuyKm divided by 1000, so 12500 is plotted at 12.5; Y is the fuel
                // value.
                yValues.add(new Entry(lstNhienLieu.get(i).getTichLuyKm() / 1000f, lstNhienLieu.get(i).getFuel(), tt));
            }
            // Show Chart
            initChartView();
            setData(yValues);
        } else if (tabIndex == 1) {
            ArrayList<Entry> yValues = new ArrayList<Entry>();
            ArrayList<Entry> yValues2 = new ArrayList<Entry>();
            for (int i = 0; i < lstNhienLieu.size(); i++) {

                SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

                long millis = TimeUnit.MILLISECONDS.toMillis(lstNhienLieu.get(i).getxTime());
                String test = mFormat.format(new Date(millis));
                // The tab 1 label has the same four fields without a code. Each series adds its
                // own prefix, 1 for fuel and 2 for speed, so the marker knows which value the
                // tapped line shows.
                String tt = String.format(";Nl: %.1f;Vt: %.1f;Km: %.1f;Tg: %s", lstNhienLieu.get(i).getFuel(), (lstNhienLieu.get(i).getSpeed()) / 1.0, (lstNhienLieu.get(i).getTichLuyKm()) / 1000.0, test);

                // Both series use xTime as X, which the time axis formatter reads back as epoch
                // milliseconds.
                yValues.add(new Entry(lstNhienLieu.get(i).getxTime(), lstNhienLieu.get(i).getFuel(), "1" + tt));

                yValues2.add(new Entry(lstNhienLieu.get(i).getxTime(), lstNhienLieu.get(i).getSpeed(), "2" + tt));
            }
            // Show Chart
            initChartViewByTime();
            setDataByTime(yValues, yValues2);
        }


    }

    /**
     * Turns each day row's ';'-joined event strings into EventInfoModel lists in group, records
     * their counts and installs a new NhienLieuAdapter over the rows. layNhienLieu and
     * getNhienLieuReport call it on a status 1 response.
     */
    private void handleNhienLieuReportList(List<TongHopNLTranfer> lstTongHopNL) {

        // Every slot is cleared first, so rows from an earlier, longer result leave no adapters or
        // counts behind.
        for (int i = 0; i < 31; i++) {
            mFuelEventAdapter[i] = null;
            countEventInfo[i] = 0;
        }
        group.clear();
        for (int i = 0; i < lstTongHopNL.size(); i++) {
            ArrayList<EventInfoModel> listEventInfo = new ArrayList<EventInfoModel>();
            if (lstTongHopNL.get(i).getDeviceStatusType() != null) {

                // Limit -1 keeps trailing empty fields, and the type string alone decides how many
                // events are built. The time, value and address strings need at least as many
                // fields, or the indexing below throws out of this method.
                String arrayStatus[] = lstTongHopNL.get(i).getDeviceStatusType().toString().split(";", -1);
                int arrayStatusLength = arrayStatus.length;

                String arrayStatusTime[] = lstTongHopNL.get(i).getThayDoiNlTime().toString().split(";", -1);
                String arrayStatusValue[] = lstTongHopNL.get(i).getFuelValue().toString().split(";", -1);
                String arrayStatusAddresses[] = lstTongHopNL.get(i).getActionLocation().toString().split(";", -1);
                Log.d("EventAddress", " " + Arrays.toString(arrayStatusAddresses));
                Log.d("EventAddress", " " + arrayStatus.length);
                // The last split field is never turned into an event, so the strings are expected
                // to end with ';'. For example, 'A;B;' splits into 'A', 'B' and '' and yields two
                // events.
                for (int j = 0; j < arrayStatusLength - 1; j++) {
                    EventInfoModel eventInfoModel = new EventInfoModel();
                    eventInfoModel.setEventInfoTime(arrayStatusTime[j]);
                    eventInfoModel.setEventInfoType(arrayStatus[j]);
                    eventInfoModel.setEventInfoAddress(arrayStatusAddresses[j]);
                    eventInfoModel.setEventInfoValue(arrayStatusValue[j]);
                    listEventInfo.add(j, eventInfoModel);

                }
                // group.add runs before the count is stored, so for a row index of 31 or more
                // group still gets its entry, while the array store throws and is caught.
                try {
                    group.add(i, listEventInfo);
                    countEventInfo[i] = listEventInfo.size();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Log.d("DeviceStatusType", " = " + lstTongHopNL.get(i).getDeviceStatusType());
                try {
                    // A row without a status type gets a null placeholder, so later rows keep
                    // their index in group.
                    group.add(i, null);

                    countEventInfo[i] = 0;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }

        // A new adapter is made on every load, and the refresh indicator stops here in both list
        // and chart mode.
        mNhienLieuAdapter = null;
        mNhienLieuAdapter = new NhienLieuAdapter(mContext, lstTongHopNL);
        mListTongHopNhienLieu.setAdapter(mNhienLieuAdapter);
        swipeContainer.setRefreshing(false);
        if (lstTongHopNL.size() <= 0) {
            Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Builds a marker from the tapped entry's label string and sets it on both charts, giving each
     * chart its own instance. A null entry is ignored. An entry with no data becomes the text
     * 'null', which matches no marker branch, so the marker keeps its layout text.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;
        String hihi = (String) e.getData();
        Log.e("showtest", "Data: " + hihi);
        String tt = String.format(Locale.ENGLISH, "%s", hihi);

        CustomMarkerView mv1 = new CustomMarkerView(mContext, tt, R.layout.marker_chart);
        String tt2 = String.format(Locale.ENGLISH, "%s", hihi);

        CustomMarkerView mv2 = new CustomMarkerView(mContext, tt2, R.layout.marker_chart);

        mChart.setMarkerView(mv1);
        mChart2.setMarkerView(mv2);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Sets the default range to today: both date fields show the begin calendar's date as
     * dd/MM/yyyy, begin moves to 00:00 and end to 23:59:30, and the time fields and their tags
     * show HH:mm.
     */
    public void getDefaultInfor() {
        // Hien thi ngay gio mac dinh
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String curDate = sdf.format(calBegin.getTime());
        // Set current date into TextView
        tvBeginDate.setText(curDate);
        tvEndDate.setText(curDate);

        // The seconds and milliseconds of calBegin keep their current values, so opening the
        // screen at 10:15:42 gives 00:00:42. The Xem handler cuts both bounds to whole minutes, so
        // the request still starts at 00:00:00.000.
        calBegin.set(Calendar.HOUR_OF_DAY, 0);
        calBegin.set(Calendar.MINUTE, 0);
        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 30);
        // Set current time
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String curEndTime = sdf1.format(calEnd.getTime());
        tvEndTime.setText(curEndTime);
        // The tags hold the HH:mm text that showTimePickerDialog splits to pre-fill its picker.
        tvEndTime.setTag(sdf1.format(calEnd.getTime()));
        String curBeginTime = sdf1.format(calBegin.getTime());
        tvBeginTime.setText(curBeginTime);
        tvBeginTime.setTag(sdf1.format(calBegin.getTime()));


        // Each pair comes from the same calendar, so the date and time fields hold the same
        // instants here.
        dateBeginDate = calBegin.getTime();
        dateEndDate = calEnd.getTime();
        dateBeginTime = calBegin.getTime();
        dateEndTime = calEnd.getTime();
    }


    /**
     * Opens a date picker for the begin field (1) or the end field (2), pre-filled from that
     * field's day/month/year text. On confirmation it writes the new date to the text view and to
     * the matching calendar.
     */
    private void showDatePickerDialog(final int BeginOrEnd) {
        DatePickerDialog.OnDateSetListener datePickerListener
                = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                switch (BeginOrEnd) {
                    case 1:
                        // The text is written without zero padding, and the split on '/' below
                        // still reads it when the picker opens again.
                        tvBeginDate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                        // Calendar.set(year, month, day) keeps the hour and minute, so after a
                        // date change begin stays at 00:00 and end at 23:59.
                        calBegin.set(selectedYear, selectedMonth, selectedDay);
                        dateBeginDate = calBegin.getTime();
                        break;
                    case 2:
                        tvEndDate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                        calEnd.set(selectedYear, selectedMonth, selectedDay);
                        dateEndDate = calEnd.getTime();
                        break;
                }

            }
        };

        switch (BeginOrEnd) {
            case 1:
                String strDateB = "" + tvBeginDate.getText();
                String arrrB[] = strDateB.split("/");
                int dayB = Integer.parseInt(arrrB[0]);
                // The text holds a 1-based month while the picker takes a 0-based one, hence the
                // -1; onDateSet adds 1 again for the text.
                int monthB = Integer.parseInt(arrrB[1]) - 1;
                int yearB = Integer.parseInt(arrrB[2]);
                // set date picker for current date

                DatePickerDialog beginDatePickerDialog = new DatePickerDialog(mContext,
                        datePickerListener, yearB, monthB,
                        dayB);
                beginDatePickerDialog.setTitle("Chọn ngày");
                beginDatePickerDialog.show();
                break;
            case 2:
                String strDateE = "" + tvEndDate.getText();
                String arrrE[] = strDateE.split("/");
                int dayE = Integer.parseInt(arrrE[0]);
                int monthE = Integer.parseInt(arrrE[1]) - 1;
                int yearE = Integer.parseInt(arrrE[2]);
                // set date picker for current date
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(mContext,
                        datePickerListener, yearE, monthE,
                        dayE);
                endDatePickerDialog.setTitle("Chọn ngày");
                endDatePickerDialog.show();
                break;
        }
    }

    /**
     * Opens a 24-hour time picker for begin (1) or end (2), pre-filled from the field's tag, and
     * applies the chosen hour and minute to the matching calendar and text.
     */
    private void showTimePickerDialog(final int BeginOrEnd) {

        TimePickerDialog.OnTimeSetListener timePickerListener;
        timePickerListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The tag keeps the unpadded 'H:m' form, for example 9:5, which the split on ':'
                // reads back; the visible text is formatted as 09:05 in the calendars' zone.
                String strTime = selectedHour + ":" + selectedMinute;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                sdf.setTimeZone(calBegin.getTimeZone());
                switch (BeginOrEnd) {
                    case 1:
                        tvBeginTime.setTag(strTime);
                        calBegin.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calBegin.set(Calendar.MINUTE, selectedMinute);
                        dateBeginTime = calBegin.getTime();
                        String curBeginTime = sdf.format(calBegin.getTime());
                        tvBeginTime.setText(curBeginTime);
                        break;
                    case 2:
                        tvEndTime.setTag(strTime);
                        calEnd.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calEnd.set(Calendar.MINUTE, selectedMinute);
                        dateEndTime = calEnd.getTime();
                        String curEndTime = sdf.format(calEnd.getTime());
                        tvEndTime.setText(curEndTime);
                        break;
                }
            }
        };


        switch (BeginOrEnd) {
            case 1:
                String strTimeB = "" + tvBeginTime.getTag();
                String arrrB[] = strTimeB.split(":");
                int hourB = Integer.parseInt(arrrB[0]);
                int minB = Integer.parseInt(arrrB[1]);
                // set time picker for current time
                TimePickerDialog beginTimePickerDialog = new TimePickerDialog(mContext,
                        timePickerListener, hourB, minB, true);
                beginTimePickerDialog.setTitle("Chọn giờ");
                beginTimePickerDialog.show();
                break;
            case 2:
                String strTimeE = "" + tvEndTime.getTag();
                String arrrE[] = strTimeE.split(":");
                int hourE = Integer.parseInt(arrrE[0]);
                int minE = Integer.parseInt(arrrE[1]);
                // set time picker for current time
                TimePickerDialog endTimePickerDialog = new TimePickerDialog(mContext,
                        timePickerListener, hourE, minE, true);
                endTimePickerDialog.setTitle("Chọn giờ");
                endTimePickerDialog.show();
                break;
        }
    }

    /**
     * Walks the view tree depth first and removes the touch and click listeners from every leaf
     * view; the ViewGroups themselves keep theirs.
     */
    public void disableChildsOnTouch(ViewGroup root) {
        int childcount = root.getChildCount();
        for (int i = 0; i < childcount; i++) {
            View childView = root.getChildAt(i);

            if (childView instanceof ViewGroup)

                disableChildsOnTouch((ViewGroup) childView);

            else {

                childView.setOnTouchListener(null);

                childView.setOnClickListener(null);

            }

        }

    }


    /**
     * One fuel event of a day row: the time, type, value and address strings taken from the same
     * index of the four split strings. The summary loop in layNhienLieu reads EventInfoTime
     * directly.
     */
    public class EventInfoModel {
        private String EventInfoTime;
        private String EventInfoType;
        private String EventInfoValue;
        private String EventInfoAddress;

        public String getEventInfoTime() {
            return EventInfoTime;
        }

        public String getEventInfoType() {
            return EventInfoType;
        }

        public String getEventInfoValue() {
            return EventInfoValue;
        }

        public String getEventInfoAddress() {
            return EventInfoAddress;
        }

        public void setEventInfoTime(String _EventInfoTime) {
            this.EventInfoTime = _EventInfoTime;
        }

        public void setEventInfoType(String _EventInfoType) {
            this.EventInfoType = _EventInfoType;
        }

        public void setEventInfoValue(String _EventInfoValue) {
            this.EventInfoValue = _EventInfoValue;
        }

        public void setEventInfoAddress(String _EventInfoAddress) {
            this.EventInfoAddress = _EventInfoAddress;
        }
    }

    /**
     * Binds one list item per day row: the date, run time, fuel figures and two km values, plus a
     * nested ListView of that day's events taken from group and countEventInfo at the same
     * position.
     */
    public class NhienLieuAdapter extends BaseAdapter implements View.OnClickListener,
            AdapterView.OnItemLongClickListener {
        private Context mContext;
        private List<TongHopNLTranfer> mData;
        private LayoutInflater mInflater = null;
        private TongHopNLTranfer tempValues = null;

        // Constructor
        public NhienLieuAdapter(Context _context, List<TongHopNLTranfer> _data) {
            mContext = _context;
            mData = _data;
            mInflater = LayoutInflater.from(_context);
        }

        @Override
        public int getCount() {
            if (mData.size() < 0)
                return 1;
            else
                return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return the position, not the row object; getView reads the row
            // from mData by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only a newly inflated row has its views looked up and stored in the tag; a recycled row
         * reuses the stored holder.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final NhienLieuAdapter.ViewHolder vHoder;
            View vi = convertView;
            if (convertView == null) {
                vi = mInflater.inflate(R.layout.list_nhienlieu_item, null);
                vHoder = new NhienLieuAdapter.ViewHolder();


                vHoder.tvDateTime = (TextView) vi.findViewById(R.id.tvDateTime);
                vHoder.tvRunTime = (TextView) vi.findViewById(R.id.tvRunTime);
                vHoder.tvFuelBefore = (TextView) vi.findViewById(R.id.tvFuelBefore);
                vHoder.tvFuelUse = (TextView) vi.findViewById(R.id.tvFuelUse);
                vHoder.tvFuelRemaining = (TextView) vi.findViewById(R.id.tvFuelRest);

                vHoder.tvKmGps = (TextView) vi.findViewById(R.id.tvKmGps);
                vHoder.tvKmCo = (TextView) vi.findViewById(R.id.tvKmCo);
                // list fuel event
                vHoder.lloNoEvent = (LinearLayout) vi.findViewById(R.id.lloNoEvent);
                vHoder.lloListEventTitle = (LinearLayout) vi.findViewById(R.id.lloListEventTitle);
                vHoder.lloEventList = (LinearLayout) vi.findViewById(R.id.lloEventList);
                disableChildsOnTouch(vHoder.lloEventList);
                vHoder.lvFuelEvent = (ListView) vi.findViewById(R.id.lvFuelEvent);
                // The inner list is made non-interactive: no choice mode, no click or long click,
                // and the listeners in its subtree are cleared.
                vHoder.lvFuelEvent.setChoiceMode(ListView.CHOICE_MODE_NONE);
                vHoder.lvFuelEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    }
                });
                vHoder.lvFuelEvent.setClickable(false);
                vHoder.lvFuelEvent.setLongClickable(false);
                disableChildsOnTouch(vHoder.lvFuelEvent);
                vi.setTag(vHoder);
            } else
                vHoder = (NhienLieuAdapter.ViewHolder) convertView.getTag();

            if (mData.size() > 0) {
                try {
                    tempValues = null;
                    tempValues = mData.get(position);

                    Log.d("NhienLieuAdapter", String.format(" %d", tempValues.getOverTimeInday()));
                    // The run time is split into hours by integer division and minutes by the
                    // remainder of 60, so 135 shows ' 2 h : 15' followed by the minute unit
                    // string.
                    String temp = String.format(String.format(" %d h ",
                            (int) Math.floor(tempValues.getOverTimeInday() / 60)));
                    Log.d("NhienLieuAdapter", " " + temp);

                    String temp1 = String.format(String.format(" %d %s",
                            (tempValues.getOverTimeInday() % 60),
                            mContext.getResources().getString(R.string.str_unit_min)));
                    Log.d("NhienLieuAdapter", " " + temp1);
                    vHoder.tvRunTime.setText(temp + ":" + temp1);

                    // Only the date part before 'T' is shown.
                    vHoder.tvDateTime.setText(tempValues.getDateTime().split("T")[0]);
                    vHoder.tvFuelBefore.setText(String.format("%d %s",
                            (int) Math.round(tempValues.getNhienLieuDauNgay()),
                            mContext.getResources().getString(R.string.str_unit_lit)));
                    vHoder.tvFuelUse.setText(String.format("%d %s", (int) Math.round(tempValues.getNhienLieuTieuThu()),
                            mContext.getResources().getString(R.string.str_unit_lit)));

                    // sumEvent adds the day's positive event values. A null group entry or a
                    // non-numeric value throws into the catch, which keeps the sum gathered up to
                    // that point.
                    double sumEvent = 0;
                    try {

                        if (group.get(position).size() > 0) {
                            for (int j = 0; j < group.get(position).size(); j++) {

                                if (Double.parseDouble(group.get(position).get(j).getEventInfoValue()) > 0) {
                                    sumEvent += Double.parseDouble(group.get(position).get(j).getEventInfoValue());
                                }


                            }
                        }
                    } catch (Exception ex) {
                        Log.e("ex", ex.getMessage());
                    }
                    // Remaining fuel is start minus consumed plus additions. For example, 100 at
                    // the start, 35 consumed and one +20 event give 85.
                    double r = (tempValues.getNhienLieuDauNgay() - tempValues.getNhienLieuTieuThu()) + sumEvent;
                    Log.e("Fuel", r + "");
                    vHoder.tvFuelRemaining.setText(String.format("%d %s", (int) Math.round(r),
                            mContext.getResources().getString(R.string.str_unit_lit)));

                    // Both km values are divided by 1000 and rounded, so 12500 shows '13 km'.
                    vHoder.tvKmGps.setText(String.format("%d km", (int) Math.round(tempValues.getKmGps() / 1000.0)));
                    vHoder.tvKmCo.setText(String.format("%d km", (int) Math.round(tempValues.getKmCo() / 1000.0)));

                    Log.d("ArrayStatusLength", " " + tempValues.getDeviceStatusType());
                    if (tempValues.getDeviceStatusType() != null) {
                        // Each bind creates a new inner adapter over the group entry at this
                        // position and sets it on the inner list.
                        mFuelEventAdapter[position] = null;
                        if (mFuelEventAdapter[position] == null) {
                            mFuelEventAdapter[position] = new FuelEventAdapter(mContext, group.get(position));
                            vHoder.lvFuelEvent.setAdapter(mFuelEventAdapter[position]);
                        } else {
                            mFuelEventAdapter[position].notifyDataSetChanged();
                        }
                        int listItemCount = countEventInfo[position];
                        // The height starts as 100dp per event, converted to pixels; for example,
                        // 3 events at density 2 give 600 px.
                        int lloHeight = (int) (listItemCount * 100 * BaoCaoNhienLieuActivity.this.getResources().getDisplayMetrics().density);

                        LinearLayout.LayoutParams lloLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                lloHeight);
                        vHoder.lloEventList.setLayoutParams(lloLayoutParams);
                        Log.d("BaoCaoNhienLieuPro", " lloHeight = " + lloHeight);
                        // Once a measured event row is taller than 50 px, the height becomes that
                        // row height times the count; 3 events of 120 px give 360 px.
                        if (eventInfoHeight > 50) {
                            lloHeight = eventInfoHeight * listItemCount;
                            lloLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    lloHeight);
                            vHoder.lloEventList.setLayoutParams(lloLayoutParams);
                            Log.d("BaoCaoNhienLieuPro", " lloHeight = " + lloHeight);
                        }
                        // With no events, the no-event view shows and the event list collapses to
                        // height 0.
                        if (listItemCount > 0) {
                            vHoder.lloNoEvent.setVisibility(View.GONE);
                            vHoder.lloListEventTitle.setVisibility(View.VISIBLE);
                        } else {
                            vHoder.lloNoEvent.setVisibility(View.VISIBLE);
                            vHoder.lloListEventTitle.setVisibility(View.GONE);
                            lloLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    0);
                            vHoder.lloEventList.setLayoutParams(lloLayoutParams);
                        }
                    } else {
                        // Rows without a status type get the same empty layout as rows with zero
                        // events.
                        vHoder.lloNoEvent.setVisibility(View.VISIBLE);
                        vHoder.lloListEventTitle.setVisibility(View.GONE);
                        LinearLayout.LayoutParams lloLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0);
                        vHoder.lloEventList.setLayoutParams(lloLayoutParams);
                    }
                } catch (Exception e) {
                    // Any failure while binding, such as a row index past the 31 adapter slots, is
                    // logged and leaves the row as far as it was bound.
                    Log.e("BaoCaoNhienLieuPro", "fail!");
                }
            }
            return vi;
        }

        @Override
        public void onClick(View v) {
        }


        private class OnItemClickListener implements View.OnClickListener {
            private int mPosition;

            OnItemClickListener(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View v) {

            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            return false;
        }

        public class ViewHolder {
            public TextView tvDateTime;
            public TextView tvRunTime;
            public TextView tvFuelBefore;
            public TextView tvFuelUse;
            public TextView tvFuelRemaining;
            public TextView tvKmGps;
            public TextView tvKmCo;
            public LinearLayout lloNoEvent;
            public LinearLayout lloListEventTitle;
            public LinearLayout lloEventList;
            public ListView lvFuelEvent;
        }
    }

    /**
     * Binds one event per row of the nested list and reports the tallest measured row height back
     * to eventInfoHeight, which NhienLieuAdapter uses to size these lists.
     */
    public class FuelEventAdapter extends BaseAdapter implements View.OnClickListener,
            AdapterView.OnItemLongClickListener {
        private Context mContext;
        private List data;
        private LayoutInflater inflater = null;
        private EventInfoModel tempValues = null;

        int i = 0;

        private FuelEventAdapter.OnItemClickListener mOnItemClickListener;

        // Constructor

        public FuelEventAdapter(Context _mContext, List _data) {
            mContext = _mContext;
            data = _data;
            inflater = LayoutInflater.from(_mContext);
        }

        @Override
        public int getCount() {
            if (data.size() < 0)
                return 1;
            else
                return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("LongLogTag")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FuelEventAdapter.ViewHolder1 vHoder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_sukiennhienlieu_item, null);
                vHoder = new FuelEventAdapter.ViewHolder1();

                vHoder.tvFuelEventTime = (TextView) convertView.findViewById(R.id.tvFuelEventTime);
                vHoder.tvFuelEventType = (TextView) convertView.findViewById(R.id.tvFuelEventType);
                vHoder.tvFuelEventValue = (TextView) convertView.findViewById(R.id.tvFuelEventValue);
                vHoder.tvFuelEventAddress = (TextView) convertView.findViewById(R.id.tvFuelEventAddress);

                convertView.setTag(vHoder);
            } else
                vHoder = (FuelEventAdapter.ViewHolder1) convertView.getTag();

            if (data.size() > 0) {
                try {
                    tempValues = null;
                    tempValues = (EventInfoModel) data.get(position);
                    // A 'T' in the time text is shown as a space.
                    vHoder.tvFuelEventTime.setText(tempValues.getEventInfoTime().replace("T", " "));
                    vHoder.tvFuelEventType.setText(tempValues.getEventInfoType());
                    Log.e("test_fuel", tempValues.getEventInfoType());

                    // The first non-blank character of the value picks the style: a '-' value is
                    // shown as is in orange, a value with no sign gets a '+' prefix in the primary
                    // color, and a '+' value is kept in the primary color. An empty value throws
                    // at charAt(0), and the catch leaves the value and address views unchanged.
                    if (tempValues.getEventInfoValue().trim().charAt(0) == '-') {
                        vHoder.tvFuelEventValue.setText(tempValues.getEventInfoValue());
                        vHoder.tvFuelEventValue.setTextColor(BaoCaoNhienLieuActivity.this.getResources().getColor(R.color.orange));
                    } else if (tempValues.getEventInfoValue().trim().charAt(0) != '+') {
                        vHoder.tvFuelEventValue.setText("+" + tempValues.getEventInfoValue());
                        vHoder.tvFuelEventValue.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    } else {
                        vHoder.tvFuelEventValue.setText(tempValues.getEventInfoValue());
                        vHoder.tvFuelEventValue.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    }
                    vHoder.tvFuelEventAddress.setText(tempValues.getEventInfoAddress());

                    Log.d("FuelEventAdapter get view: ", "success!");
                } catch (Exception e) {
                    Log.e("FuelEventAdapter get view: ", "fail!");
                }
            }
            final View myView = convertView;
            ViewTreeObserver vto = convertView.getViewTreeObserver();
            // After layout, each bound row reports its height once and then unregisters. A row
            // taller than any seen before raises eventInfoHeight and makes the outer adapter
            // rebind, so the event lists are resized to the measured height.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void onGlobalLayout() {
                    myView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = myView.getHeight();
                    // The value only ever grows, so the rebinding stops once no row is taller than
                    // the recorded height.
                    if (eventInfoHeight < myView.getHeight()) {
                        eventInfoHeight = myView.getHeight();
                        Log.d("FuelEventAdapter get view: ", " eventInfoHeight = " + eventInfoHeight);
                        mNhienLieuAdapter.notifyDataSetChanged();
                        Log.e("Refresh view", " by mCustomsAdapter6.notifyDataSetChanged");
                    }
                }
            });
            return convertView;
        }


        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }

        public class ViewHolder1 {
            //EventInfo view holder
            public TextView tvFuelEventTime;
            public TextView tvFuelEventType;
            public TextView tvFuelEventValue;
            public TextView tvFuelEventAddress;
        }

        private class OnItemClickListener implements View.OnClickListener {
            private int mPosition;

            OnItemClickListener(int position) {
                mPosition = position;

            }

            @Override
            public void onClick(View v) {
            }
        }
    }


    /**
     * Routes taps by view id: the date fields open a picker, the time fields show a notice instead
     * of a picker, and the view button checks the range and starts the request.
     */
    private class MyButtonEvent implements View.OnClickListener {

        /**
         * one and two are the begin and end codes that the picker methods switch on.
         */
        int one = 1;
        int two = 2;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvBeginDate:
                    showDatePickerDialog(one);
                    break;
                case R.id.tvEndDate:
                    showDatePickerDialog(two);
                    break;
                case R.id.tvBeginTime:
                   // Tapping a time field shows a fixed notice dialog instead of a time picker, so
                   // begin stays at 00:00 and end at 23:59 as getDefaultInfor set them.
                   new AlertDialog.Builder(BaoCaoNhienLieuActivity.this)
                            .setTitle("Thông báo")
                            .setMessage(Html.fromHtml("<b>Báo cáo nhiên liệu</b> chỉ được xem theo ngày, không xem theo giờ. Vui lòng chọn lại!"))
                            .setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                    break;
                case R.id.tvEndTime:
                   new AlertDialog.Builder(BaoCaoNhienLieuActivity.this)
                            .setTitle("Thông báo")
                            .setMessage(Html.fromHtml("<b>Báo cáo nhiên liệu</b> chỉ được xem theo ngày, không xem theo giờ. Vui lòng chọn lại!"))
                            .setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                    break;
                case R.id.btXem:
                    // The time is cut to whole minutes by splitting on ':' and appending
                    // ":00.000". For example, "<date>T23:59:30.123+0700" becomes
                    // "<date>T23:59:00.000". mSdf formats in GMT+7, the calendars' zone, and the
                    // literal text "+0700" is removed. mSdf1 later parses both strings with a
                    // pattern that has no zone field.
                    strBeginReport = mSdf.format(calBegin.getTime()).replace("+0700", "").split(":")[0] + ":" + mSdf.format(calBegin.getTime()).replace("+0700", "").split(":")[1] + ":00.000";
                    strEndReport = mSdf.format(calEnd.getTime()).replace("+0700", "").split(":")[0] + ":" + mSdf.format(calEnd.getTime()).replace("+0700", "").split(":")[1] + ":00.000";
                    // diffInMs is taken from dateBeginDate and dateEndDate and only feeds the
                    // diffInSec log line at the end.
                    long diffInMs = dateEndDate.getTime() - dateBeginDate.getTime();
                    long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                    InputMethodManager imm = (InputMethodManager) BaoCaoNhienLieuActivity.this.getBaseContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard from the car field before any dialog or request.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(atvCarSelect.getWindowToken(), 0);
                    }
                    // More than one character is required in the car field, and the text must
                    // match a listed device so that the serial sent is not null.
                    if (atvCarSelect.getText().toString().length() > 1 && getSerial(atvCarSelect.getText().toString(), listXeTheoDoi) != null) {
                        // The range checks use whole-unit differences between the calendars, by
                        // integer division. For example, 00:00:42 to 23:59:30 on one date is 86328
                        // seconds, 1438 minutes, 23 hours and 0 days.
                        long time1 = calBegin.getTimeInMillis();
                        long time2 = calEnd.getTimeInMillis();
                        long millisDiff = time2 - time1;
                        long seconds = millisDiff / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;

                        // More than 30 whole days is refused. With begin at 00:00 and end at
                        // 23:59, this allows at most 31 calendar dates, for example day 1 to day
                        // 31 of a month.
                        if (days > 30) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.only_view_30_ngay)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).show();
                        } else if (seconds < 0) {
                            // A negative difference, meaning the end is before the begin, is
                            // refused with its own message; neither refusal sends a request.
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.chon_lai_moc_thoi_gian)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).show();
                        }
                        // Kiem tra so ngay bao cao
                        else {
                            // The indicator turns on before the mode check, and the 24-hour
                            // refusal turns it off again.
                            swipeContainer.setRefreshing(true);
                            if (isViewChart) {
                                // Chart mode accepts at most 24 whole hours, so with the default
                                // times only a single date passes; two dates give 47 hours.
                                if (hours > 24) {
                                    swipeContainer.setRefreshing(false);
                                    new AlertDialog.Builder(mContext)
                                            .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                            .setMessage(String.format(getString(R.string.only_bao_cao_24_gio)))
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                }
                                            }).show();
                                } else {
                                    getNhienLieuReportByChart(companySelected.getId(), getSerial(atvCarSelect.getText().toString(), listXeTheoDoi), strBeginReport, strEndReport);
                                    Log.e("strBeginReport", strBeginReport);
                                    Log.e("strEndReport", strEndReport);
                                }
                            } else {
                                // List mode goes straight to layNhienLieu for the whole range.
                                layNhienLieu(companySelected.getId(), getSerial(atvCarSelect.getText().toString(), listXeTheoDoi), strBeginReport, strEndReport);
                            }
                        }
                    } else {
                        // Shown when the car text has one character or fewer, or matches no listed
                        // device.
                        Toast.makeText(getBaseContext(), R.string.vui_long_chon_xe, Toast.LENGTH_SHORT).show();
                    }
                    // These lines are logged on every press, refused ones included.
                    Log.i("GenneralReport: ", "strBeginReport: " + strBeginReport);
                    Log.i("GenneralReport: ", "strEndReport: " + strEndReport);
                    Log.i("GenneralReport: ", "diffInSec: " + diffInSec);
                    Log.i("TongHopNhienLieu: ", "Serial: " + getSerial(atvCarSelect.getText().toString(), listXeTheoDoi));
                    break;

            }
        }
    }

    /**
     * Marker that shows three fields of the tapped entry's label string. Its content is fixed when
     * it is built, and onValueSelected builds a new one for each tap.
     */
    public class CustomMarkerView extends MarkerView {

        private TextView tvNL;
        private TextView tvQD;
        private TextView tvTG;
        private String mContent;

        public CustomMarkerView(Context context, String content, int layoutResource) {
            super(context, layoutResource);
            // find the component with the matching id
            tvNL = (TextView) findViewById(R.id.tvNL);
            tvQD = (TextView) findViewById(R.id.tvQD);
            tvTG = (TextView) findViewById(R.id.tvTG);
            mContent = content;
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // The ';' fields are 0 the code, 1 fuel, 2 speed, 3 km and 4 time. Code 0 (distance
            // chart) and code 1 (time chart fuel line) show field 1, and code 2 (speed line) shows
            // field 2; fields 3 and 4 fill the other two views in all three cases. Any other code
            // leaves the views as inflated.
            if (mContent.split(";")[0].equals("0")) {
                tvNL.setText(mContent.split(";")[1]);
                Log.e("showtest", "Thoi gian: " + mContent.split(";")[1]);
                tvQD.setText(mContent.split(";")[3]);
                Log.e("showtest", "Thoi gian: " + mContent.split(";")[3]);
                tvTG.setText(mContent.split(";")[4]);
                Log.e("showtest", "Thoi gian: " + tvTG.getText());
            } else if (mContent.split(";")[0].equals("1")) {
                tvNL.setText(mContent.split(";")[1]);
                tvQD.setText(mContent.split(";")[3]);
                tvTG.setText(mContent.split(";")[4]);
            } else if (mContent.split(";")[0].equals("2")) {
                tvNL.setText(mContent.split(";")[2]);
                tvQD.setText(mContent.split(";")[3]);
                tvTG.setText(mContent.split(";")[4]);
            }

            // Called after the texts are set, so the base class works with the new content.
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centers the marker horizontally, shifted a further 50 px left, and places its bottom
            // at the point; a marker 200 px wide gets an X offset of -150.
            return new MPPointF(-(getWidth() / 2) - 50, -getHeight());
        }
    }
}
