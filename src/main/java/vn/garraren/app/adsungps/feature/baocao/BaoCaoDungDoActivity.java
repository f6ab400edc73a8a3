/*
 * Shows a vehicle stop report for one vehicle over a chosen time range, reached by picking a
 * company, then a vehicle group, then a licence plate. Company, group and device lists live in
 * static fields of FeatureActivity and are reused when already loaded; each level's load rebuilds
 * its spinner, and the group spinner's setup triggers the device fetch, so the chain runs company,
 * then groups, then devices. Date and time pickers edit two GMT+7 calendars. The Xem button checks
 * the plate and the range, then requests the report and lists the returned DevicePause rows.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyId;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyIdCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompanyCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetPauseReport;
import vn.garraren.app.adsungps.network.AsyncTask.GetPauseReportCallback;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DevicePause;
import vn.garraren.app.adsungps.network.model.DevicePauseResponse;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.CustomSpinerSearchable;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Keeps the current selection in FeatureActivity statics so that other screens reading those
 * fields see the same company and group.
 */
public class BaoCaoDungDoActivity extends BaseActivity {


    private AutoSuggestAdapter atTimxeAdapter;
    private AutoCompleteTextView atvCarSelect;
    private ArrayAdapter<String> spinnerArrayAdapter;
    private ArrayAdapter<String> spinnerGroupAdapter;

    private Context mContext;
    /**
     * Group names in the same order as FeatureActivity.mListGroup, so a spinner position indexes
     * both lists.
     */
    final List<String> listGroup = new ArrayList<String>();
    /**
     * Filled together with listXeTheoDoi in getByCompany: plates feed the autocomplete, and
     * devices are searched by plate to find the serial.
     */
    List<String> mListBienSo = new ArrayList<>();
    List<Device> listXeTheoDoi = new ArrayList<>();
    /**
     * Begin and end of the report range in GMT+7; the request strings and the 48-hour check both
     * read these.
     */
    private Calendar calBegin;
    private Calendar calEnd;
    private TextView tvBeginDate, tvBeginTime, tvEndDate, tvEndTime;
    private Button btXem;
    /**
     * dateEndDate and dateBeginDate feed only the logged diffInSec; the begin/end time fields are
     * assigned but not read in this class.
     */
    private Date dateBeginDate, dateEndDate, dateBeginTime, dateEndTime;
    private String strBeginReport, strEndReport;

    private CustomSpinerSearchable spChonCongTy;
    private CustomSpinerSearchable spChonDoi;

    List<String> listCompanyName = new ArrayList<>();
    private String serialSelected;



    private ListView mListBaoCao;
    private SwipeRefreshLayout swipeContainer;
    private DevicePauseAdapter mReportAdapter;
    /**
     * Disabled while a report request is running and re-enabled in both callbacks.
     */
    ViewGroup viewScreen;

    /**
     * Formats in GMT+7, the calendars' zone, set in onCreate; the +0700 suffix is stripped when
     * the report is requested.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_cao_dung_do);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;

        // Must run after setContentView, since it looks up every view by id.
        initView();
    }



    private void initView() {
        viewScreen = (ViewGroup) findViewById(R.id.view_screen);

        tvBeginDate = (TextView) findViewById(R.id.tvBeginDate);
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);

        btXem = (Button) findViewById(R.id.btXem);

        atvCarSelect = (AutoCompleteTextView) findViewById(R.id.atvCarSelect);

        mListBaoCao = (ListView) findViewById(R.id.lv_general_report);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down only stops the spinner; reports load only from the Xem button.
                swipeContainer.setRefreshing(false);
            }
        });

        // Reuses the company list if FeatureActivity already loaded it; otherwise getAllCompany
        // fetches it and then also calls getCarGroup.
        if (FeatureActivity.mListCompany == null) {
            getAllCompany();
        }else {
            setUpChonCongTyGUI();
        }

        // When mListCompany is also null, this group request is skipped unless a company was
        // already selected, because getCarGroup executes only with a non-null companySelected.
        if (FeatureActivity.mListGroup == null) {
            getCarGroup();
        } else {
            setUpCarGroupGUI();
        }

        //default day check
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        Date dateNow = c.getTime();

        calBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        calEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        // Gives mSdf the calendars' zone, so its Z field prints +0700, which the Xem handler
        // strips.
        mSdf.setTimeZone(calBegin.getTimeZone());

        tvBeginDate.setOnClickListener(new MyButtonEvent());
        tvEndDate.setOnClickListener(new MyButtonEvent());
        tvBeginTime.setOnClickListener(new MyButtonEvent());
        tvEndTime.setOnClickListener(new MyButtonEvent());
        btXem.setOnClickListener(new MyButtonEvent());

        // Needs calBegin and calEnd from the lines above, because it resets their time of day.
        getDefaultInfor();
    }


    private void setUpChonCongTyGUI() {

        // Labels are "id - name" in mListCompany order, so the spinner position equals the list
        // index.
        listCompanyName.clear();
        for (CompanyInfo companyInfo : FeatureActivity.mListCompany) {
            listCompanyName.add(companyInfo.getId() + " - " + companyInfo.getName());
        }

        spChonCongTy = (CustomSpinerSearchable) findViewById(R.id.spChonCongTy);

        spinnerArrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        spChonCongTy.setAdapter(spinnerArrayAdapter);

        // set current company pos
        for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
            if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(i).getId()) {
                FeatureActivity.CompanyPosition = i;
            }
        }

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Selecting the position that is already current, including the callback fired by
                // setSelection below, is ignored; only a real change resets the group, clears the
                // plate and reloads groups.
                if (spChonCongTy.getSelectedItemPosition() != FeatureActivity.CompanyPosition) {
                    FeatureActivity.CompanyPosition = spChonCongTy.getSelectedItemPosition();
                    FeatureActivity.companySelected = FeatureActivity.mListCompany.get(i);
                    Log.e("CompanySelected", FeatureActivity.companySelected.getId() + " - " + FeatureActivity.companySelected.getName()
                            + " ==== Đội xe: " + FeatureActivity.carGroupSelected.getId() + " - " + FeatureActivity.carGroupSelected.getName());
                    // Persists the chosen company so it survives beyond this screen.
                    SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);

                    // The reload below puts the "all" entry at index 0, so position 0 matches it.
                    FeatureActivity.GroupPosition = 0;
                    atvCarSelect.setText("");

                    getCarGroup();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Called after the listener is attached; the guard above keeps this call from triggering a
        // reload.
        spChonCongTy.setSelection(FeatureActivity.CompanyPosition);
    }

    public void getCarGroup() {
        GetGroupByCompany groupByCompanyWc = new GetGroupByCompany(mContext, new GetGroupByCompanyCallback() {
            @Override
            public void onSuccess(CarGroupResponse carGroupResponse) {
                // Any status other than 1, or a null response, leaves the old group list and
                // spinner untouched.
                if (carGroupResponse != null && carGroupResponse.getStatus() == 1) {
                    Log.e("GetCarGroup", "So luong Doi xe (Group): " + carGroupResponse.getGroupList());

                    FeatureActivity.mListGroup = new ArrayList<>();
                    FeatureActivity.mListGroup = carGroupResponse.getGroupList();

                    // A synthetic group with id 0 is put first; getByCompany treats id 0 as "no
                    // filter" and keeps every device.
                    final CarGroup allGroup = new CarGroup();
                    allGroup.setCompanyId(FeatureActivity.companySelected.getId());
                    allGroup.setId(0);
                    allGroup.setName("Tất cả");

                    FeatureActivity.mListGroup.add(0, allGroup);

                    FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(0);
                    FeatureActivity.GroupPosition = 0;

                    setUpCarGroupGUI();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showDialogLostConnect();
            }
        });
        // The callback is built in any case, but the request runs only once a company is selected.
        if (FeatureActivity.companySelected != null ) {
            groupByCompanyWc.execute(FeatureActivity.companySelected.getId());
        }
    }

    public void setUpCarGroupGUI() {

        // Rebuilt from scratch so that names line up with mListGroup after each reload.
        listGroup.clear();

        for (CarGroup carGroup : FeatureActivity.mListGroup) {
            listGroup.add(carGroup.getName());
        }

        spChonDoi = (CustomSpinerSearchable) findViewById(R.id.spChonDoi);

        spinnerGroupAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item  , listGroup);
        spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // set adapter to spinner
        spChonDoi.setAdapter(spinnerGroupAdapter);
        // Set before the listener is attached, so this initial selection cannot trigger a device
        // reload.
        spChonDoi.setSelection(FeatureActivity.GroupPosition);
        spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same guard as the company spinner: only a changed position updates
                // carGroupSelected and refetches devices.
                if (spChonDoi.getSelectedItemPosition() != FeatureActivity.GroupPosition) {
                    FeatureActivity.GroupPosition = spChonDoi.getSelectedItemPosition();
                    FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(FeatureActivity.GroupPosition);
                    atvCarSelect.setText("");
                    getByCompany();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs on every call, so each time groups are loaded or reused, the device list and plate
        // suggestions are rebuilt for the current group.
        getByCompany();
    }

    /**
     * Matches the plate against each device's getBs() ignoring case and returns the first match's
     * serial, or null if none matches. For example, typed "51a-123" finds a device whose plate is
     * "51A-123". A device without a plate never matches, because equalsIgnoreCase(null) is false.
     */
    private String getSerial(String licensePlate, List<Device> deviceListInfo) {

        String eSerial = null;
        for (Device d : deviceListInfo) {
            if (licensePlate.equalsIgnoreCase(d.getBs()))
                return d.getSerial();
            }

        return eSerial;

    }

    public void getByCompany() {
        GetByCompanyId byCompanyIdAsync = new GetByCompanyId(mContext, new GetByCompanyIdCallback() {
            @Override
            public void onSuccess(DeviceResponse response) {
                // The whole company's devices are fetched; filtering by group happens below, on
                // the client.
                Log.e("DeviceStatus", "So luong Xe (Theo cong ty): " + response.getDeviceList().size());
                FeatureActivity.mListDevice = response.getDeviceList();

                listXeTheoDoi.clear();
                mListBienSo.clear();

                for (int i = 0; i < FeatureActivity.mListDevice.size(); i++) {
                    String bienSo = FeatureActivity.mListDevice.get(i).getBs();

                    // A missing plate becomes the text "null", so mListBienSo stays index-aligned
                    // with listXeTheoDoi.
                    if (bienSo == null || bienSo.length() < 1) {
                        bienSo = "null";
                    }

                    // Id 0 is the "all" entry from getCarGroup; every other group filters by name,
                    // ignoring case.
                    if (FeatureActivity.carGroupSelected.getId() == 0) {
                        mListBienSo.add(bienSo);
                        listXeTheoDoi.add(FeatureActivity.mListDevice.get(i));
                    } else {
                        if (FeatureActivity.mListDevice.get(i).getGroupName().equalsIgnoreCase   (FeatureActivity.carGroupSelected.getName())) {
                            mListBienSo.add(bienSo);
                            listXeTheoDoi.add(FeatureActivity.mListDevice.get(i));
                            Log.e("DeviceStatus", "Bien so xe (" + i + "): " + bienSo + " -- Tên đội xe: " + FeatureActivity.carGroupSelected.getName());
                        }
                    }

                }

                // Rebuilds the plate suggestions from the freshly filled mListBienSo.
                setUpViewCarSelested();
            }

            @Override
            public void onFailure(Exception e) {
                showDialogLostConnect();
            }
        });

        // Unlike getCarGroup, this does not check companySelected first; callers reach it only
        // after a company has been chosen.
        byCompanyIdAsync.execute(FeatureActivity.companySelected.getId());
        Log.e("GetByCompanyId", "GetByCompanyId: " + FeatureActivity.companySelected.getId());
    }

    private void setUpViewCarSelested() {
        // set adapter to autocompletetext view
        atTimxeAdapter = null;
        Log.d("atTimxeAdapter", " null");
        // A new adapter over mListBienSo each time, so suggestions reflect the latest group
        // filter.
        atTimxeAdapter = new AutoSuggestAdapter(mContext,
                android.R.layout.simple_dropdown_item_1line, mListBienSo);
        atTimxeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        atvCarSelect.setAdapter(atTimxeAdapter);

        // Any touch opens the full suggestion list; if showing it throws, the device list is
        // reloaded. Returning false lets the normal touch handling (focus, cursor) proceed.
        atvCarSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    atvCarSelect.showDropDown();
                }catch (Exception e) {
                    Log.e("Exception"," "+e.toString());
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

    public void getAllCompany() {
        GetAllCompany allCompanyAsync = new GetAllCompany(mContext, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse response) {

                // Only status 1 is accepted; otherwise nothing is set up.
                if (response != null &&  response.getStatus() == 1) {

                    Log.e("GetRole", "So luong Cong ty: " + response.getCompanyList().size());

                    FeatureActivity.mListCompany = new ArrayList<>();
                    FeatureActivity.mListCompany = response.getCompanyList();

                    // Defaults to the first company only when none was selected earlier, so a
                    // previous choice is kept.
                    if (FeatureActivity.companySelected == null) {
                        FeatureActivity.companySelected = FeatureActivity.mListCompany.get(0);
                        FeatureActivity.CompanyPosition = 0;
                    }
                    // The company spinner is built first, then groups are requested for
                    // companySelected.
                    setUpChonCongTyGUI();
                    getCarGroup();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showDialogLostConnect();
            }
        });

        allCompanyAsync.execute();
    }

    /**
     * Action bar item handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            // Consumed without any action.
            case R.id.action_about:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The task receives its four arguments as strings in this order: company id, device serial,
     * begin time, end time.
     */
    public void getGeneralReport(int companyId, String serialNumber, String timebegin, String timeEnd) {
        GetPauseReport generalReportAsync = new GetPauseReport(mContext, new GetPauseReportCallback() {
            @Override
            public void onSuccess(DevicePauseResponse dpr) {
                // Any status other than 1 shows "not found" and leaves the previous list in place.
                if (dpr.getStatus() == 1) {
                    List<DevicePause> report = dpr.getDevicePauseLogList();
                    handelGeneralReportList(report);
                }
                else {
                    Toast.makeText(mContext, R.string.not_found_data, Toast.LENGTH_LONG).show();
                }
                // Both callbacks undo what the Xem handler set before the call: the refresh
                // spinner stops and the screen is re-enabled.
                swipeContainer.setRefreshing(false);
                MyApp.disableView(false, viewScreen);
            }

            @Override
            public void onFailure(Exception e) {
                swipeContainer.setRefreshing(false);
                MyApp.disableView(false, viewScreen);
                Toast.makeText(mContext, R.string.loi_ket_noi, Toast.LENGTH_LONG).show();
            }
        });
        generalReportAsync.execute(String.valueOf(companyId), serialNumber, timebegin, timeEnd);
    }

    private void handelGeneralReportList(final List<DevicePause> report) {

        mReportAdapter = null;
        // Replaces the adapter even for an empty result, so old rows are cleared before the "no
        // data" toast.
        mReportAdapter = new DevicePauseAdapter(mContext, report);
        mListBaoCao.setAdapter(mReportAdapter);

        if (report.size() <= 0) {
            Toast.makeText(mContext, R.string.not_data, Toast.LENGTH_LONG).show();

        }
    }


    public void getDefaultInfor() {
        final SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // calBegin still holds the current instant here, so both date labels show today as
        // dd/MM/yyyy.
        String strNow = fmt.format(calBegin.getTime());

        tvBeginDate.setText(strNow);
        tvEndDate.setText(strNow);

        // range defaults to 00:00 - 23:59:30 of the current day
        calBegin.set(Calendar.HOUR_OF_DAY, 0);
        calBegin.set(Calendar.MINUTE, 0);
        calBegin.set(Calendar.SECOND, 0);
        calBegin.set(Calendar.MILLISECOND, 0);

        // calEnd's milliseconds are not reset, so the end keeps the milliseconds of the moment the
        // calendar was created.
        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 30);


        final SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String end = f.format(calEnd.getTime());
        tvEndTime.setText(end);
        String begin = f.format(calBegin.getTime());
        tvBeginTime.setText(begin);

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The tags hold "HH:mm" text that showTimePickerDialog parses to seed its picker.
        tvEndTime.setTag(timeFormat.format(calEnd.getTime()));
        tvBeginTime.setTag(timeFormat.format(calBegin.getTime()));

        // set initial value
        dateBeginDate = calBegin.getTime();
        dateEndDate = calEnd.getTime();

        dateBeginTime = calBegin.getTime();
        dateEndTime = calEnd.getTime();
    }

    /**
     * Routes all five clickable views by id; one and two are the begin/end codes passed to the
     * pickers.
     */
    private class MyButtonEvent implements View.OnClickListener {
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
                    showTimePickerDialog(one);
                    break;
                case R.id.tvEndTime:
                    showTimePickerDialog(two);
                    break;
                case R.id.btXem:
                    // Z writes the offset of mSdf's zone, GMT+7, so
                    // "...T00:00:00.000+0700" is sent as "...T00:00:00.000".
                    strBeginReport = mSdf.format(calBegin.getTime()).replace("+0700", "");
                    strEndReport = mSdf.format(calEnd.getTime()).replace("+0700", "");
                    //set duration time
                    long diff = dateEndDate.getTime() - dateBeginDate.getTime();
                    long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);

                    // Hides the keyboard left open by the plate field before any dialog or toast
                    // appears.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(atvCarSelect.getWindowToken(), 0);
                    }

                    // The text must have at least two characters and match a plate in
                    // listXeTheoDoi; getSerial turns it into the serial of the request.
                    if (atvCarSelect.getText().toString().length() > 1 && getSerial(atvCarSelect.getText().toString(), listXeTheoDoi) != null) {

                        // selected range must be at most 48h and not negative
                        long startTime = calBegin.getTimeInMillis();
                        long endTime = calEnd.getTimeInMillis();

                        long timeDiff = (endTime - startTime) / 1000 ;
                        long minute = (timeDiff/60);
                        long hour = (minute/60);
                        long day = (hour/24);

                        if (hour > 48) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.only_view_bao_cao_48_gio)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which){}
                                    }).show();
                        } else if (timeDiff < 0){
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.chon_lai_moc_thoi_gian)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which){}
                                    }).show();
                        } else {
                            //kiem tra trang thai ket noi
                            if (MyApp.isNetworkAvailable(BaoCaoDungDoActivity.this)) {
                                // Show pullTo refresh
                                swipeContainer.setRefreshing(true);
                                // The screen stays disabled until one of getGeneralReport's
                                // callbacks re-enables it.
                                MyApp.disableView(true, viewScreen);
                                getGeneralReport(FeatureActivity.companySelected.getId(), getSerial(atvCarSelect.getText().toString(), listXeTheoDoi), strBeginReport, strEndReport);
                            } else {
                                Snackbar.make(btXem, R.string.ket_noi_mang, Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                                swipeContainer.setRefreshing(false);
                            }
                        }

                    } else {
                        Toast.makeText(mContext, R.string.vui_long_chon_xe, Toast.LENGTH_SHORT).show();
                    }
                    // These logs run on every Xem press, whether or not a request was sent.
                    Log.i("GenneralReport: ", "strBeginReport: " + strBeginReport);
                    Log.i("GenneralReport: ", "strEndReport: " + strEndReport);
                    Log.i("GenneralReport: ", "diffInSec: " + diffInSec);
                    Log.i("PauseReport: ", "Serial: " + getSerial(atvCarSelect.getText().toString(),listXeTheoDoi ));
                // The btXem case has no break, so it falls through here, where the default case
                // only breaks.
                default:
                    break;
            }
        }
    }

    /**
     * beginOrEnd is 1 for the range begin and 2 for the end, matching MyButtonEvent's one and two.
     */
    private void showDatePickerDialog(final int beginOrEnd) {

        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                switch (beginOrEnd) {
                    case (1):
                        // The label is written without zero padding, for example day 5 with month
                        // index 2 becomes "5/3/..."; the parser below splits on "/" and accepts
                        // both this and the padded default.
                        tvBeginDate.setText(day + "/" + (month + 1) + "/" + year);
                        // Only the date changes; the hour, minute and second chosen earlier are
                        // kept.
                        calBegin.set(year, month, day);
                        dateBeginDate = calBegin.getTime();

                        break;
                    case (2):
                        tvEndDate.setText(day + "/" + (month + 1) + "/" + year);
                        calEnd.set(year, (month), day);
                        dateEndDate = calEnd.getTime();

                        break;
                }
            }
        };

        switch (beginOrEnd) {
            case (1): {
                // Seeds the picker from the label; the month is reduced by 1 because
                // DatePickerDialog months start at 0.
                String sdate = "" + tvBeginDate.getText().toString();
                String[] parts = sdate.split("/");
                int day = Integer.parseInt(parts[0]);
                int month = Integer.parseInt(parts[1]) - 1;
                int year = Integer.parseInt(parts[2]);

                final DatePickerDialog dialog = new DatePickerDialog(mContext, mDateSetListener, year, month, day);
                dialog.setTitle("Chọn ngày");
                dialog.show();
                break;

            }
            case (2): {
                String sdate = "" + tvEndDate.getText().toString();
                String[] parts = sdate.split("/");
                int day = Integer.parseInt(parts[0]);
                int month = Integer.parseInt(parts[1]) - 1;
                int year = Integer.parseInt(parts[2]);

                final DatePickerDialog dialog = new DatePickerDialog(mContext, mDateSetListener, year, month, day);
                dialog.setTitle("Chọn ngày");
                dialog.show();
                break;

            }
        }
    }

    private void showTimePickerDialog(final int beginOrEnd) {

        TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // The tag is stored unpadded as "H:m", for example 7:05 becomes "7:5", which still
                // splits and parses when the picker reopens.
                String sTime = hour + ":" + minute;
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // Uses the calendar's GMT+7 zone, so the label shows the same hour and minute that
                // were picked.
                timeFormat.setTimeZone(calBegin.getTimeZone());
                switch (beginOrEnd) {
                    case (1): {
                        tvBeginTime.setTag(sTime);
                        // Seconds are left unchanged, so the end keeps the :30 set by
                        // getDefaultInfor.
                        calBegin.set(Calendar.HOUR_OF_DAY, hour);
                        calBegin.set(Calendar.MINUTE, minute);
                        dateBeginTime = calBegin.getTime();
                        sTime = timeFormat.format(calBegin.getTime());
                        tvBeginTime.setText(sTime);
                        break;
                    }
                    case (2): {
                        tvEndTime.setTag(sTime);
                        calEnd.set(Calendar.HOUR_OF_DAY, hour);
                        calEnd.set(Calendar.MINUTE, minute);
                        dateEndTime = calEnd.getTime();
                        sTime = timeFormat.format(calEnd.getTime());
                        tvEndTime.setText(sTime);
                        break;
                    }
                }
            }
        };

        switch (beginOrEnd) {
            case (1): {
                // Reads the tag rather than the label, so the picker opens at the last stored hour
                // and minute.
                String sTime = "" + tvBeginTime.getTag();
                String[] parts = sTime.split(":");
                int h = Integer.parseInt(parts[0]);
                int m = Integer.parseInt(parts[1]);

                // The last argument selects the 24-hour view, matching the HH:mm labels.
                TimePickerDialog timePicker = new TimePickerDialog(mContext, listener, h, m, true);
                timePicker.setTitle("Chọn giờ");
                timePicker.show();

                break;
            }
            case (2): {
                String sTime = "" + tvEndTime.getTag();
                String[] parts = sTime.split(":");
                int h = Integer.parseInt(parts[0]);
                int m = Integer.parseInt(parts[1]);

                // Same as the begin case, seeded from tvEndTime's tag and updating calEnd through
                // the shared listener.
                TimePickerDialog timePicker = new TimePickerDialog(mContext, listener, h, m, true);
                timePicker.setTitle("Chọn giờ");
                timePicker.show();

                break;
            }
        }
    }



}
