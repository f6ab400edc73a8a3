/*
 * Lets the user pick a company, a vehicle group, a vehicle and a time window of at most 24 hours,
 * then fetches that vehicle's recorded track points and lists them with time, movement state and
 * speed. Company, group and device lists live in static fields of FeatureActivity, so a cached
 * list skips its request; otherwise getAllCompany, getCarGroup and getByCompany run as a chain,
 * each callback filling a spinner or the plate autocomplete. The load button validates the window,
 * maps the typed plate to a serial and calls getDeviceTrip, whose result goes through
 * handleDeviceTripList into DeviceTripAdapter and the public static mDeviceTripList and
 * tongQDuongDi. When the intent carries from_baocao_cuoc_xe, the plate and window come from the
 * intent and the fetch starts by itself once the vehicle list has loaded. The view button then
 * opens TripDrawActivity with the chosen plate.
 */
package vn.garraren.app.adsungps.feature.lotrinh;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.TripDrawActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyId;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyIdCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceTrip;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceTripCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompanyCallback;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.DeviceTrip;
import vn.garraren.app.adsungps.network.model.DeviceTripResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.LogUtils;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Screen state is split between these instance fields and the static selection fields of
 * FeatureActivity, which this class both reads and overwrites, so a company or group chosen here
 * stays selected for other screens that read the same fields.
 */
public class TheoDoiLoTrinhActivity extends BaseActivity {

    /**
     * Holds the list last passed to handleDeviceTripList, after its stopped points have had their
     * locations rewritten; it is the same list object the adapter shows.
     */
    public static List<DeviceTrip> mDeviceTripList;

    /**
     * Free-text plate entry backed by mListBienSo; its text, not a selected index, is what the
     * load button maps to a serial.
     */
    private AutoCompleteTextView atvCarSelect;


    private Date dateBeginDate;
    private Date dateEndDate;
    private Date dateBeginTime;
    private Date dateEndTime;
    private Calendar cal;
    private DatePickerDialog dateDialog;
    private DatePickerDialog.OnDateSetListener dateBeginDiaog;
    private DatePickerDialog.OnDateSetListener dateEndDialog;

    private ArrayAdapter<String> spinnerArrayAdapter;
    private ArrayAdapter<String> spinnerGroupAdapter;
    private AutoSuggestAdapter atTimxeAdapter;
    private DeviceTripAdapter mDeviceTripAdapter;
    private TextView tvBeginDate;
    private TextView tvEndDate;
    private TextView tvEndTime;
    private Button btTaiDuLieu;
    private Button btXem2;

    /**
     * Both calendars use a fixed GMT+7 zone and hold the full requested window; the date and time
     * pickers each change only their own fields of these calendars, so date and time choices
     * combine in one place.
     */
    private Calendar calBegin;
    private Calendar calEnd;

    private Context mContext;
    private Spinner spChonCongTy;
    private Spinner spChonDoi;
    /**
     * Display strings for the group spinner, index-aligned with FeatureActivity.mListGroup,
     * including the "all" entry prepended by getCarGroup.
     */
    final List<String> listGroup = new ArrayList<>();
    List<String> listCompanyName = new ArrayList<>();
    /**
     * mListBienSo and listXeTheoDoi are filled together in getByCompany, one entry each per kept
     * device, so index i of the plate list names the device at index i of listXeTheoDoi.
     */
    List<String> mListBienSo = new ArrayList<>();
    List<Device> listXeTheoDoi = new ArrayList<>();
    private String strBeginReport2, strEndReport2;
    /**
     * Its time zone is set to calBegin's GMT+7 zone in onCreate, which makes the "Z" part of the
     * output the fixed text that the load handler strips.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");


    /**
     * Plate passed to TripDrawActivity; set from the intent, from a successful load request, or
     * emptied when the typed plate is too short.
     */
    private String biensoxe;


    private TimePickerDialog.OnTimeSetListener timeBegin;
    private TimePickerDialog.OnTimeSetListener timeEnd;
    private String serialSelected;

    ViewGroup viewScreen;


    private TextView tvBeginTime;
    private ListView mListview2;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayout lloTuyChon, lloXemHanhTrinh, lloColumTitle;

    private ToggleButton tgbtExpandCollapse;

    /**
     * Distance covered in the last loaded trip, computed as last TotalDistance minus first; keeps
     * its old value when a load returns an empty list.
     */
    public static float tongQDuongDi;

    /**
     * Set by DeviceTripAdapter.getView when a row's machine status is on and the row before it is
     * off.
     */
    private boolean  justOpenKey = false;
    private boolean isFragmentStart2 = true;
    /**
     * isDeviceTripData gates the view button: true only after a load returned at least one point.
     */
    boolean isFromBaoCaoCuocXe, isDeviceTripData;
    /**
     * Values read from the intent when opened from the report screen; begin and end are expected
     * as "yyyy-MM-dd'T'HH:mm:ss" text.
     */
    String fromCuocXestrSerial, fromCuocXeBs,fromCuocXestrEndReport2, fromCuocXestrBeginReport2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the inflated layout's strings use the stored language.
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_theo_doi_lo_trinh);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;

        viewScreen = (ViewGroup) findViewById(R.id.view_screen);


        atvCarSelect = (AutoCompleteTextView) findViewById(R.id.atvCarSelect2);

        tvBeginDate = (TextView) findViewById(R.id.tvBeginDate2);
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTime2);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate2);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime2);
        btTaiDuLieu = (Button) findViewById(R.id.btTaiDuLieu);
        btXem2 = (Button) findViewById(R.id.btXem2);


        // Each view gets its own MyButtonEvent2 instance; the instances hold no per-view state,
        // and the handler picks its action from the clicked view's id.
        tvBeginDate.setOnClickListener(new MyButtonEvent2());
        tvEndDate.setOnClickListener(new MyButtonEvent2());
        tvBeginTime.setOnClickListener(new MyButtonEvent2());
        tvEndTime.setOnClickListener(new MyButtonEvent2());
        btXem2.setOnClickListener(new MyButtonEvent2());
        btTaiDuLieu.setOnClickListener(new MyButtonEvent2());


        lloTuyChon = (LinearLayout) findViewById(R.id.lloTuyChon);

        lloXemHanhTrinh = (LinearLayout) findViewById(R.id.lloXemHanhTrinh);
        // The view-trip panel and the column header stay hidden until handleDeviceTripList
        // receives a non-empty list.
        lloXemHanhTrinh.setVisibility(View.GONE);

        lloColumTitle = (LinearLayout) findViewById(R.id.lloColumTitle);
        lloColumTitle.setVisibility(View.GONE);

        mListview2 = (ListView) findViewById(R.id.lvTrip);
        // Rows are set to single choice, but the item click handler below does nothing, so tapping
        // a row has no other effect.
        mListview2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);



        mListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });

        tgbtExpandCollapse = (ToggleButton) findViewById(R.id.tgbtExpandCollapse);
        // Shows or hides the options panel on each click and swaps the icon to match; setChecked
        // elsewhere changes only the checked state, not the panel.
        tgbtExpandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lloTuyChon.getVisibility() == View.VISIBLE) {
                    lloTuyChon.setVisibility(View.GONE);
                    tgbtExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
                } else if (lloTuyChon.getVisibility() != View.VISIBLE) {
                    lloTuyChon.setVisibility(View.VISIBLE);
                    tgbtExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
                }
            }
        });

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Pulling to refresh only stops the indicator; no data is reloaded, so the layout is used
        // here as a progress indicator driven by setRefreshing.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });

        // With no cached company list, getAllCompany fetches it and, if no company was selected
        // yet, picks the first one and fetches its groups itself.
        if (FeatureActivity.mListCompany == null) getAllCompany();
        else setUpChonCongTyGUI();
        // getCarGroup sends nothing while companySelected is null, so on a first run the group
        // request here is skipped and the one started from getAllCompany is what fills the group
        // spinner.
        if (FeatureActivity.mListGroup == null) getCarGroup();
        else setUpCarGroupGUI();

        // Both calendars start at the current instant in GMT+7; getDefaultInfor2 then moves them
        // to the start and near-end of today.
        calBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        calEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        // Makes mSdf print times in the same fixed zone as the calendars, so its offset text is
        // predictable.
        mSdf.setTimeZone(calBegin.getTimeZone());
        // Must run after the calendars exist, because it reads calBegin to fill the date labels
        // and the time tags the pickers later parse.
        getDefaultInfor2();



        // When true, this screen replays a trip chosen on the report screen instead of waiting for
        // the user to pick one.
        isFromBaoCaoCuocXe = getIntent().getBooleanExtra("from_baocao_cuoc_xe", false);

        if(isFromBaoCaoCuocXe){
            fromCuocXestrSerial = getIntent().getStringExtra("from_baocao_cuoc_xe_serial");
            fromCuocXeBs = getIntent().getStringExtra("from_baocao_cuoc_xe_bs");
            fromCuocXestrBeginReport2 = getIntent().getStringExtra("from_baocao_cuoc_xe_begin");
            fromCuocXestrEndReport2 = getIntent().getStringExtra("from_baocao_cuoc_xe_end");
            biensoxe = fromCuocXeBs;

            // The parse format has no zone set, so the intent text is read in the device's default
            // zone and then stored into the GMT+7 calendars as that instant.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm",Locale.getDefault());
            SimpleDateFormat sdf_Date = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
            try {
                Date date = format.parse(fromCuocXestrBeginReport2);

                // The parsed begin and end replace today's defaults in calBegin and calEnd, but
                // the request itself later uses the raw intent strings.
                calBegin.setTime(date);

               Log.e("FormatTime",String.format("FormatTime: %d-%d-%d %d:%d",
                        date.getYear(), date.getMonth(), date.getDay(),
                        date.getHours(), date.getMinutes()));
                tvBeginDate.setText(sdf_Date.format(date));
                tvBeginTime.setText(sdf_time.format(date));
                // The tag is written in "HH:mm" form because showTimePickerDialog splits it on ":"
                // to seed the picker.
                tvBeginTime.setTag(sdf_time.format(date));

                // If either string fails to parse, the catch skips the rest of the label setup and
                // the labels keep whatever was set before the failure.
                date = format.parse(fromCuocXestrEndReport2);
                calEnd.setTime(date);
                tvEndDate.setText(sdf_Date.format(date));
                tvEndTime.setText(sdf_time.format(date));
                tvEndTime.setTag(sdf_time.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Setting text would pop the suggestion list, so it is dismissed right away.
            atvCarSelect.setText(fromCuocXeBs);
            atvCarSelect.dismissDropDown();

            // The screen stays disabled with the refresh indicator on until getDeviceTrip's
            // callback, started from setUpViewCarSelested after the vehicle list arrives,
            // re-enables it.
            MyApp.disableView(true, viewScreen);
            swipeContainer.setRefreshing(true);

        }

    }

    /**
     * Splits on "-" and prepends each token with "/", so the token order is reversed; "yyyy-MM-dd"
     * text becomes "dd/MM/yyyy", and a string without "-" is returned as one token.
     */
    public String changeFormatDate(String date) {
        String result = "";

        StringTokenizer token = new StringTokenizer(date, "-");

        while (token.hasMoreTokens()) {
            String d = token.nextToken();
            // Trace for "a-b-c": result goes "a", then "b/a", then "c/b/a".
            result = d + (result.equals("") ? "" : "/") + result;
        }
        return result;
    }

    /**
     * Fetches all companies and, on status 1, caches them in FeatureActivity.mListCompany before
     * building the company spinner.
     */
    public void getAllCompany() {
        GetAllCompany getAllCompany = new GetAllCompany(mContext, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse getAllCompanyInfoResponse) {
                if (getAllCompanyInfoResponse == null) {
                    return;
                }

                // Any status other than 1, like a null response, leaves the cache and the spinner
                // untouched.
                if (getAllCompanyInfoResponse.getStatus() == 1) {
                    Log.e("GetRole", "So luong Cong ty: " + getAllCompanyInfoResponse.getCompanyList().size());
                    FeatureActivity.mListCompany = new ArrayList<>();
                    FeatureActivity.mListCompany = getAllCompanyInfoResponse.getCompanyList();

                    // The first company in the list becomes the default selection, and the group
                    // fetch starts from here because onCreate could not start it without a
                    // selected company.
                    if (FeatureActivity.companySelected == null) {
                        FeatureActivity.companySelected = FeatureActivity.mListCompany.get(0);
                        FeatureActivity.CompanyPosition = 0;
                        getCarGroup();
                    }
                    setUpChonCongTyGUI();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showDialogLostConnect();
            }
        });
        getAllCompany.execute();
    }

    /**
     * Rebuilds the company spinner from the cached list as "id - name" entries and restores the
     * selection by matching the selected company's id.
     */
    private void setUpChonCongTyGUI() {
        listCompanyName.clear();

        for (CompanyInfo com : FeatureActivity.mListCompany) {
            listCompanyName.add(com.getId() + " - " + com.getName());
        }
        spChonCongTy = (Spinner) findViewById(R.id.spChonCongTy);
        spinnerArrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        spChonCongTy.setAdapter(spinnerArrayAdapter);
        // If no id matches, CompanyPosition keeps its previous value; with duplicate ids the last
        // match wins.
        for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
            Log.i("testspinner", "" + FeatureActivity.companySelected.getId() + " <---> " + FeatureActivity.mListCompany.get(i).getId());
            if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(i).getId()) {
                FeatureActivity.CompanyPosition = i;
                Log.e("testspinner", "" + FeatureActivity.companySelected.getId() + " <---> " + FeatureActivity.mListCompany.get(i).getId());
            }
        }
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The selection is set before the listener is attached, and the listener ignores a
        // position equal to CompanyPosition, so restoring the saved company does not trigger a
        // group reload.
        spChonCongTy.setSelection(FeatureActivity.CompanyPosition);
        Log.e("testspinner", "" + FeatureActivity.CompanyPosition);
        spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Only a real change of company resets the group to the first entry, saves the
                // choice in SharedPrefs and reloads groups for the new company.
                if (spChonCongTy.getSelectedItemPosition() != FeatureActivity.CompanyPosition) {
                    FeatureActivity.CompanyPosition = spChonCongTy.getSelectedItemPosition();
                    FeatureActivity.companySelected = FeatureActivity.mListCompany.get(position);
                    SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);
                    FeatureActivity.GroupPosition = 0;
                    // In report mode the plate from the intent is kept in the field rather than
                    // cleared.
                    if(!isFromBaoCaoCuocXe){
                        atvCarSelect.setText("");
                    }
                    getCarGroup();
                }

            }

            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }


    /**
     * Fetches the selected company's groups, prepends an "all" entry and rebuilds the group
     * spinner; sends nothing when no company is selected.
     */
    public void getCarGroup() {
        GetGroupByCompany getGetGroupByCompany = new GetGroupByCompany(mContext, new GetGroupByCompanyCallback() {
            @Override
            public void onSuccess(CarGroupResponse carGroupResponse) {
                if (carGroupResponse == null) {
                    return;
                }

                // On status 1 the cache is replaced by the server's list; the "all" entry is then
                // inserted into that same list.
                if (carGroupResponse.getStatus() == 1) {
                    Log.e("GetCarGroup", "So luong Doi xe (Group): " + carGroupResponse.getGroupList());
                    FeatureActivity.mListGroup = new ArrayList<>();
                    FeatureActivity.mListGroup = carGroupResponse.getGroupList();

                    // The synthetic group with id 0 is what getByCompany treats as "no filter", so
                    // keep its id at 0.
                    CarGroup carGroup = new CarGroup();
                    carGroup.setCompanyId(FeatureActivity.companySelected.getId());
                    carGroup.setId(0);
                    carGroup.setName(getString(R.string.group_all));
                    // Inserting at index 0 shifts every server group down by one, so spinner
                    // positions and mListGroup indexes stay aligned.
                    FeatureActivity.mListGroup.add(0, carGroup);
                    FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(0);

                    setUpCarGroupGUI();

                }

            }

            @Override
            public void onFailure(Exception e) {
                // Only a failure whose message is exactly "timeout" gets the retry dialog; every
                // other failure goes to showDialogLostConnect.
                if ("timeout".equals(e.getMessage())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TheoDoiLoTrinhActivity.this);
                    builder.setTitle(getString(R.string.title_thongbao));
                    builder.setMessage(getString(R.string.thongbao_devicestatus));
                    // The dialog cannot be dismissed by back or outside touch, forcing a choice
                    // between retrying and leaving the screen.
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getCarGroup();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    // Skips showing the dialog if the activity is already finishing, since the
                    // callback may arrive after the screen closed.
                    if (!isFinishing()) {
                        alert.show();
                    }
                } else {
                    showDialogLostConnect();
                }

            }
        });

        if (FeatureActivity.companySelected != null) {
            getGetGroupByCompany.execute(FeatureActivity.companySelected.getId());
        }
    }

    /**
     * Rebuilds the group spinner from FeatureActivity.mListGroup and restores the stored
     * GroupPosition.
     */
    public void setUpCarGroupGUI() {
        // Set up chọn nhóm xe trên màn
        listGroup.clear();
        for (CarGroup group : FeatureActivity.mListGroup) {
            listGroup.add(group.getName());
        }
        spChonDoi = (Spinner) findViewById(R.id.spChonDoi);
        spinnerGroupAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, listGroup);
        spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spChonDoi.setAdapter(spinnerGroupAdapter);

        // GroupPosition must be a valid index here; after a company change it is reset to 0 before
        // this runs.
        spChonDoi.setSelection(FeatureActivity.GroupPosition);
        // Android spinners report the initial selection to this listener as well, so this handler
        // is also what loads the vehicle list the first time.
        spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The stored position, not the callback's position argument, is used to look up
                // the group, keeping the two fields in step.
                FeatureActivity.GroupPosition = spChonDoi.getSelectedItemPosition();
                FeatureActivity.carGroupSelected =FeatureActivity.mListGroup.get(FeatureActivity.GroupPosition);
                if(!isFromBaoCaoCuocXe){
                    atvCarSelect.setText("");
                }
                getByCompany();
            }

            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * Fetches every device of the selected company and keeps those that belong to the selected
     * group, filling the plate suggestions and the matching device list.
     */
    public void getByCompany() {
        // Get danh sách xe
        GetByCompanyId getByCompanyId = new GetByCompanyId(mContext, new GetByCompanyIdCallback() {
            @Override
            public void onSuccess(DeviceResponse deviceResponse) {
                Log.e("DeviceStatus", "So luong Xe (Theo cong ty): " + deviceResponse.getDeviceList().size());

                FeatureActivity.mListDevice = deviceResponse.getDeviceList();

                // Both lists are cleared together so they stay index-aligned when a group or
                // company change triggers another fetch.
                listXeTheoDoi.clear();
                mListBienSo.clear();
                for (int i = 0; i < FeatureActivity.mListDevice.size(); i++) {
                    String bienso = (FeatureActivity.mListDevice.get(i).getBs());

                    // Devices with no plate are listed under the text "null" rather than skipped,
                    // which keeps the plate list and device list the same length.
                    if (bienso == null || bienso.length() < 1) {
                        bienso = "null";
                    }

                    // The group with id 0 is the "all" entry from getCarGroup, so every device is
                    // kept.
                    if (FeatureActivity.carGroupSelected.getId() == 0) {
                        //xe
                        mListBienSo.add(bienso);
                        //serial
                        listXeTheoDoi.add(FeatureActivity.mListDevice.get(i));

                    } else {
                        // Group membership is matched by name, ignoring case, not by group id; a
                        // device whose group name matches no group is kept only under "all".
                        if (FeatureActivity.mListDevice.get(i).getGroupName().equalsIgnoreCase(FeatureActivity.carGroupSelected.getName())) {
                            //xe
                            mListBienSo.add(bienso);
                            //serial
                            listXeTheoDoi.add(FeatureActivity.mListDevice.get(i));
                        }
                    }
                }
                // Rebinds the autocomplete each time, so suggestions follow the latest filter.
                setUpViewCarSelested();

            }

            @Override
            public void onFailure(Exception e) {
                if ("timeout".equals(e.getMessage())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TheoDoiLoTrinhActivity.this);
                    builder.setTitle(getString(R.string.title_thongbao));
                    builder.setMessage(getString(R.string.thongbao_devicestatus));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getByCompany();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    if (!isFinishing()) {
                        alert.show();
                    }
                } else {
                    showDialogLostConnect();
                }
            }
        });
        // Runs even if companySelected is null, which would throw here before any request is sent.
        getByCompanyId.execute(FeatureActivity.companySelected.getId());
        Log.e("GetByCompanyId", "GetByCompanyId: " + FeatureActivity.companySelected.getId());
    }

    /**
     * Binds the plate suggestions to the autocomplete and, in report mode, starts the trip fetch
     * now that the vehicle list is in place.
     */
    private void setUpViewCarSelested() {
        atTimxeAdapter = null;
        Log.d("atTimxeAdapter", " null");
        atTimxeAdapter = new AutoSuggestAdapter(mContext, android.R.layout.simple_dropdown_item_1line, mListBienSo);
        atTimxeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        atvCarSelect.setAdapter(atTimxeAdapter);

        // Shows the full suggestion list on any touch; if that throws, the vehicle list is fetched
        // again.
        atvCarSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    atvCarSelect.showDropDown();
                } catch (Exception e) {
                    Log.e("Exception", " " + e.toString());
                    getByCompany();
                }
                // Returning false lets the text view still handle the touch normally, such as
                // focusing and placing the cursor.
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

        // In report mode the request uses the serial and the raw begin and end strings from the
        // intent, not values derived from the pickers.
        if (isFromBaoCaoCuocXe) {
            getDeviceTrip(FeatureActivity.companySelected.getId(), fromCuocXestrSerial,fromCuocXestrBeginReport2, fromCuocXestrEndReport2);
        }


    }

    /**
     * Reorders "yyyy-MM-ddTHH:mm:ss" into "HH:mm:ss dd-MM-yyyy": the part after "T" first, then
     * the date parts reversed around "-".
     */
    public static String convertUpdateTime(String timestamp){


        // Text without a "T" or with fewer than three date parts throws
        // ArrayIndexOutOfBoundsException; in getView that is caught and the row is blanked.
        String date = timestamp.split("T")[0];
        String timeOnly = timestamp.split("T")[1];

        // Trace for date part "yyyy-MM-dd": split gives [yyyy, MM, dd], joined as "dd-MM-yyyy".
        String dateReverse = (date.split("-"))[2] +"-"+ (date.split("-"))[1] +"-"+ (date.split("-"))[0];

        return timeOnly + " " + dateReverse;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Home closes this screen; the about item is consumed without action; anything else goes
        // to the superclass.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_about:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Requests the track points for one device serial between two times, using the session token
     * in MyApp.token, and hands a status-1 list to handleDeviceTripList.
     */
    public void getDeviceTrip(int companyId, String serial, String fromTime, String toTime) {
        API.getAPIMainService().getDeviceTripBySerial(MyApp.token, companyId, serial, fromTime, toTime)
                .enqueue(new Callback<DeviceTripResponse>() {
                    @Override
                    public void onResponse(Call<DeviceTripResponse> call, Response<DeviceTripResponse> response) {

                        // A non-2xx response skips the list update but still falls through to
                        // re-enable the screen and stop the indicator below.
                        if (response.isSuccessful()) {

                            // Drops the rows currently laid out so the old trip is not shown under
                            // the new adapter.
                            if (mListview2 != null) {
                                mListview2.removeAllViewsInLayout();
                            }

                            // Any status other than 1 leaves the panels and the old data as they
                            // were.
                            if (response.body().getStatus() == 1) {
                                List<DeviceTrip> list = response.body().getDeviceTripList();

                                handleDeviceTripList(list);
                            }


                        }
                        // Undoes the disableView and refresh indicator set by the load button or
                        // by onCreate's report mode.
                        MyApp.disableView(false, viewScreen);
                        swipeContainer.setRefreshing(false);
                    }

                    // A network failure also re-enables the screen before showing the toast and
                    // the lost-connection dialog.
                    @Override
                    public void onFailure(Call<DeviceTripResponse> call, Throwable t) {
                        MyApp.disableView(false, viewScreen);
                        swipeContainer.setRefreshing(false);
                        Toast.makeText(mContext, "Không lấy được dữ liệu từ server.\n" + t, Toast.LENGTH_LONG).show();
                        showDialogLostConnect();
                    }
                });

        new GetDeviceTrip(mContext, new GetDeviceTripCallback() {
            @Override
            public void onSuccess(DeviceTripResponse result) {

                if (mListview2 != null) {
                    mListview2.removeAllViewsInLayout();
                }

                if (result.getStatus() == 1) {
                    List<DeviceTrip> list = result.getDeviceTripList();
                    handleDeviceTripList(list);
                }
                MyApp.disableView(false, viewScreen);
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception e) {
                MyApp.disableView(false, viewScreen);
                swipeContainer.setRefreshing(false);
                Toast.makeText(mContext, "Không lấy được dữ liệu từ server.\n" + e, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * List adapter over the trip points; each row shows the converted time, a moving, stopped or
     * machine-off label, and the speed in km/h.
     */
    public class DeviceTripAdapter extends BaseAdapter {
        /**
         * Caches a row's three text views in the row's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public TextView tvTimeUpdate;
            public TextView tvCarStatus;
            public TextView tvTocDo;
        }

        private Context mContext;
        private List<DeviceTrip> mData;
        private LayoutInflater mInflater = null;
        /**
         * Scratch slots reused by getView for the current and previous point.
         */
        private DeviceTrip tempValues = null;
        private DeviceTrip tempPreValues = null;

        public DeviceTripAdapter(Context context, List<DeviceTrip> data) {
            mContext = context;
            mData = data;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (mData.size() < 0)
                return 1;
            return mData.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Returns the position itself, not the DeviceTrip at that position.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A recycled row already carries its holder in its tag; a new row is inflated and gets
            // one.
            ViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.list_trip_item, null);
                holder = new ViewHolder();

                holder.tvTimeUpdate = (TextView) view.findViewById(R.id.tvTimeUpdate);
                holder.tvCarStatus = (TextView) view.findViewById(R.id.tvCarStatus);
                holder.tvTocDo = (TextView) view.findViewById(R.id.tvTocDo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // With an empty list nothing is bound; getCount is then 0 anyway.
            if (mData.size() > 0) {
                try {
                    tempValues = null;
                    tempValues = (DeviceTrip) mData.get(i);
                    // Compares each point with the one before it; the first row has no predecessor
                    // and is skipped.
                    if (i > 0) {
                        tempPreValues = (DeviceTrip) mData.get(i - 1);
                        if(tempValues.getMachineStatus() && !tempPreValues.getMachineStatus()){
                            justOpenKey=true;
                        }
                    }

                    holder.tvTimeUpdate.setText(convertUpdateTime(tempValues.getTimeUpdate()));
                    // Speed above zero means moving; zero shows stopped, and a stopped point whose
                    // machine status is off gets the machine-off label and colour instead.
                    if (tempValues.getSpeed() > 0) {
                        holder.tvCarStatus.setText(getString(R.string.lo_trinh_xe_chay));
                        holder.tvCarStatus.setTextColor(Color.parseColor("#333399"));
                    }else{
                        holder.tvCarStatus.setText(getString(R.string.lo_trinh_xe_dung));
                        holder.tvCarStatus.setTextColor(Color.parseColor("#ff9900"));
                        if(!tempValues.getMachineStatus()){
                            holder.tvCarStatus.setText(R.string.lo_trinh_xe_do);
                            holder.tvCarStatus.setTextColor(Color.parseColor("#EE0000"));
                        }
                    }
                    holder.tvTocDo.setText(String.format("%d km/h",tempValues.getSpeed()));

                    // Speeds of 80 km/h and above get the highlight colour, so 79 is normal and 80
                    // is highlighted.
                    if (tempValues.getSpeed() >= 80) {
                        holder.tvTocDo.setTextColor(Color.parseColor("#DC2C06"));
                    } else {
                        holder.tvTocDo.setTextColor(Color.parseColor("#333333"));
                    }
                } catch (Exception e) {
                    Log.e("CustomsAdapter", "fail!");
                    holder.tvTimeUpdate.setText("");
                    holder.tvCarStatus.setText("");
                    holder.tvTocDo.setText("");
                }
            }
            return view;
        }




    }


    /**
     * Haversine great-circle distance in metres between two latitude and longitude points in
     * degrees, on a sphere of radius 6371000 m.
     */
    public static float distFrom(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 6371000;  // 6371000 meters != 6371 kilometers
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        // a is the haversine of the central angle; c turns it into the angle in radians, so
        // distance is radius times c.
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // Worked case: one degree of latitude along a meridian gives c = π/180, so the result is
        // about 6371000 × 0.017453 ≈ 111195 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float dist = (float) (earthRadius * c);

        return dist;
    }

    /**
     * Plain holder with public fields and getters for one track point and its location; fields
     * keep the capitalised names they are given here.
     */
    public class TripModel {
        public int Distance;
        public int TotalDistance;
        public int Speed;
        public boolean MachineStatus;
        public boolean AirMachineStatus;
        public boolean DoorStatus;
        public boolean GpsStatus;
        public String TimeUpdate;
        public TripLocation Location;
        public double Angle;
        public double Power;
        public double Fuel;
        public double Temperature;

        public int getDistance() {
            return Distance;
        }
        public int getTotalDistance() {
            return TotalDistance;
        }
        public int getSpeed() {
            return Speed;
        }
        public boolean getMachineStatus() {
            return MachineStatus;
        }
        public boolean getAirMachineStatus() {
            return AirMachineStatus;
        }
        public boolean getDoorStatus() {
            return DoorStatus;
        }

        public boolean getGpsStatus() {
            return GpsStatus;
        }
        public String getTimeUpdate() {
            return TimeUpdate;
        }
        public TripLocation getLocation() {
            return Location;
        }
        public double getAngle() {
            return Angle;
        }
        public double getPower() {
            return Power;
        }
        public double getFuel() {
            return Fuel;
        }

        /**
         * Address text and coordinates of a track point.
         */
        public class TripLocation {
            public String Address;
            public double Lat;
            public double Lng;
            public String getAddress() { return Address; }
            public double getLat() {
                return Lat;
            }
            public double getLng() {
                return Lng;
            }
        }
    }



    /**
     * Rewrites stopped points' locations, computes the trip distance, binds the list to the
     * adapter and shows or hides the panels depending on whether any points came back.
     */
    private void handleDeviceTripList(List<DeviceTrip> deviceTripList) {
        for (int i = 0; i < deviceTripList.size(); i++) {

            // The first point has no predecessor, so only points from index 1 on are checked.
            if(i>0){
                if(deviceTripList.get(i).getSpeed()==0){
                    boolean checkXeMuc = checkXeMuc(deviceTripList.get(i).getTimeUpdate(), deviceTripList.get(i-1).getTimeUpdate());
                    // Xử lý loại xe ngủ đứng (vẫn xuất hiện vần trên map mặc dù nó ngủ nhiều giờ đứng 1 chỗ) ...
                    if(!checkXeMuc){
                        // A zero-speed point no more than nine whole minutes after the previous
                        // point takes the previous point's location object, so a stationary
                        // stretch shows one position; a longer gap keeps its own location.
                        deviceTripList.get(i).setLocation(deviceTripList.get(i-1).getLocation());
                    }
                }
            }
        }

        // With at least one point, the distance is last TotalDistance minus first, e.g. 15200 −
        // 15000 = 200 in the server's units; with one point it is 0.
        if (deviceTripList.size() > 0) {
            tongQDuongDi = deviceTripList.get(deviceTripList.size() - 1).getTotalDistance() - deviceTripList.get(0).getTotalDistance();
        }

        // A new adapter is made per load, so the list view never shows a mix of two requests.
        mDeviceTripAdapter = new DeviceTripAdapter(mContext, deviceTripList);
        mListview2.setAdapter(mDeviceTripAdapter);

        // Publishes the processed list after the location rewrites, so readers of the static field
        // see the same points as the list.
        TheoDoiLoTrinhActivity.mDeviceTripList = deviceTripList;

        // A non-empty result shows the view panel and header and enables the view button; an empty
        // one hides them and shows a centred no-data toast.
        if (deviceTripList.size() > 0) {
            isDeviceTripData = true;
            lloXemHanhTrinh.setVisibility(View.VISIBLE);
            lloColumTitle.setVisibility(View.VISIBLE);
            // Only resets the toggle's checked state; the options panel's visibility is changed
            // solely by the toggle's click handler.
            tgbtExpandCollapse.setChecked(false);
            Log.e("GetDevicePauseBySerial", " creat new mCustomsAdapter");

        } else {
            isDeviceTripData = false;
            lloXemHanhTrinh.setVisibility(View.GONE);
            lloColumTitle.setVisibility(View.GONE);
            Toast mToast = Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();

        }
        swipeContainer.setRefreshing(false);
    }



    /**
     * Returns true when strDate1 is more than nine whole minutes after strDate2; unparsable text
     * returns false.
     */
    private boolean checkXeMuc(String strDate1, String strDate2) {
        int diff =9;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date1 = sdf.parse(strDate1);
            Date date2 = sdf.parse(strDate2);
            long difference = date1.getTime() - date2.getTime();

            // Integer division drops partial minutes: 10:00:00 minus 09:50:00 is 10 minutes, true;
            // 09:50:01 gives 9 minutes 59 seconds, truncated to 9, false.
            long diffMinutes = difference / (60 * 1000);
            LogUtils.info("test_xe_muc", "Hiệu Thời gian: " + diffMinutes);
             // A negative difference, when strDate1 is earlier, is never above the limit and
             // returns false.
             if(diffMinutes > diff){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the serial of the first device whose plate equals the given text, ignoring case, or
     * null when none matches or the list is empty.
     */
    private String getSerial(String bienSoXe, List<Device> list) {
        for (Device device : list) {
            if (bienSoXe.equalsIgnoreCase(device.getBs())) {
                return device.getSerial();
            }
        }
        return null;
    }

    /**
     * Opens a date picker seeded from the begin (1) or end (2) date label and writes the picked
     * date into that label and calendar.
     */
    private void showDatePickerDialog(final int BeginOrEnd) {
        DatePickerDialog.OnDateSetListener dateMListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Only year, month and day of the calendar change, so the time chosen earlier is
                // kept.
                switch (BeginOrEnd) {
                    case 1:
                        tvBeginDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                        calBegin.set(year, monthOfYear, dayOfMonth);
                        dateBeginDate = calBegin.getTime();

                        break;
                    case 2:
                        tvEndDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                        calEnd.set(year, monthOfYear, dayOfMonth);
                        dateEndDate = calEnd.getTime();
                        break;
                }
            }

        };

        // The label is expected as day/month/year; both the "dd/MM/yyyy" default and the unpadded
        // "d/M/yyyy" written by the listener parse with Integer.parseInt.
        switch (BeginOrEnd) {
            case 1:
                String Date = tvBeginDate.getText() + "";
                String[] split = Date.split("/");
                int ngay = Integer.parseInt(split[0]);
                // Label months run from 1 but the picker's run from 0, hence the minus one here
                // and the plus one in the listener.
                int thang = Integer.parseInt(split[1]) - 1;
                int nam = Integer.parseInt(split[2]);

                DatePickerDialog mdialog = new DatePickerDialog(mContext, dateMListener, nam, thang, ngay);
                // Dates after the current moment cannot be chosen.
                mdialog.getDatePicker().setMaxDate(new Date().getTime());
                mdialog.setTitle("Chọn ngày");
                mdialog.show();
                break;
            case 2:
                String Date2 = tvEndDate.getText() + "";
                String[] split2 = Date2.split("/");
                int ngay2 = Integer.parseInt(split2[0]);
                int thang2 = Integer.parseInt(split2[1]) - 1;
                int nam2 = Integer.parseInt(split2[2]);


                DatePickerDialog mdialog2 = new DatePickerDialog(mContext, dateMListener, nam2, thang2, ngay2);
                mdialog2.getDatePicker().setMaxDate(new Date().getTime());
                mdialog2.setTitle("Chọn ngày");
                mdialog2.show();
                break;
        }
    }

    /**
     * Opens a 24-hour time picker seeded from the begin (1) or end (2) time label's tag and writes
     * the picked time back into the tag, the label and the calendar.
     */
    private void showTimePickerDialog(final int BeginOrEnd) {

        TimePickerDialog.OnTimeSetListener timeMListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The tag keeps the raw unpadded "H:m" form, e.g. 7:5, while the label shows
                // "HH:mm", e.g. 07:05; the seeding code below splits either on ":".
                String time = hourOfDay + ":" + minute;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                sdf.setTimeZone(calBegin.getTimeZone());

                switch (BeginOrEnd) {
                    case 1:
                        // Seconds are not touched, so the seconds set by getDefaultInfor2 or the
                        // intent carry into the request.
                        tvBeginTime.setTag(time);
                        calBegin.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calBegin.set(Calendar.MINUTE, minute);
                        dateBeginTime = calBegin.getTime();
                        String value = sdf.format(calBegin.getTime());
                        tvBeginTime.setText(value);
                        break;
                    case 2:
                        tvEndTime.setTag(time);
                        calEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calEnd.set(Calendar.MINUTE, minute);
                        dateEndTime = calEnd.getTime();
                        value = sdf.format(calEnd.getTime());
                        tvEndTime.setText(value);
                        break;
                }
            }
        };

        // The tag, not the label text, seeds the picker; it must hold "hour:minute" or parseInt
        // throws.
        switch (BeginOrEnd) {
            case 1:
                String Date = tvBeginTime.getTag() + "";
                String[] split = Date.split(":");
                int hour = Integer.parseInt(split[0]);
                int phut = Integer.parseInt(split[1]);

                TimePickerDialog mdialog = new TimePickerDialog(mContext, timeMListener, hour, phut, true);
                mdialog.setTitle("Chọn giờ");
                mdialog.show();
                break;
            case 2:
                String Date2 = tvEndTime.getTag() + "";
                String[] split2 = Date2.split(":");
                int hour2 = Integer.parseInt(split2[0]);
                int phut2 = Integer.parseInt(split2[1]);

                TimePickerDialog mdialog2 = new TimePickerDialog(mContext, timeMListener, hour2, phut2, true);
                mdialog2.setTitle("Chọn giờ");
                mdialog2.show();
                break;
        }
    }

    /**
     * Returns true when the system reports any active network, whether or not it is actually
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Sets the window to today from 00:00:00 to 23:59:30 in GMT+7, writes the date and time labels
     * and the time tags, and stores the same instants in the date fields.
     */
    public void getDefaultInfor2() {
        // cursor date now
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        sdfDate.setTimeZone(calBegin.getTimeZone());
        String dateNow = sdfDate.format(calBegin.getTime());
        tvBeginDate.setText(dateNow);
        tvEndDate.setText(dateNow);

        //Time lấy full
        calBegin.set(Calendar.HOUR_OF_DAY, 0);
        calBegin.set(Calendar.MINUTE, 0);
        calBegin.set(Calendar.SECOND, 0);
        // With these defaults the window is 86370 seconds, i.e. 23 whole hours after integer
        // division, so it passes the 24-hour check.
        calEnd.set(Calendar.HOUR_OF_DAY, 23);//24h
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 30);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        sdf.setTimeZone(calBegin.getTimeZone());


        String valueEndTime = sdf.format(calEnd.getTime());
        tvEndTime.setText(valueEndTime);

        String valueBeginTime = sdf.format(calBegin.getTime());
        tvBeginTime.setText(valueBeginTime);

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        sdf2.setTimeZone(calBegin.getTimeZone());

        // The tags hold "HH:mm" text that showTimePickerDialog later parses to seed its pickers.
        tvEndTime.setTag(sdf2.format(calEnd.getTime()));
        tvBeginTime.setTag(sdf2.format(calBegin.getTime()));

        dateBeginDate = calBegin.getTime();
        dateEndDate = calEnd.getTime();
        dateBeginTime = calBegin.getTime();
        dateEndTime = calEnd.getTime();
    }

    /**
     * One click handler for the four date and time labels and the two buttons, dispatched on the
     * clicked view's id.
     */
    private class MyButtonEvent2 implements View.OnClickListener {
        /**
         * Codes understood by showDatePickerDialog and showTimePickerDialog: 1 for begin, 2 for
         * end.
         */
        int begin = 1;
        int end = 2;

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tvBeginDate2:
                    showDatePickerDialog(begin);
                    break;
                case R.id.tvBeginTime2:
                    showTimePickerDialog(begin);
                    break;

                case R.id.tvEndDate2:
                    showDatePickerDialog(end);
                    break;
                case R.id.tvEndTime2:
                    showTimePickerDialog(end);
                    break;

                case R.id.btTaiDuLieu:

                    // Hides the keyboard before validating so dialogs and the snackbar are not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(atvCarSelect.getWindowToken(), 0);
                    }


                    String bs = atvCarSelect.getText().toString();
                    // Plates of one character or less are treated as no vehicle chosen.
                    if (bs.length() > 1) {


                        // mSdf writes the calendars' UTC+7 offset as "Z", "+0700". Only that
                        // exact text is removed, leaving a local time without an offset, such as
                        // "yyyy-MM-ddT00:00:00.000".
                        strBeginReport2 = mSdf.format(calBegin.getTime()).replace("+0700", "");
                        strEndReport2 = mSdf.format(calEnd.getTime()).replace("+0700", "");
                        long timeDiffent = dateEndDate.getTime() - dateBeginDate.getTime();
                        long diffSec = TimeUnit.MILLISECONDS.toSeconds(timeDiffent);

                        long startTime = calBegin.getTimeInMillis();
                        long endTime = calEnd.getTimeInMillis();

                        // The window check uses the calendars, which combine date and time picks;
                        // dividing by 1000, then 60, then 60 truncates each step.
                        long diffInSec = (endTime - startTime) / 1000;

                        long diffInMin = diffInSec / 60;
                        long diffInHour = diffInMin / 60;

                        Log.i("TabFragment2: ", "diffInHour = " + diffInHour);

                        // Because of truncation, a window of 24 hours 59 minutes gives diffInHour
                        // 24 and is accepted, while 25 hours is refused.
                        int hourDifferentRange = 24;
                        // Checks run in order: too long, then empty or reversed (diffInSec at or
                        // below zero), then no network; only when all pass is the request sent.
                        if (diffInHour > hourDifferentRange) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.only_view_hanh_trinh_24_gio)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();

                        } else if (diffInSec <= 0) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.chon_lai_moc_thoi_gian)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        } else if (!TheoDoiLoTrinhActivity.isNetworkAvailable(mContext)) {
                            Snackbar.make(btTaiDuLieu, R.string.ket_noi_mang, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            swipeContainer.setRefreshing(false);
                        } else {

                            // The plate is remembered before the request so the view button can
                            // pass it on even while the request is still running.
                            biensoxe = bs;
                            MyApp.disableView(true, viewScreen);
                            swipeContainer.setRefreshing(true);
                            Log.e("TripDrawActivity", "BienSoXe = " + getSerial(atvCarSelect.getText().toString(), listXeTheoDoi) + strBeginReport2 + strEndReport2);

                            // The typed text is mapped to a serial through listXeTheoDoi; text
                            // that matches no plate yields null, which is passed to the request as
                            // is.
                            getDeviceTrip(FeatureActivity.companySelected.getId(), getSerial(atvCarSelect.getText().toString(), listXeTheoDoi), strBeginReport2, strEndReport2);
                        }

                    } else {
                        // Clears the remembered plate so the view button does not pass on a
                        // previous vehicle.
                        biensoxe = "";
                        Toast.makeText(mContext, R.string.vui_long_chon_xe, Toast.LENGTH_SHORT).show();
                    }

                    break;
                // The view button opens the map screen only after a load returned points;
                // otherwise it shows the no-data toast.
                case R.id.btXem2:
                    if (isDeviceTripData) {
                        Intent intent = new Intent(mContext, TripDrawActivity.class);
                        Bundle args = new Bundle();
                        args.putString("BienSoXe", biensoxe);
                        Log.i("TripDrawActivity", "BienSoXe = " + biensoxe);
                        // The plate travels inside a nested Bundle under "DeviceNumberSelected"
                        // with key "BienSoXe"; the points themselves are not in the intent.
                        intent.putExtra("DeviceNumberSelected", args);
                        startActivity(intent);
                    }else{
                        Toast mToast = Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_LONG);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    }


                    break;
            }
        }
    }

}
