/*
 * Shows a general report for one vehicle over a chosen time range. The user picks a company, then
 * a vehicle group, then a vehicle by plate, sets the begin and end date and time, and presses the
 * view button. Company, group and device lists come from callback-based network tasks and are kept
 * in static fields of FeatureActivity, which other screens share. Each successful load drives the
 * next: companies fill the company spinner, its selection loads groups, and the group spinner
 * loads devices into the plate autocomplete. Two GMT+7 calendars hold the range; the button checks
 * it, turns the plate into a serial and requests the report, whose rows are shown with a totals
 * row added at the end.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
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
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyId;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyIdCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetGeneralReport;
import vn.garraren.app.adsungps.network.AsyncTask.GetGeneralReportCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompanyCallback;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.GeneralReport;
import vn.garraren.app.adsungps.network.model.GeneralReportResponse;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Màn hình hiển thị báo cáo tổng hợp
 */

public class BaoCaoTongHopActivity extends BaseActivity {

    /**
     * Root of the form; MyApp.disableView is called on it with true before a report request and
     * with false in both report callbacks.
     */
    ViewGroup viewScreen;

    private ListView mListBaoCaoTongHop;

    private Button btXem;
    private TextView tvBeginDate, tvBeginTime, tvEndDate, tvEndTime;

    /**
     * Selected begin and end instants in GMT+7. Date pickers change only the date fields and time
     * pickers only hour and minute, so each calendar keeps both parts. The view button reads these
     * calendars directly to build and check the request.
     */
    private Calendar calBegin, calEnd;
    /**
     * Snapshots of calBegin and calEnd taken whenever getDefaultInfor or a picker changes them;
     * dateBeginDate and dateEndDate feed only the logged diffInSec.
     */
    private Date dateBeginTime, dateEndTime, dateBeginDate, dateEndDate;
    /**
     * Last formatted range strings; kept in fields so the log lines after the checks can print
     * them even when no request was sent.
     */
    private String strBeginReport, strEndReport;
    private String serialSelected;

    private GeneralReportAdapter mGeneralReportAdapter;

    private ArrayAdapter<String> spinnerArrayAdapter;
    private ArrayAdapter<String> spinnerGroupAdapter;

    /**
     * Suggestion adapter over mListBienSo, replaced on each device load.
     */
    private AutoSuggestAdapter atTimxeAdapter;

    private AutoCompleteTextView atvCarSelect;

    private Spinner spChonCongTy;
    private Spinner spChonDoi;

    private SwipeRefreshLayout swipeContainer;

    /**
     * Group names for spChonDoi, in the same order as FeatureActivity.mListGroup, so a spinner
     * position indexes both lists.
     */
    final List<String> listGroup = new ArrayList<>();

    /**
     * Labels of the form "id - name" for the company spinner, index-aligned with
     * FeatureActivity.mListCompany.
     */
    List<String> listCompanyName = new ArrayList<>();
    /**
     * Plates offered in the autocomplete. Filled together with listXeTheoDoi, so both stay in the
     * same order; a missing or empty plate is stored as the text "null".
     */
    List<String> mListBienSo = new ArrayList<>();
    /**
     * Devices of the selected group, searched by getSerial to turn the typed plate into a serial.
     */
    List<Device> listXeTheoDoi = new ArrayList<>();

    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Request timestamp format. Its zone is set to the calendars' zone in onCreate, so the output
     * is GMT+7 wall time followed by a numeric offset.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * Non-cancelable loading overlay shown while groups load; created by setUpCarGroupDialog and
     * must exist before getCarGroup runs.
     */
    private Dialog loadingCarGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so the views and strings below are created only after it
        // returns.
        LanguageUtils.loadLocale();

        setContentView(R.layout.activity_bao_cao_tong_hop);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come before the company setup below, because that path can reach getCarGroup, which
        // shows this dialog.
        setUpCarGroupDialog();

        Log.e("language", "" + getResources().getConfiguration().locale.toString());

        viewScreen = (ViewGroup) findViewById(R.id.view_screen);

        tvBeginDate = (TextView) findViewById(R.id.tvBeginDate);
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        btXem = (Button) findViewById(R.id.btXem);
        atvCarSelect = (AutoCompleteTextView) findViewById(R.id.atvCarSelect);
        mListBaoCaoTongHop = (ListView) findViewById(R.id.lv_general_report);

        //Refresh Layout
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Pull-to-refresh reloads nothing: the indicator is cleared at once. Otherwise it is shown
        // only while a report request is pending.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });

        // lay mListCompany tu FeatureActivity, neu chua co thi tai tu server
        if (FeatureActivity.mListCompany == null) {
            // No shared company list yet, so fetch it; the spinner is built only from the success
            // callback.
            getAllCompany();
        } else {
            // Reuse the shared list. FeatureActivity.companySelected must already be non-null
            // here, because setUpChonCongTyGUI dereferences it.
            setUpChonCongTyGUI();
        }

        //calend now time
        Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00")).getTime();
        // Both calendars start at the current moment in GMT+7; getDefaultInfor then moves them to
        // the start and end of today.
        calBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        calEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        // Keeps mSdf output in the same zone as the calendars, which the offset removal in the
        // view button relies on.
        mSdf.setTimeZone(calBegin.getTimeZone());

        // One listener class handles all five views and dispatches on the view id.
        tvBeginDate.setOnClickListener(new MyButtonEvent());
        tvEndDate.setOnClickListener(new MyButtonEvent());

        tvBeginTime.setOnClickListener(new MyButtonEvent());
        tvEndTime.setOnClickListener(new MyButtonEvent());

        btXem.setOnClickListener(new MyButtonEvent());

        // lay ngay gio mac dinh
        getDefaultInfor();
    }

    //------------------------------------------------------------
//    Get Company from Server
// ------------------------------------------------------------
    public void getAllCompany() {
        // On success with status 1, the shared company list is replaced, a default selection is
        // made if needed, and the spinner is built. A null response or any other status leaves the
        // screen without a company spinner.
        new GetAllCompany(this, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse cir) {
                if (cir != null) {
                    if (cir.getStatus() == 1) {
                        Log.e("GetRole", "So luong Cong ty: " + cir.getCompanyList().size());
                        FeatureActivity.mListCompany = new ArrayList<>();
                        FeatureActivity.mListCompany = cir.getCompanyList();
                        if (FeatureActivity.companySelected == null) {
                            // Default to the first company only when none is selected; an existing
                            // selection is kept, and setUpChonCongTyGUI recomputes its position.
                            FeatureActivity.companySelected = FeatureActivity.mListCompany.get(0);
                            FeatureActivity.CompanyPosition = 0;
                        }
                        setUpChonCongTyGUI();
                    }
                }
            }

            //-------------- IF can't connect to the SERVER
            @Override
            public void onFailure(Exception e) {
                // A failed company load shows the lost-connection dialog.
                showDialogLostConnect();
            }
        }).execute();
    }

    //------------------------------------------------------------
//    Chon cong ty
// ------------------------------------------------------------

    private void setUpChonCongTyGUI() {
        // Labels are built in list order, so spinner position i is company i.
        listCompanyName.clear();
        for (CompanyInfo cInfo : FeatureActivity.mListCompany) {
            listCompanyName.add(cInfo.getId() + " - " + cInfo.getName());
        }

        // hien thi ten tung cong ty SPINNER chọn công ty
        spChonCongTy = (Spinner) findViewById(R.id.spChonCongTy);
        spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        spChonCongTy.setAdapter(spinnerArrayAdapter);

        // Finds the index of the selected company by id. If no id matches, CompanyPosition keeps
        // its previous value.
        for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
            if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(i).getId()) {
                FeatureActivity.CompanyPosition = i;
            }
        }

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The position check separates a real change from callbacks for the item already selected.
        // Only a change updates the selected company, saves it under "company_selected", resets
        // the group position to 0 and clears the typed plate. getCarGroup runs on every callback,
        // including the one Spinner sends for its initial selection, and that is how groups are
        // first loaded.
        spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (spChonCongTy.getSelectedItemPosition() != FeatureActivity.CompanyPosition) {

                    FeatureActivity.CompanyPosition = spChonCongTy.getSelectedItemPosition();
                    FeatureActivity.companySelected = FeatureActivity.mListCompany.get(position);
                    SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);
                    FeatureActivity.GroupPosition = 0;
                    atvCarSelect.setText("");
                }
                getCarGroup();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Applied after the listener is attached. Spinner reports the initial selection through
        // onItemSelected, so the group load starts from there.
        spChonCongTy.setSelection(FeatureActivity.CompanyPosition);
    }


    //------------------------------------------------------------
//    Get Car Group from Server
// ------------------------------------------------------------
    public void getCarGroup() {

        // Shown before the request and dismissed in both callbacks.
        loadingCarGroup.show();

        GetGroupByCompany getGroupByCompany = new GetGroupByCompany(this, new GetGroupByCompanyCallback() {
            @Override
            public void onSuccess(CarGroupResponse cgr) {

                if (cgr != null) {
                    if (cgr.getStatus() == 1) {

                        Log.e("GetCarGroup", "So luong Doi xe (Group): " + cgr.getGroupList());
                        // The fetched groups replace the shared group list.
                        FeatureActivity.mListGroup = new ArrayList<>();
                        FeatureActivity.mListGroup = cgr.getGroupList();

                        //Add Group: ALL
                        CarGroup mGroup = new CarGroup();
                        // Synthetic group with id 0, named by R.string.group_all, inserted at
                        // index 0 and selected; getByCompany treats id 0 as no group filter.
                        mGroup.setCompanyId(FeatureActivity.companySelected.getId());
                        mGroup.setId(0);
                        mGroup.setName(getString(R.string.group_all));
                        FeatureActivity.mListGroup.add(0, mGroup);
                        FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(0);
                        FeatureActivity.GroupPosition = 0;

                        // Group selection is reset to this "all" entry on every successful load,
                        // so the rebuilt spinner starts at position 0.
                        setUpCarGroupGUI();
                    }
                }
                loadingCarGroup.dismiss();
            }

            //-------------- IF can't connect to the SERVER
            @Override
            public void onFailure(Exception e) {
                loadingCarGroup.dismiss();
                // Only an exception whose message is exactly "timeout" gets the retry dialog;
                // every other failure shows the lost-connection dialog.
                if ("timeout".equals(e.getMessage())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaoCaoTongHopActivity.this);
                    builder.setTitle(getString(R.string.title_thongbao));
                    builder.setMessage(getString(R.string.thongbao_devicestatus));
                    builder.setCancelable(false);

                    builder.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Retry reruns the whole group load, which shows the loading dialog
                            // again.
                            getCarGroup();
                            dialogInterface.dismiss();
                        }
                    });

                    builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Back closes the screen, since no group list is available.
                            finish();
                        }
                    });

                    AlertDialog alert = builder.create();
                    // Skips the alert when the activity is already finishing, because a window can
                    // no longer be attached to it.
                    if (!isFinishing()) {
                        alert.show();
                    }
                } else {
                    showDialogLostConnect();
                }
            }
        });
        // The request is sent only when a company is selected; the company id is the task's only
        // argument.
        if (FeatureActivity.companySelected != null) {
            getGroupByCompany.execute(FeatureActivity.companySelected.getId());
        }

    }

    public void setUpCarGroupGUI() {
        // Rebuilt from the shared group list on each load, so spinner position i is group i.
        listGroup.clear();
        for (CarGroup cGroup : FeatureActivity.mListGroup) {

            listGroup.add(cGroup.getName());


        }

        // hien thi ten tung doi xe
        spChonDoi = (Spinner) findViewById(R.id.spChonDoi);
        spinnerGroupAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_dropdown_item, listGroup);
        spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonDoi.setAdapter(spinnerGroupAdapter);

        // Set before the listener is attached. When the initial callback arrives, its position
        // equals GroupPosition and the check below ignores it, which is why getByCompany is called
        // directly at the end.
        spChonDoi.setSelection(FeatureActivity.GroupPosition);

        spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only a real change updates the selected group, clears the typed plate and
                // reloads devices.
                if (spChonDoi.getSelectedItemPosition() != FeatureActivity.GroupPosition) {
                    FeatureActivity.GroupPosition = spChonDoi.getSelectedItemPosition();
                    FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(FeatureActivity.GroupPosition);

                    atvCarSelect.setText("");
                    getByCompany();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Loads the devices for the current group once per group spinner rebuild.
        getByCompany();
    }

    private void setUpCarGroupDialog() {
        // Plain dialog with no title and a transparent window, so only the loading layout shows;
        // non-cancelable, so back cannot dismiss it during the load.
        loadingCarGroup = new Dialog(this);
        loadingCarGroup.setCancelable(false);
        loadingCarGroup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingCarGroup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingCarGroup.setContentView(R.layout.dialog_loading);
    }

    /**
     * Returns the serial of the first device whose plate equals strIMEI ignoring case, or null if
     * none matches. Example: typing "51a-12345" finds a device with plate "51A-12345". A device
     * with a null plate never matches, so the placeholder "null" shown in the list resolves to no
     * serial.
     */
    private String getSerial(String strIMEI, List<Device> lisDevice) {

        for (Device device : lisDevice) {

            if (strIMEI.equalsIgnoreCase(device.getBs())) {
                return device.getSerial();
            }
        }
        return null;
    }

    //------------------------------------------------------------
//    Get All Vehicle from Server
// ------------------------------------------------------------
    public void getByCompany() {
        // Fetches every device of the selected company and filters them here. Group id 0 keeps all
        // devices; otherwise a device is kept only when its group name equals the selected group's
        // name, ignoring case. Both plate lists are cleared first and filled in the same order,
        // then the autocomplete is rebuilt.
        new GetByCompanyId(this, new GetByCompanyIdCallback() {
            @Override
            public void onSuccess(DeviceResponse deviceResponse) {
                // Any status other than 1 shows a no-data toast and leaves the previous plate
                // lists in place.
                if (deviceResponse.getStatus() == 1) {
                    FeatureActivity.mListDevice = deviceResponse.getDeviceList();

                    listXeTheoDoi.clear();
                    mListBienSo.clear();

                    for (int i = 0; i < FeatureActivity.mListDevice.size(); i++) {
                        String bienSo = FeatureActivity.mListDevice.get(i).getBs();

                        // A missing or empty plate becomes "null", so each kept device still has
                        // exactly one entry in mListBienSo.
                        if (bienSo == null || bienSo.length() < 1) {
                            bienSo = "null";
                        }
                        // Id 0 is the synthetic "all" group added in getCarGroup.
                        if (FeatureActivity.carGroupSelected.getId() == 0) {
                            mListBienSo.add(bienSo);
                            listXeTheoDoi.add(FeatureActivity.mListDevice.get(i));

                        } else if (FeatureActivity.mListDevice.get(i).getGroupName()
                                .equalsIgnoreCase(FeatureActivity.carGroupSelected.getName())) {
                            mListBienSo.add(bienSo);

                            listXeTheoDoi.add(FeatureActivity.mListDevice.get(i));

                            Log.e("DeviceStatus",
                                    "Bien so xe (" + i + "): " + bienSo
                                            + " -- Tên đội xe: " + FeatureActivity.carGroupSelected.getName());
                        }

                    }
                    setUpViewCarSelested();
                } else {
                    Toast.makeText(BaoCaoTongHopActivity.this, getString(R.string.not_data), Toast.LENGTH_LONG).show();
                }

            }

            //-------------- IF can't connect to the SERVER
            @Override
            public void onFailure(Exception e) {
                showDialogLostConnect();
            }
        }).execute(FeatureActivity.companySelected.getId());

        Log.e("GetByCompanyId", "GetByCompanyId: " + FeatureActivity.companySelected.getId());

    }

    private void setUpViewCarSelested() {

        // Each device load replaces the adapter, so the suggestions match the current mListBienSo.
        atTimxeAdapter = null;
        Log.d("atTimxeAdapter", " null");

//        bao cao tong hop
        atTimxeAdapter = new AutoSuggestAdapter(this,
                android.R.layout.simple_dropdown_item_1line, mListBienSo);

        atTimxeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        atvCarSelect.setAdapter(atTimxeAdapter);

        // Touching the field opens the full suggestion list; if showing it throws, the devices are
        // fetched again. Returning false lets the field still handle the touch normally, for
        // example to place the cursor.
        atvCarSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    atvCarSelect.showDropDown();
                } catch (Exception e) {
                    Log.e("Exception", " " + e.toString());
                    getByCompany();
                }
                return false;
            }
        });

        // No item handling here; the click handler reads the field's text when the report is
        // requested.
        atvCarSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }


    //----------------------------------------------------------------------------------------------
    // --------------------------------menu
    // ---------------------------------------------------------------------------------------------
    //
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection


        switch (item.getItemId()) {

            // The up arrow enabled in onCreate closes this screen.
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
     * Shared click handler for the view button and the four date and time fields. one and two are
     * the begin and end codes that the picker methods switch on.
     */
    private class MyButtonEvent implements View.OnClickListener {

        int one = 1;
        int two = 2;

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btXem:

                    // mSdf formats in GMT+7, the calendars' zone, so the pattern ends with
                    // "+0700", which is removed from both strings sent to the server.
                    strBeginReport = mSdf.format(calBegin.getTime()).replace("+0700", "");
                    strEndReport = mSdf.format(calEnd.getTime()).replace("+0700", "");

                    // This date difference only feeds the log line below; the checks use the
                    // calendars instead.
                    long diff = dateEndDate.getTime() - dateBeginDate.getTime();
                    long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);

                    // Hides the keyboard so the result list is visible once results arrive.
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(atvCarSelect.getWindowToken(), 0);
                    }
                    // Needs more than one typed character and a plate that matches a device of the
                    // current group. Otherwise only a toast is shown and nothing is sent.
                    if (atvCarSelect.getText().toString().length() > 1 && getSerial(atvCarSelect.getText().toString(), listXeTheoDoi) != null) {

                        long timeBegin = calBegin.getTimeInMillis();
                        // Whole days between begin and end, truncated. Example: begin at 00:00:00
                        // on the first of a 31-day month and end at 23:59:30 on the first of the
                        // next month gives 2764770 s, which is 31 days and still allowed. A range
                        // of 32 full days or more is rejected.
                        long diffSecond = (calEnd.getTimeInMillis() - timeBegin) / 1000;
                        long diffDay = diffSecond / 60 / 60 / 24;
                        // chi duoc xem toi da 31 ngay
                        if (diffDay > 31) {
                            // More than 31 whole days: warn and send nothing.
                            new AlertDialog.Builder(BaoCaoTongHopActivity.this)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.only_view_31_ngay)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        } else if (diffSecond < 0) {
                            // End before begin gives a negative difference. Such a range never
                            // fails the first check, because its day count is not above 31.
                            new AlertDialog.Builder(BaoCaoTongHopActivity.this)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.chon_lai_moc_thoi_gian)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        } else {
                            // With a network, the form is disabled and the refresh indicator shown
                            // until a report callback undoes both. The serial is looked up again
                            // from the typed plate.
                            if (MyApp.isNetworkAvailable(BaoCaoTongHopActivity.this)) {
                                MyApp.disableView(true, viewScreen);
                                swipeContainer.setRefreshing(true);
                                getGeneralReport(FeatureActivity.companySelected.getId(),
                                        getSerial(atvCarSelect.getText().toString(), listXeTheoDoi),
                                        strBeginReport, strEndReport);

                            } else {
                                // Without a network, nothing is sent and the indicator is cleared.
                                Snackbar.make(btXem, R.string.ket_noi_mang, Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                                swipeContainer.setRefreshing(false);
                            }
                        }

                    } else {
                        Toast.makeText(getBaseContext(), R.string.vui_long_chon_xe, Toast.LENGTH_SHORT).show();
                    }
                    // These logs run on every press, including rejected ones; the range strings
                    // were already refreshed at the top of this case.
                    Log.i("GenneralReport: ", "strBeginReport: " + strBeginReport);
                    Log.i("GenneralReport: ", "strEndReport: " + strEndReport);
                    Log.i("GenneralReport: ", "diffInSec: " + diffInSec);
                    Log.i("GenneralReport: ", "Serial: " + getSerial(atvCarSelect.getText().toString(), listXeTheoDoi));
                    break;

                case R.id.tvBeginDate:
                    // Code 1 targets the begin fields, code 2 the end fields.
                    showDatePickerDialog(one);
                    break;

                case R.id.tvBeginTime:
                    showTimePickerDialog(one);
                    break;

                case R.id.tvEndDate:
                    showDatePickerDialog(two);
                    break;

                case R.id.tvEndTime:
                    showTimePickerDialog(two);
                    break;
            }
        }
    }


    //----------------------------------------------------------------------------------------------
    // --------------------------------------Update Report-------------------------------------------
    // ---------------------------------------------------------------------------------------------
    public void getGeneralReport(int companyId, String serial, String begin, String end) {
        // The task gets the company id, serial, begin and end as strings, in that order. Both
        // callbacks re-enable the form and stop the refresh indicator, so the screen is unlocked
        // after either outcome.
        new GetGeneralReport(getBaseContext(), new GetGeneralReportCallback() {
            @Override
            public void onSuccess(GeneralReportResponse response) {
                // Status 1 fills the list. Any other status only shows a not-found toast and keeps
                // the previous list on screen.
                if (response.getStatus() == 1) {
//                    logic lay du lieu
                    List<GeneralReport> generalReportList = response.getGeneralReportList();
                    handelGeneralReportList(generalReportList);

                } else {
                    Toast.makeText(BaoCaoTongHopActivity.this, R.string.not_found_data, Toast.LENGTH_LONG).show();
                }
                MyApp.disableView(false, viewScreen);
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception e) {
                MyApp.disableView(false, viewScreen);
                swipeContainer.setRefreshing(false);
                Toast.makeText(BaoCaoTongHopActivity.this, R.string.loi_ket_noi, Toast.LENGTH_LONG).show();
            }
        }).execute(String.valueOf(companyId), serial, begin, end);
    }

    // "HH:mm:ss" -> tong so giay
    private long convertStringtoseconds(String runningTime) {
        // Splits "HH:mm:ss" into three numbers and returns the total seconds, e.g. "01:30:15"
        // gives 3600 + 1800 + 15 = 5415. A null string, or one without three numeric parts,
        // throws; the caller catches it.
        String[] units = runningTime.split(":");
        int hours = Integer.parseInt(units[0]);
        int minutes = Integer.parseInt(units[1]);
        int seconds = Integer.parseInt(units[2]);
        long milliseconds = (hours * 60 * 60) + (minutes * 60) + seconds;
        return milliseconds;
    }

    /**
     * Sums every numeric column over all rows into one extra GeneralReport. It appends that row
     * last when the list is not empty, then shows the list; the passed list itself is modified.
     */
    private void handelGeneralReportList(List<GeneralReport> lstGeneralReport) {
        mGeneralReportAdapter = null;


        // dong tong cong cua tat ca xe
        GeneralReport all = new GeneralReport();

        int t1 = 0;
        float t2 = 0;
        int t3 = 0;
        int t4 = 0;
        int t5 = 0;
        int t6 = 0;
        int t7 = 0;
        int t8 = 0;
        float t9 = 0;

        long lTime = 0;
        String TimeRunTimeSpan = null;
        float t10 = 0;
        int t11 = 0;

        // Run times are summed in seconds. A row whose run time cannot be parsed is logged and
        // adds nothing to that total, while its other columns are still added.
        for (GeneralReport gr : lstGeneralReport) {
            t1 = t1 + gr.getPauseSum();
            t2 = t2 + gr.getDistance();
            t3 = t3 + gr.getOverSpeedSum();
            t4 = t4 + gr.getOpenDoorSum();
            t5 = t5 + gr.getMayLanhCount();
            t6 = t6 + gr.getTotalMoMayLanh();
            t7 = t7 + gr.getRun4hSum();
            t8 = t8 + gr.getRun10hSum();
            t9 = t9 + gr.getFuelUse();
            try {
                lTime = lTime + convertStringtoseconds(gr.getRunTimeSpan());
                Log.e("TimeRUN", "" + gr.getRunTimeSpan());
            } catch (Exception e) {
                e.printStackTrace();
            }
            t10 = t10 + gr.getNhienLieuTieuThu();
            t11 = t11 + gr.getThoiGianLamViec();
        }
        all.setPauseSum(t1);
        all.setDistance(t2);
        all.setOverSpeedSum(t3);
        all.setOpenDoorSum(t4);
        all.setMayLanhCount(t5);
        all.setTotalMoMayLanh(t6);
        all.setRun4hSum(t7);
        all.setRun10hSum(t8);
        all.setFuelUse(t9);
        all.setNhienLieuTieuThu(t10);
        all.setThoiGianLamViec(t11);

        long diff = lTime;

        // Turns the summed seconds back into hours, minutes and seconds without wrapping at 24
        // hours. Example: 5415 + 3600 = 9015 s gives "02:30:15"; 90000 s gives "25:00:00".
        int seconds = (int) diff;
        int hours = seconds / 3600;
        int minutes = (int) (diff % 3600) / 60;
        seconds = seconds % 60;

        TimeRunTimeSpan = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        all.setRunTimeSpan(TimeRunTimeSpan);

        // The totals row is added only when there is data, so an empty response shows an empty
        // list and the no-data toast.
        if (lstGeneralReport.size() > 0) {
            lstGeneralReport.add(all);
        }

        // Each report replaces the adapter with a new one over the list.
        mGeneralReportAdapter = new GeneralReportAdapter(BaoCaoTongHopActivity.this, lstGeneralReport);
        mListBaoCaoTongHop.setAdapter(mGeneralReportAdapter);

        if (lstGeneralReport.size() <= 0) {
            Toast.makeText(BaoCaoTongHopActivity.this, R.string.not_data, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dat ngay gio mac dinh: hom nay, tu 00:00 den 23:59
     */
    public void getDefaultInfor() {
        //----------------------------default Chon ngay
        Date dateRep = calBegin.getTime();
        // Both date fields show today as dd/MM/yyyy. showDatePickerDialog parses this text back by
        // splitting on '/', so the text must keep day, month and year in that order.
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String strCurDate = fmtOut.format(dateRep);

        tvBeginDate.setText(strCurDate);
        tvEndDate.setText(strCurDate);

        //  hour mac dinh
        calBegin.set(Calendar.HOUR_OF_DAY, 0);
        calBegin.set(Calendar.MINUTE, 0);
        calBegin.set(Calendar.SECOND, 0);
        calBegin.set(Calendar.MILLISECOND, 0);

        // End defaults to 23:59:30 today. The time pickers change only hour and minute, so these
        // 30 seconds stay after later edits.
        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 30);

        SimpleDateFormat fmtOut2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String dTo = fmtOut2.format(calEnd.getTime());
        tvEndTime.setText(dTo);

        String dFrom = fmtOut2.format(calBegin.getTime());
        tvBeginTime.setText(dFrom);

        // Tags hold the last chosen time as hour:minute text. showTimePickerDialog parses them to
        // open the picker at that time, so they must be set before any time field is tapped.
        SimpleDateFormat fmtOut3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        tvEndTime.setTag(fmtOut3.format(calEnd.getTime()));
        tvBeginTime.setTag(fmtOut3.format(calBegin.getTime()));

        dateBeginDate = calBegin.getTime();
        dateEndDate = calEnd.getTime();

        dateBeginTime = calBegin.getTime();
        dateEndTime = calEnd.getTime();
    }

    //--------------------------------------
    // --------------------------NGAY THANG
    // -------------------------------------
    private void showDatePickerDialog(final int BeginOrEnd) {

        // Writes the picked date to the matching text field and calendar; Calendar.set(year,
        // month, day) keeps the hour and minute already chosen. The text is not zero-padded: day 5
        // of month 3 is written as 5/3/ followed by the year, which the parsing below still reads.
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                switch (BeginOrEnd) {
                    case 1: //BEGIN
                        tvBeginDate.setText(day + "/" + (month + 1) + "/" + year);
                        calBegin.set(year, month, day);
                        dateBeginDate = calBegin.getTime();
                        break;

                    case 2: // END
                        tvEndDate.setText(day + "/" + (month + 1) + "/" + year);
                        calEnd.set(year, month, day);
                        dateEndDate = calEnd.getTime();
                        break;
                }
            }
        };

        // -----------------------------CHON NGAY
        switch (BeginOrEnd) {
            // Opens the picker at the date currently shown, converting the one-based month in the
            // text to the zero-based month that DatePickerDialog expects.
            case 1:
                String strBegin = tvBeginDate.getText() + "";
                String[] dateBegin = strBegin.split("/");
                int dayStart = Integer.parseInt(dateBegin[0]);
                int monthStart = Integer.parseInt(dateBegin[1]) - 1;
                int yearStart = Integer.parseInt(dateBegin[2]);

                DatePickerDialog datePickerStart = new DatePickerDialog(this, datePickerListener,
                        yearStart, monthStart, dayStart);
                datePickerStart.setTitle("Chọn ngày");
                datePickerStart.show();

                break;

            case 2:
                String strEnd = tvEndDate.getText() + "";
                String[] dateEnd = strEnd.split("/");
                int dayEnd = Integer.parseInt(dateEnd[0]);
                int monthEnd = Integer.parseInt(dateEnd[1]) - 1;
                int yearEnd = Integer.parseInt(dateEnd[2]);

                DatePickerDialog datePickerEnd = new DatePickerDialog(this, datePickerListener,
                        yearEnd, monthEnd, dayEnd);
                datePickerEnd.setTitle("Chọn ngày");
                datePickerEnd.show();

                break;
        }
    }

    //--------------------------------------
    // --------------------------CHON GIO
    // -------------------------------------
    private void showTimePickerDialog(final int beginOrEnd) {
        // Stores the raw hour:minute text as the tag for reopening the picker, unpadded (e.g.
        // 7:5), and shows the padded HH:mm form in the field. Seconds are left as they were, so
        // begin keeps 00 and end keeps 30.
        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String strSetTime = hourOfDay + ":" + minute;
                SimpleDateFormat fmtOutHHmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // Formats in the calendars' zone, so the shown time equals the hour and minute
                // just picked.
                fmtOutHHmm.setTimeZone(calBegin.getTimeZone());

                switch (beginOrEnd) {
                    case 1: // From chon gio
                        tvBeginTime.setTag(strSetTime);
                        calBegin.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calBegin.set(Calendar.MINUTE, minute);
                        dateBeginTime = calBegin.getTime();
                        String dFrom = fmtOutHHmm.format(calBegin.getTime());
                        tvBeginTime.setText(dFrom);

                        break;
                    case 2: // To chon gio
                        tvEndTime.setTag(strSetTime);

                        calEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calEnd.set(Calendar.MINUTE, minute);
                        dateEndTime = calEnd.getTime();
                        String dTo = fmtOutHHmm.format(calEnd.getTime());
                        tvEndTime.setText(dTo);

                        break;
                }
            }
        };

        switch (beginOrEnd) {
            case 1: // BEGIN
                // Reads the tag rather than the visible text; the true argument opens a 24-hour
                // picker.
                String dateBegin = tvBeginTime.getTag() + "";
                String Begin[] = dateBegin.split(":");
                int hourFrom = Integer.parseInt(Begin[0]);
                int minFrom = Integer.parseInt(Begin[1]);

                TimePickerDialog timePickerToast = new TimePickerDialog(this, timePickerListener, hourFrom,
                        minFrom, true);
                timePickerToast.setTitle("Chọn giờ");
                timePickerToast.show();
                break;

            case 2: // END
                String dateEnd = tvEndTime.getTag() + "";
                String toFrom[] = dateEnd.split(":");
                int hourTo = Integer.parseInt(toFrom[0]);
                int minTo = Integer.parseInt(toFrom[1]);

                TimePickerDialog timePickerToast2 = new TimePickerDialog(this, timePickerListener,
                        hourTo, minTo, true);
                timePickerToast2.setTitle("Chọn giờ");
                timePickerToast2.show();
                break;
        }
    }

}
