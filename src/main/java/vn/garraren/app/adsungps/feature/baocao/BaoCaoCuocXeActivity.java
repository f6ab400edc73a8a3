/*
 * Runs a trip report screen: the user picks a company, a vehicle group and a plate, sets a begin
 * and end date and time, and presses the view button to fetch that vehicle's sessions in the
 * window. Loading is a chain of callbacks. The company list is fetched if not already cached, the
 * company spinner's selection loads the groups, and the group setup loads the devices that fill
 * the plate suggestions. The selections and lists live in static fields of FeatureActivity, so
 * they are shared with other screens and kept between visits. calBegin and calEnd, both in GMT+7,
 * hold the chosen window: the pickers write them and the view button formats them for the request.
 * Tapping a session in the result list opens TheoDoiLoTrinhActivity with the plate, the serial and
 * that session's times.
 */
package vn.garraren.app.adsungps.feature.baocao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.lotrinh.TheoDoiLoTrinhActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyId;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyIdCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceSessionReport;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceSessionReportCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompanyCallback;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.DeviceSession;
import vn.garraren.app.adsungps.network.model.DeviceSessionResponse;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.CustomSpinerSearchable;
import vn.garraren.app.adsungps.util.SharedPrefs;

public class BaoCaoCuocXeActivity extends BaseActivity {

    private Context mContext;
    ViewGroup viewScreen;
    private CustomSpinerSearchable spChonCongTy;
    private CustomSpinerSearchable spChonDoi;

    /**
     * Group names shown in spChonDoi, rebuilt from FeatureActivity.mListGroup in the same order,
     * so one spinner position indexes both lists.
     */
    final List<String> listGroup = new ArrayList<>();
    private ArrayAdapter<String> spinnerGroupAdapter;
    private ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * One "id - name" entry per company, in the order of FeatureActivity.mListCompany, so spinner
     * positions index that list.
     */
    List<String> listCompanyName = new ArrayList<>();

    private AutoSuggestAdapter atTimxeAdapter;
    private AutoCompleteTextView atvCarSelect;

    private Dialog loadingCarGroup;

    private Button btXem;
    private TextView tvBeginDate, tvBeginTime, tvEndDate, tvEndTime;
    private String strBeginReport, strEndReport;

    private ListView mListBaoCaoCuocXe;
    /**
     * Both are created in GMT+7 in initView and hold the full report window. Date pickers change
     * only their day fields and time pickers only hour and minute.
     */
    private Calendar calBegin, calEnd;

    private DeviceSessionAdapter mSessionReportAdapter;

    private SwipeRefreshLayout swipeContainer;
    /**
     * Snapshots taken from calBegin and calEnd: the date pair is updated by the date pickers and
     * the time pair by the time pickers, while the request reads the calendars directly.
     */
    private Date dateBeginTime, dateEndTime, dateBeginDate, dateEndDate;

    /**
     * Plates offered as suggestions, kept index for index with listXeTheoDoi. getByCompany refills
     * both together.
     */
    List<String> mListBienSo = new ArrayList<>();
    List<Device> listXeTheoDoi = new ArrayList<Device>();

    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private String serialSelected;

    /**
     * Not cancelable, so the user cannot dismiss it while groups load. Only getCarGroup's callbacks
     * dismiss it.
     */
    private void setUpLoadingCarGroup() {
        loadingCarGroup = new Dialog(this);
        loadingCarGroup.setCancelable(false);
        loadingCarGroup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingCarGroup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingCarGroup.setContentView(R.layout.dialog_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_bao_cao_cuoc_xe);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mContext = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setUpLoadingCarGroup();
        initView();
    }

    /**
     * Binds the views, starts the company load or reuses the cached list, creates the two
     * calendars and fills in the default window. getDefaultInfor has to run after calBegin and
     * calEnd are created here, since it reads and sets both.
     */
    private void initView() {

        viewScreen = findViewById(R.id.view_screen);

        tvBeginDate = findViewById(R.id.tvBeginDate);
        tvBeginTime = findViewById(R.id.tvBeginTime);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvEndTime = findViewById(R.id.tvEndTime);
        btXem = findViewById(R.id.btXem);
        atvCarSelect = findViewById(R.id.atvCarSelect);
        mListBaoCaoCuocXe = findViewById(R.id.lv_general_report);

        swipeContainer = findViewById(R.id.swipeContainer);
        // Pull to refresh reloads nothing and just stops the indicator at once. The view button
        // and the report callbacks turn the same indicator on and off.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });

        // A cached company list skips the network call. Otherwise setUpChonCongTyGUI runs later,
        // from getAllCompany's success callback.
        if (FeatureActivity.mListCompany == null) {
            getAllCompany();
        } else {
            setUpChonCongTyGUI();
        }

        Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00")).getTime();
        calBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        calEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));

        // Each view gets its own MyButtonEvent, which dispatches on the clicked view's id.
        tvBeginDate.setOnClickListener(new MyButtonEvent());
        tvEndDate.setOnClickListener(new MyButtonEvent());
        tvBeginTime.setOnClickListener(new MyButtonEvent());
        tvEndTime.setOnClickListener(new MyButtonEvent());
        btXem.setOnClickListener(new MyButtonEvent());

        getDefaultInfor();
    }

    /**
     * Fills the company spinner and restores the previous choice. It reads
     * FeatureActivity.companySelected, so that must be set before this runs; getAllCompany sets it
     * to the first company when it is empty.
     */
    private void setUpChonCongTyGUI() {
        listCompanyName.clear();
        for (CompanyInfo cmpn : FeatureActivity.mListCompany) {
            listCompanyName.add(cmpn.getId() + " - " + cmpn.getName());
        }

        spChonCongTy = findViewById(R.id.spChonCongTy);
        spinnerArrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item,
                listCompanyName);

        spChonCongTy.setAdapter(spinnerArrayAdapter);

        // Finds the index of the selected company by id. If no entry matches, CompanyPosition
        // keeps its old value.
        for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
            if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(i).getId()) {
                FeatureActivity.CompanyPosition = i;
            }
        }

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only a real change of company resets state. The new company is stored in shared
                // preferences under "company_selected", the group goes back to index 0 (the "Tất
                // cả" entry added in getCarGroup) and the plate field is cleared, since its plates
                // belong to the old company.
                if (spChonCongTy.getSelectedItemPosition() != FeatureActivity.CompanyPosition) {
                    FeatureActivity.CompanyPosition = spChonCongTy.getSelectedItemPosition();
                    FeatureActivity.companySelected = FeatureActivity.mListCompany.get(i);
                    SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);
                    FeatureActivity.GroupPosition = 0;
                    atvCarSelect.setText("");
                }

                // Groups are reloaded on every selection event, including the one caused by
                // setSelection below, so the chain to groups and devices starts even when the
                // company did not change.
                getCarGroup();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Restores the stored position. The selection this reports is what triggers the first
        // getCarGroup.
        spChonCongTy.setSelection(FeatureActivity.CompanyPosition);
    }

    /**
     * Shows the blocking loading dialog and fetches groups for the selected company; both
     * callbacks dismiss the dialog. On success with status 1, the server's group list becomes
     * FeatureActivity.mListGroup with an extra entry in front, and setUpCarGroupGUI continues the
     * chain.
     */
    public void getCarGroup() {
        loadingCarGroup.show();
        GetGroupByCompany getGroupByCompany = new GetGroupByCompany(mContext, new GetGroupByCompanyCallback() {
            @Override
            public void onSuccess(CarGroupResponse result) {
                if (result != null && result.getStatus() == 1) {
                    Log.e("GetCarGroup", "So luong Doi xe (Group): " + result.getGroupList());

                    FeatureActivity.mListGroup = new ArrayList<>();
                    FeatureActivity.mListGroup = result.getGroupList();

                    // Synthetic group with id 0 that stands for every group; getByCompany treats
                    // id 0 as no filter. It is inserted at index 0, so GroupPosition 0 selects it.
                    CarGroup mAc = new CarGroup();
                    mAc.setCompanyId(FeatureActivity.companySelected.getId());
                    mAc.setId(0);
                    mAc.setName("Tất cả");

                    FeatureActivity.mListGroup.add(0, mAc);

                    // GroupPosition must be a valid index into the new list. A company change
                    // resets it to 0 before this runs.
                    FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(FeatureActivity.GroupPosition);
                    setUpCarGroupGUI();
                }
                loadingCarGroup.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                loadingCarGroup.dismiss();
                showDialogLostConnect();
            }
        });

        if (FeatureActivity.companySelected != null) {
            getGroupByCompany.execute(FeatureActivity.companySelected.getId());
        }
    }

    /**
     * Rebuilds the group spinner from FeatureActivity.mListGroup, restores GroupPosition and then
     * loads devices once for the current group.
     */
    public void setUpCarGroupGUI() {
        listGroup.clear();
        for (CarGroup group : FeatureActivity.mListGroup) {
            listGroup.add(group.getName());
        }

        spChonDoi = findViewById(R.id.spChonDoi);
        spinnerGroupAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item,
                listGroup);
        spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonDoi.setAdapter(spinnerGroupAdapter);

        // The selection is set before the listener is attached. Any event that then reaches the
        // listener with the unchanged position is ignored by the guard below, so it does not
        // trigger a second device fetch.
        spChonDoi.setSelection(FeatureActivity.GroupPosition);


        spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A new group clears the plate field and fetches devices again, so the suggestions
                // match the group.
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
        // First device load for the group that is already selected.
        getByCompany();
    }

    /**
     * Returns the serial of the first device whose plate equals bienSo, ignoring case, or null
     * when none matches. A device with a null plate never matches, even though its suggestion text
     * reads "null".
     */
    private String getSerial(String bienSo, List<Device> mData) {

        for (Device rc : mData) {
            if (bienSo.equalsIgnoreCase(rc.getBs())) {
                String serial = rc.getSerial();
                return serial;
            }
        }
        return null;
    }

    /**
     * Fetches every device of the selected company, stores them in FeatureActivity.mListDevice and
     * refills the plate suggestions and listXeTheoDoi for the current group. The group filter runs
     * on the client, by comparing each device's group name with the selected group's name.
     */
    public void getByCompany() {
        GetByCompanyId getByCompanyId = new GetByCompanyId(mContext, new GetByCompanyIdCallback() {
            @Override
            public void onSuccess(DeviceResponse result) {
                Log.e("DeviceStatus", "So luong Xe (Theo cong ty): " + result.getDeviceList().size());
                FeatureActivity.mListDevice = result.getDeviceList();

                listXeTheoDoi.clear();
                mListBienSo.clear();
                for (int i = 0; i < FeatureActivity.mListDevice.size(); i++) {
                    String noiChuyen = FeatureActivity.mListDevice.get(i).getBs();
                    // Missing or empty plates are shown as the text "null", so every kept device
                    // still has a suggestion line at the same index.
                    if (noiChuyen == null || noiChuyen.length() < 1) {
                        noiChuyen = "null";
                    }


                    // Group id 0 is the "Tất cả" entry and keeps every device. Any other group
                    // keeps devices whose group name equals its name ignoring case: selecting "Xe
                    // tai" keeps a device in "XE TAI" but not one in "Xe tai 2".
                    if (FeatureActivity.carGroupSelected.getId() == 0) {
                        mListBienSo.add(noiChuyen);
                        listXeTheoDoi.add(FeatureActivity.mListDevice.get(i));
                    } else {
                        if (FeatureActivity.mListDevice.get(i).getGroupName().equalsIgnoreCase(FeatureActivity.carGroupSelected.getName())) {
                            mListBienSo.add(noiChuyen);
                            listXeTheoDoi.add(FeatureActivity.mListDevice.get(i));
                        }
                    }


                }
                setUpViewCarSelested();
            }


            @Override
            public void onFailure(Exception ex) {

                showDialogLostConnect();
            }
        });
        // Reads companySelected directly, so it must be set when this runs.
        getByCompanyId.execute(FeatureActivity.companySelected.getId());
        Log.e("GetByCompanyId", "GetByCompanyId: " + FeatureActivity.companySelected.getId());


    }

    /**
     * Swaps in a new suggestion adapter over mListBienSo and wires the field so that a touch opens
     * the full list.
     */
    private void setUpViewCarSelested() {
        atTimxeAdapter = null;
        Log.d("atTimxeAdapter", " null");

        atTimxeAdapter = new AutoSuggestAdapter(mContext, android.R.layout.simple_dropdown_item_1line,
                mListBienSo);
        atTimxeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        atvCarSelect.setAdapter(atTimxeAdapter);
        // Returning false lets the field handle the touch as usual, for focus and cursor, after
        // the dropdown is shown.
        atvCarSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    atvCarSelect.showDropDown();
                } catch (Exception ex) {
                    Log.e("Exception", " " + ex.toString());
                    // If showing the list throws, the devices are fetched again, which rebuilds
                    // this adapter.
                    getByCompany();
                }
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
     * Fetches all companies and caches them in FeatureActivity.mListCompany. When no company is
     * selected yet, the first one becomes the selection at position 0, so the list must not be
     * empty then; the company spinner is built afterwards. A response with any other status leaves
     * the spinner unbuilt.
     */
    public void getAllCompany() {
        GetAllCompany getAllCompany = new GetAllCompany(mContext, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse result) {
                if (result != null && result.getStatus() == 1) {
                    Log.e("GetRole", "So luong Cong ty: " + result.getCompanyList().size());
                    FeatureActivity.mListCompany = new ArrayList<>();
                    FeatureActivity.mListCompany = result.getCompanyList();
                    if (FeatureActivity.companySelected == null) {
                        FeatureActivity.companySelected = FeatureActivity.mListCompany.get(0);
                        FeatureActivity.CompanyPosition = 0;
                    }
                    setUpChonCongTyGUI();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                showDialogLostConnect();
            }
        });
        getAllCompany.execute();
    }

    /**
     * The up arrow closes this screen; the about item is consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_about:

                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requests the session log for one device and window, sending companyId as a string with the
     * serial and the two formatted times. Both callbacks enable the screen again and stop the
     * refresh indicator, undoing what the view button set before calling this.
     */
    public void getDeviceSessionReport(
            int companyId,
            String serial,
            String beginTime,
            String endTime) {
        GetDeviceSessionReport getDeviceSessionReport = new GetDeviceSessionReport(
                mContext, new GetDeviceSessionReportCallback() {

            @Override
            public void onSuccess(DeviceSessionResponse result) {
                // Status 1 fills the list, even when it is empty. Any other status shows the
                // not-found message and leaves the list adapter unchanged.
                if (result.getStatus() == 1) {
                    List<DeviceSession> mDeviceSession = result.getDeviceSessionLogList();


                    handelSessionReportList(mDeviceSession);

                } else {
                    // Thong bao loi

                    Toast.makeText(mContext,
                            R.string.not_found_data,
                            Toast.LENGTH_LONG).show();
                }
                MyApp.disableView(false, viewScreen);
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception ex) {
                MyApp.disableView(false, viewScreen);
                swipeContainer.setRefreshing(false);
                Toast.makeText(mContext, R.string.loi_ket_noi, Toast.LENGTH_LONG).show();
            }

        });
        getDeviceSessionReport.execute(String.valueOf(companyId), serial, beginTime, endTime);
    }

    /**
     * Splits the text on ':' and puts each piece, followed by '/', in front of what was built so
     * far. The pieces come out in reverse order with a trailing slash: "12:34:56" gives
     * "56/34/12/", and empty input gives "".
     */
    public String changeFormatDate(String date) {
        // yyyy:mm:dd >>> dd/mm/yyyy/
        StringTokenizer tokenizer = new StringTokenizer(date, ":");
        String tmp = "";
        while (tokenizer.hasMoreTokens()) {
            String s = tokenizer.nextToken();
            tmp = s + "/" + tmp;
        }
        return tmp;
    }

    /**
     * Binds a new DeviceSessionAdapter to the result list and tells the user when there are no
     * sessions. A tapped row opens TheoDoiLoTrinhActivity for that session's begin and end times.
     */
    private void handelSessionReportList(List<DeviceSession> mDeviceSession) {

        mSessionReportAdapter = null;
        mSessionReportAdapter = new DeviceSessionAdapter(mContext, mDeviceSession, new OnHanhTrinhItemClick() {
            @Override
            public void onHanhTrinhClick(DeviceSession deviceSession) {

                Log.d("ClickOnItem", "Biển số: " + deviceSession.getBs() + "\n\r"
                        + " Thời gian bắt đầu: " + deviceSession.getBeginTime() + "\n\r"
                        + " Thời gian kết thúc: " + deviceSession.getEndTime());

                // The serial and plate come from the current text of the plate field, not from the
                // tapped session. The serial is null if that text matches no known plate.
                String serial = getSerial(atvCarSelect.getText().toString(), listXeTheoDoi);

                String beginTime = deviceSession.getBeginTime();
                String endTime = deviceSession.getEndTime();

                String backTime = tvBeginDate.getText().toString() + "_" +
                        tvBeginTime.getText().toString() + "_" +
                        tvEndDate.getText().toString() + "_" +
                        tvEndTime.getText().toString();

                // The extras carry a flag marking the launch from this report, plus the serial,
                // the plate and the session's begin and end.
                Intent intent = new Intent(mContext, TheoDoiLoTrinhActivity.class);
                intent.putExtra("from_baocao_cuoc_xe", true);
                intent.putExtra("from_baocao_cuoc_xe_serial", serial);
                intent.putExtra("from_baocao_cuoc_xe_bs", atvCarSelect.getText().toString());
                intent.putExtra("from_baocao_cuoc_xe_begin", beginTime);
                intent.putExtra("from_baocao_cuoc_xe_end", endTime);
                startActivity(intent);
            }
        });

        mListBaoCaoCuocXe.setAdapter(mSessionReportAdapter);
        if (mDeviceSession.size() > 0) {
        } else {
            Toast.makeText(mContext, R.string.not_data, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sets the default window to today: both date labels show today's date, the begin time 00:00
     * and the end time 23:59. The time labels' tags hold the same "HH:mm" text, because
     * showTimePickerDialog reads the current time from the tag, not from the label.
     */
    public void getDefaultInfor() {
        String dateTime = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calBegin.getTime());

        tvBeginDate.setText(dateTime);
        tvEndDate.setText(dateTime);

        // Begin defaults to the start of today and end to 23:59:30.
        calBegin.set(Calendar.HOUR_OF_DAY, 0);
        calBegin.set(Calendar.MINUTE, 0);
        calBegin.set(Calendar.SECOND, 0);
        calBegin.set(Calendar.MILLISECOND, 0);

        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 30);

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String timeEnd = timeFormat.format(calEnd.getTime());
        tvEndTime.setText(timeEnd);

        String timeBegin = timeFormat.format(calBegin.getTime());
        tvBeginTime.setText(timeBegin);

        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        tvEndTime.setTag(timeFormat.format(calEnd.getTime()));
        tvBeginTime.setTag(timeFormat.format(calBegin.getTime()));

        dateBeginDate = calBegin.getTime();
        dateEndDate = calEnd.getTime();

        dateBeginTime = calBegin.getTime();
        dateEndTime = calEnd.getTime();
    }

    /**
     * Option 1 edits the begin date and option 2 the end date. The dialog opens on the date parsed
     * from the label by splitting on '/' into day, month and year, with the month lowered by one
     * to the 0-based value the picker expects. A picked date is written back unpadded, so day 5 of
     * month index 2 shows as "5/3/" followed by the year.
     */
    private void showDatePickerDialog(final int option) {
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                switch (option) {
                    case 1:
                        tvBeginDate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                        // set(year, month, day) leaves hour, minute and second alone, so the time
                        // chosen earlier is kept.
                        calBegin.set(year, month, dayOfMonth);
                        dateBeginDate = calBegin.getTime();
                        break;
                    case 2:
                        tvEndDate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                        calEnd.set(year, month, dayOfMonth);
                        dateEndDate = calEnd.getTime();
                        break;
                }
            }
        };

        switch (option) {
            case 1:
                String time = tvBeginDate.getText() + "";
                String[] values = time.split("/");
                int day = Integer.parseInt(values[0]);
                int month = Integer.parseInt(values[1]) - 1;
                int year = Integer.parseInt(values[2]);
                DatePickerDialog beginDateDialog = new DatePickerDialog(mContext, dateSetListener, year, month, day);
                beginDateDialog.setTitle("Chọn ngày");
                beginDateDialog.show();
                break;
            case 2:
                String time2 = tvEndDate.getText() + "";
                String[] values2 = time2.split("/");
                int day2 = Integer.parseInt(values2[0]);
                int month2 = Integer.parseInt(values2[1]) - 1;
                int year2 = Integer.parseInt(values2[2]);
                DatePickerDialog endDateDialog = new DatePickerDialog(mContext, dateSetListener, year2, month2, day2);
                endDateDialog.setTitle("Chọn ngày");
                endDateDialog.show();
                break;
        }
    }

    /**
     * Option 1 edits the begin time and option 2 the end time, on a 24-hour dialog that starts
     * from the label's tag split on ':'. A pick updates the calendar's hour and minute, stores
     * "H:m" unpadded in the tag (08:05 becomes "8:5") and shows the zero-padded "08:05" in the
     * label.
     */
    private void showTimePickerDialog(final int option) {
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String time = hourOfDay + ":" + minute;
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // Formatting in the calendars' shared GMT+7 zone makes the label show exactly the
                // hour and minute just set, not a value shifted into the device's zone.
                timeFormat.setTimeZone(calBegin.getTimeZone());
                switch (option) {
                    case 1:
                        tvBeginTime.setTag(time);
                        // Seconds and milliseconds stay as they were, so the end keeps the 30
                        // seconds set by getDefaultInfor.
                        calBegin.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calBegin.set(Calendar.MINUTE, minute);
                        dateBeginTime = calBegin.getTime();

                        String beginTime = timeFormat.format(calBegin.getTime());
                        tvBeginTime.setText(beginTime);
                        break;
                    case 2:
                        tvEndTime.setTag(time);
                        calEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calEnd.set(Calendar.MINUTE, minute);
                        dateEndTime = calEnd.getTime();

                        String endTime = timeFormat.format(calEnd.getTime());
                        tvEndTime.setText(endTime);
                        break;
                }
            }
        };
        switch (option) {
            case 1:
                String time1 = tvBeginTime.getTag() + "";
                String[] values1 = time1.split(":");
                int hour1 = Integer.parseInt(values1[0]);
                int min1 = Integer.parseInt(values1[1]);
                TimePickerDialog dialog1 = new TimePickerDialog(mContext, timeSetListener, hour1, min1, true);
                dialog1.setTitle("Chọn giờ");
                dialog1.show();
                break;
            case 2:
                String time2 = tvEndTime.getTag() + "";
                String[] values2 = time2.split(":");
                int hour2 = Integer.parseInt(values2[0]);
                int min2 = Integer.parseInt(values2[1]);
                TimePickerDialog dialog2 = new TimePickerDialog(mContext, timeSetListener, hour2, min2, true);
                dialog2.setTitle("Chọn giờ");
                dialog2.show();
                break;
        }

    }

    /**
     * Click handler shared by the four date and time labels and the view button; one and two are
     * the option codes for begin and end.
     */
    private class MyButtonEvent implements View.OnClickListener {

        int one = 1;
        int two = 2;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvBeginDate:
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
                case R.id.btXem:
                    // the server expects the local time without the zone offset
                    mSdf.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
                    // In GMT+7 the Z pattern prints "+0700", and removing it leaves, for the
                    // default begin, text ending in "T00:00:00.000".
                    strBeginReport = mSdf.format(calBegin.getTime()).replace("+0700", "");
                    strEndReport = mSdf.format(calEnd.getTime()).replace("+0700", "");
                    long diff = dateEndDate.getTime() - dateBeginDate.getTime();
                    long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);

                    InputMethodManager imm = (InputMethodManager) getBaseContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the plate field's keyboard before any dialog or toast appears.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(atvCarSelect.getWindowToken(), 0);
                    }

                    // Needs at least two typed characters. Any text passes this check even when it
                    // matches no plate. Such text is caught below, where getSerial returns null and
                    // no request is sent.
                    if (atvCarSelect.getText().toString().length() > 1) {
                        long BeginTime = calBegin.getTimeInMillis();
                        long EndTime = calEnd.getTimeInMillis();
                        // Window length in whole seconds, taken from the calendars rather than the
                        // date snapshots.
                        long test = (EndTime - BeginTime) / 1000;

                        // Integer division truncates to whole days: 31 days and 23 hours gives 31
                        // and passes, while 32 days or more is rejected.
                        long message_to_day = test / 60 / 60 / 24;

                        if (message_to_day > 31) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.only_view_31_ngay)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        } else if (test < 0) {
                            // Reached for an end before the begin. Such a window never trips the
                            // 31-day check first, since truncation gives a day count of zero or
                            // less.
                            new AlertDialog.Builder(mContext)
                                    .setTitle(String.format(getString(R.string.dialog_invalid_time)))
                                    .setMessage(String.format(getString(R.string.chon_lai_moc_thoi_gian)))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        } else {


                            // Clears the rows currently laid out before the new request.
                            if (mListBaoCaoCuocXe != null) {
                                mListBaoCaoCuocXe.removeAllViewsInLayout();
                            }

                            String serial = getSerial(atvCarSelect.getText().toString(), listXeTheoDoi);
                            if (serial != null) {
                                // While the request runs, the screen is disabled and the refresh
                                // indicator spins; the callbacks of getDeviceSessionReport undo
                                // both.
                                if (MyApp.isNetworkAvailable(BaoCaoCuocXeActivity.this)) {
                                    MyApp.disableView(true, viewScreen);
                                    swipeContainer.setRefreshing(true);
                                    getDeviceSessionReport(
                                            FeatureActivity.companySelected.getId(),
                                            serial,
                                            strBeginReport,
                                            strEndReport
                                    );
                                } else {
                                    Snackbar.make(btXem, R.string.ket_noi_mang, Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                    swipeContainer.setRefreshing(false);
                                }
                            } else {
                                Toast.makeText(mContext,
                                        "Không tìm thấy xe " + atvCarSelect.getText().toString(),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    } else {
                        Toast.makeText(getBaseContext(), R.string.vui_long_chon_xe, Toast.LENGTH_SHORT).show();
                    }
                    // These logs run after every press of the view button, including rejected
                    // ones.
                    Log.i("GenneralReport: ", "strBeginReport: " + strBeginReport);
                    Log.i("GenneralReport: ", "strEndReport: " + strEndReport);
                    Log.i("GenneralReport: ", "diffInSec: " + diffInSec);

                    break;
                default:
                    break;
            }
        }
    }

}
