/*
 * Shows one company's vehicles in a table with fixed headers, with spinners to pick the company
 * and the vehicle group, and a plate box that filters the rows. Companies, groups, the chosen
 * items and their positions live in static fields of FeatureActivity, so this screen reuses what
 * is already cached and fetches only what is null. A group selection or the find button calls
 * getByCompany. That method fetches the devices, keeps those of the chosen group, rebuilds the
 * plate suggestions and passes the list to setUpTableView with the current search text.
 * setUpTableView turns the list into a string grid with one color code per row, gives it to
 * MyAdapter, and closes the loading dialog that the caller opened.
 */
package vn.garraren.app.adsungps.feature.quanlyxe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.adapter.CarInfoAdapter;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyId;
import vn.garraren.app.adsungps.network.AsyncTask.GetByCompanyIdCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompanyCallback;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * The screen reads and writes the shared selection state in FeatureActivity (mListCompany,
 * companySelected, CompanyPosition, mListGroup, carGroupSelected, GroupPosition, mListDevice), so
 * a change made here is what other screens see next.
 */
public class DanhSachDeviceActivity extends BaseActivity {
    /**
     * Holds this activity. It is set in onCreate before initGUI, because the network tasks and
     * adapters built there use it.
     */
    Context mContext;
    /**
     * Trang thai load
     */
    private Dialog loadingDialog;
    /**
     * Model dong dau tien cua table
     */
    static final int HEADER_LENGH_TABLE = 15;
    /**
     * Danh sach Nhom xe theo id cong ty
     */
    final List<String> listGroup = new ArrayList<>();
    /**
     * Each label is "id - name" and is added in the same order as FeatureActivity.mListCompany, so
     * a spinner position is also an index into that list.
     */
    List<String> listCompanyName = new ArrayList<>();
    /**
     * Danh sach Xe theo id cong ty
     */
    private ListView listDevicesView;
    /**
     * Cac Spinner va TextView
     */
    private Spinner spChonCongTy;//Spinner chon ten cong ty
    /**
     * Positions follow FeatureActivity.mListGroup, where index 0 is the added "all" group with id
     * 0.
     */
    private Spinner spChonDoi;//Spinner chon ten doi xe
    EditText editSearch;
    /**
     * Its text is the plate filter passed to setUpTableView. A company change or a group change
     * clears it.
     */
    private AutoCompleteTextView atTimxe;//Cho chon tat ca bien so
    private ArrayAdapter<String> atTimxeAdapter;
    /**
     * Rebuilt over mListBienSo each time devices load, in setUpViewTimKiem.
     */
    private AutoSuggestAdapter atTimxeAdapter2;
    private ArrayAdapter<String> spinnerArrayAdapter;//Adapter gan cho Spinner chon ten cong ty
    private ArrayAdapter<String> spinnerGroupAdapter;//Adapter gan cho Spinner chon ten doi xe
    /**
     * Refilled in getByCompany in the same order as the group-filtered devices. A missing or empty
     * plate is stored as the text "null".
     */
    List<String> mListBienSo = new ArrayList<>();//Mang cac bien so gan cho o tim kiem
    /**
     * Bang danh sach xe
     */
    TableFixHeaders mDeviceTable;
    /**
     * Layout tong so xe
     */
    private LinearLayout lloSumCar;
    /**
     * Cac TextView tong so xe, mat lien lac, mat GPS
     */
    private TextView tvTongXe, tvMatLienLac, tvMatGPS;
    /**
     * Adapter danh sach xe
     */
    private static CarInfoAdapter carsListAdapter;
    /**
     * Static. setUpViewSearch filters it only when it is not null.
     */
    private static DeviceAdapter deviceAdapter;
    /**
     * Nut timkiem
     */
    private Button btFindCar;
    private SwipeRefreshLayout swipeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_danh_sach_device);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar set on the line above. The up arrow arrives in
        // onOptionsItemSelected as android.R.id.home, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be assigned before initGUI, which starts tasks and builds adapters with mContext.
        mContext = this;
        initGUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callback lay tat ca nhom xe
     */
    public void getCarGroup() {
        // Fetches the groups of FeatureActivity.companySelected, so companySelected must be set
        // before the call. On success it replaces the cached group list, puts an "all" entry
        // first, selects it and rebuilds the group spinner.
        new GetGroupByCompany(mContext, new GetGroupByCompanyCallback() {

            @Override
            public void onSuccess(CarGroupResponse carGroupResponse) {
                // Only status 1 counts as success. A null response or any other status leaves the
                // cached groups and the spinner as they were, and shows no message.
                if (carGroupResponse != null && carGroupResponse.getStatus() == 1) {
                    Log.e("GetCarGroup", "So luong Doi xe (Group): " + carGroupResponse.getGroupList());
                    FeatureActivity.mListGroup = new ArrayList<>();
                    // The list from the response becomes the cache itself. The insert at index 0
                    // below therefore changes that returned list, which must accept insertion.
                    FeatureActivity.mListGroup = carGroupResponse.getGroupList();

                    // Id 0 marks "all groups". getByCompany checks for id 0 and then keeps every
                    // device without comparing group names.
                    CarGroup carGroup = new CarGroup();
                    carGroup.setCompanyId(FeatureActivity.companySelected.getId());
                    carGroup.setId(0);
                    carGroup.setName(getString(R.string.group_all));
                    FeatureActivity.mListGroup.add(0, carGroup);

                    // After every reload the "all" entry becomes the selected group. The company
                    // listener also resets GroupPosition to 0, so the spinner matches.
                    FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(0);
                    setUpCarGroupGUI();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure whose message is exactly "timeout" opens a dialog. Reload calls
                // getCarGroup again, and back finishes the screen. Every other failure goes to
                // showDialogLostConnect.
                if ("timeout".equals(e.getMessage())) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DanhSachDeviceActivity.this);
                    alertDialogBuilder.setTitle(getString(R.string.title_thongbao));

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(getString(R.string.thongbao_data))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    getCarGroup();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // Showing a dialog on an activity that is closing would fail, so the dialog is
                    // skipped in that case.
                    if (!isFinishing()) {
                        alertDialog.show();
                    }

                } else {
                    showDialogLostConnect();
                }
            }
        }).execute(FeatureActivity.companySelected.getId());
    }

    /**
     * Khoi tao tat ca cac view va cac thiet  lap khac
     */
    private void initGUI () {
        lloSumCar = findViewById(R.id.lloSumCar);
        // Hidden at start and hidden again on a company change. Nothing in this class makes it
        // visible.
        lloSumCar.setVisibility(View.GONE);
        tvTongXe = findViewById(R.id.tvTongXe);
        tvMatLienLac =  findViewById(R.id.tvMatLienLac);
        tvMatGPS = findViewById(R.id.tvMatGPS);
        listDevicesView = findViewById(R.id.list_car);
        editSearch = findViewById(R.id.search_device);
        atTimxe =  findViewById(R.id.atTimxe);
        // The dialog is built before any fetch or button that may show it or dismiss it.
        setUpLoadingDialog();
        mDeviceTable = findViewById(R.id.table);
        // Companies are fetched only when nothing is cached. When the fetch succeeds,
        // getAllCompany builds the spinner itself.
        if (FeatureActivity.mListCompany == null) {
            getAllCompany();
        } else {
            setUpChonCongTyGUI();
        }
        // Groups work the same way. The fetch reads FeatureActivity.companySelected when it
        // starts.
        if (FeatureActivity.mListGroup == null) {
            getCarGroup();
        } else {
            setUpCarGroupGUI();
        }
        btFindCar = findViewById(R.id.btFindCar);
        btFindCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the keyboard before reloading, so the table is not hidden behind it. The
                // typed plate is applied when the rows are rebuilt.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(atTimxe.getWindowToken(), 0);
                }
                getByCompany();
                // Stays on screen until setUpTableView or onFailure dismisses it.
                loadingDialog.show();
            }
        });
    }

    /**
     * Thiet lap Dialog Loading
     */
    private void setUpLoadingDialog() {
        loadingDialog = new Dialog(this);
        // Cannot be cancelled, so the user cannot close it while a load runs. The transparent
        // background leaves only the dialog_loading layout visible.
        loadingDialog.setCancelable(false);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.dialog_loading);
    }

    /**
     * Set dữ liệu cho table
     * @param mListDevice: Danh sách xe theo công ty
     * @param location: Biển số theo xe
     */
    private void setUpTableView(List<Device> mListDevice, String location) {
        // Holds, for each table row, its index in the unfiltered list. It is read only when
        // location is not empty.
        List<Integer> rowLocation = new ArrayList<>();
        List<Device> mListDeviceFilter = new ArrayList<>();
        // With no search text the two names point to the same list. The placeholder added next is
        // then the header row of both.
        mListDeviceFilter = mListDevice;

        // Inserts an empty Device at index 0 of the caller's list to stand for the header row. The
        // caller's list is changed by this.
        mListDevice.add(0, new Device());
        rowLocation.clear();

        // With search text, keeps devices whose plate contains the text as a case-sensitive
        // substring and records their unfiltered index. Example: matches at indexes 2 and 5 give
        // rows [placeholder, d2, d5] and rowLocation [0, 2, 5].
        if (location.length() > 0) {
            mListDeviceFilter = new ArrayList<>();
            for (int i = 0; i < mListDevice.size(); i++) {
                // Index 0 is the header placeholder, so it is never compared.
                if (i != 0) {
                    if (mListDevice.get(i).getBs() != null && mListDevice.get(i).getBs().contains(location)) {
                        mListDeviceFilter.add(mListDevice.get(i));
                        rowLocation.add(i);
                        Log.e("TableLoc", "Row: " + mListDeviceFilter.size());
                    }
                }
            }

            // Both header entries are inserted at index 0 so that index i points to the same table
            // row in both lists.
            rowLocation.add(0, 0);
            mListDeviceFilter.add(0, new Device());
        }


        //Cap phat so luong layout dong
        int[] rowColor = new int[mListDeviceFilter.size()];
        // Row 0 holds the header labels and each later row one device, with HEADER_LENGH_TABLE
        // (15) columns. rowColor[0] stays 0.
        String[][] mDeviceList = new String[mListDeviceFilter.size()][HEADER_LENGH_TABLE];
        for (int i = 0; i < mListDeviceFilter.size(); i++) {
            if (i > 0) {
                // Whole days from now until the device's end time. If parsing fails, it stays 0.
                long a = 0;
                try {
                    Date currentTime = new Date();
                    // The pattern has no zone, so the text is read in the device's default time
                    // zone.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date endDate = dateFormatter.parse(mListDeviceFilter.get(i).getEndTime());
                    // Integer division truncates toward zero. An end 45 hours ahead gives
                    // 162,000,000 / 86,400,000 = 1. An end 10 hours past gives 0, not -1.
                    a =  (endDate.getTime() - currentTime.getTime()) / (1000 * 60 * 60 * 24);
                } catch (Exception e) {
                    e.printStackTrace(); }

                Log.e("Table", "a = " + a);
                // Code 3 means expired (a < 0). Code 2 means 1 to 29 days left. Code 0 covers 0
                // days, 30 or more days, and a failed parse. MyAdapter turns these codes into view
                // types and layouts.
                if (a < 0) {
                    rowColor[i] = 3;
                } else if (a > 0 && a < 30) {
                    rowColor[i] = 2;

                } else{
                    rowColor[i] = 0;
                }
            }

            // Column order is the same for the header and for the data rows, so case j of both
            // switches must describe the same field.
            for (int j = 0; j < HEADER_LENGH_TABLE; j++) {
                if (i == 0) {
                    switch (j) {
                        case 0:
                            mDeviceList[i][j] = getString(R.string.table_stt);
                            break;
                        case 1:
                            mDeviceList[i][j] = getString(R.string.table_bs);
                            break;
                        case 2:
                            mDeviceList[i][j] = getString(R.string.table_so_hieu);
                            break;
                        case 3:
                            mDeviceList[i][j] = getString(R.string.table_doi);
                            break;
                        case 4:
                            mDeviceList[i][j] = getString(R.string.table_serial);
                            break;
                        case 5:
                            mDeviceList[i][j] = getString(R.string.table_loai_xe);
                            break;
                        case 6:
                            mDeviceList[i][j] = getString(R.string.table_limit_speed);
                            break;
                        case 7:
                            mDeviceList[i][j] = getString(R.string.table_device_phone);
                            break;
                        case 8:
                            mDeviceList[i][j] = getString(R.string.table_lastest_update_time);
                            break;
                        case 9:
                            mDeviceList[i][j] = getString(R.string.table_ngay_tao);
                            break;
                        case 10:
                            mDeviceList[i][j] = getString(R.string.table_date_het_phi);
                            break;
                        case 11:
                            mDeviceList[i][j] = getString(R.string.table_sdt_khach_hang);
                            break;
                        case 12:
                            mDeviceList[i][j] = getString(R.string.table_dinh_muc_fuel);
                            break;
                        case 13:
                            mDeviceList[i][j] = getString(R.string.table_cam_bien_fuel);
                            break;
                        case 14:
                            mDeviceList[i][j] = getString(R.string.table_camera);
                            break;
                    }
                } else {
                    switch (j) {
                        case 0:
                            // The number column shows the unfiltered position when a filter is
                            // active. Example: with rowLocation [0, 2, 5], row 2 shows "5".
                            if (location.length() > 0) {
                                mDeviceList[i][j] = String.valueOf(rowLocation.get(i));
                            } else {
                                mDeviceList[i][j] = String.valueOf(i);
                            }
                            break;
                        case 1:
                            mDeviceList[i][j] = mListDeviceFilter.get(i).getBs();
                            break;
                        case 2:
                            mDeviceList[i][j] = mListDeviceFilter.get(i).getId();
                            break;
                        case 3:
                            mDeviceList[i][j] = mListDeviceFilter.get(i).getGroupName();
                            break;
                        case 4:
                            mDeviceList[i][j] = mListDeviceFilter.get(i).getSerial();
                            break;
                        case 5:
                            mDeviceList[i][j] = String.valueOf(mListDeviceFilter.get(i).getModelName());
                            break;
                        case 6:
                            mDeviceList[i][j] = String.valueOf(mListDeviceFilter.get(i).getLimitSpeed());
                            break;
                        case 7:
                            mDeviceList[i][j] = mListDeviceFilter.get(i).getPhoneOfDevice();
                            break;
                        case 8:
                            // Needs a 'T' in the text, or index 1 does not exist.
                            // "2020-04-19T08:30:00" becomes " 08:30:00", then "\n\r", then
                            // "19/04/2020".
                            String time = mListDeviceFilter.get(i).getThoiGianPhatGanNhat().split("T")[1];
                            String date = mListDeviceFilter.get(i).getThoiGianPhatGanNhat().split("T")[0];
                            mDeviceList[i][j] = " " + time +"\n\r" + convertToNgayThangNam(date);
                            break;
                        case 9:
                            // Keeps only the date part before 'T' and reverses it to
                            // day/month/year.
                            String ngayTao = mListDeviceFilter.get(i).getCreateTime().split("T")[0];
                            mDeviceList[i][j] = convertToNgayThangNam(ngayTao);
                            break;
                        case 10:
                            String dateEnd = mListDeviceFilter.get(i).getEndTime().split("T")[0];
                            mDeviceList[i][j] = convertToNgayThangNam(dateEnd);
                            break;
                        case 11:
                            mDeviceList[i][j] = String.valueOf(mListDeviceFilter.get(i).getOwnerPhone());
                            break;
                        case 12:
                            mDeviceList[i][j] = String.valueOf(mListDeviceFilter.get(i).getFuelPer100Km());
                            break;
                        case 13:
                            // Both true/false columns show the localized status strings instead of
                            // raw booleans.
                            mDeviceList[i][j] = (mListDeviceFilter.get(i).isNhienLieu()) ? getString(R.string.status_true) : getString(R.string.status_false);
                            break;
                        case 14:
                            mDeviceList[i][j] = (mListDeviceFilter.get(i).isCamera()) ? getString(R.string.status_true) : getString(R.string.status_false);
                            break;

                    }
                }
            }
        }
        for (int i = 0; i < rowColor.length; i++) {
            Log.e("Table", "RowColor[" + i + "} = " + rowColor[i]);
        }
        Log.e("DEVICE", mDeviceList.length + "");
        Log.e("DEVICE", mDeviceList[0].length + "");

        // The grid and the colors are handed over as they are. The adapter indexes both with the
        // same row offset.
        MyAdapter adapter = new MyAdapter(mContext, mDeviceList, rowColor);
        mDeviceTable.setAdapter(adapter);
        // Ends the loading dialog that the caller opened before the fetch.
        loadingDialog.dismiss();
    }

    /**
     * Adapter cho table
     */
    public class MyAdapter extends SampleTableAdapter {
        private final String[][] mDeviceList;
        private final int mRowColor[];
        private final int width;
        private final int unit;
        private final int height;

        public MyAdapter(Context context, String[][] listDevice, int rowColor[]) {
            super(context);
            mDeviceList = listDevice;
            mRowColor = rowColor;
            final Resources resources = context.getResources();
            width = resources.getDimensionPixelSize(R.dimen.table_width);
            unit = resources.getDimensionPixelSize(R.dimen.table_unit);
            height = resources.getDimensionPixelSize(R.dimen.table_height);
        }

        @Override
        public int getRowCount() {
            // The header row is not counted. Example: 3 devices give a 4-row grid and 3 rows.
            return mDeviceList.length - 1;
        }

        @Override
        public int getColumnCount() {
            // The number column is the fixed left column, so 15 grid columns give 14 scrolling
            // columns.
            return mDeviceList[0].length - 1;
        }

        @Override
        public int getWidth(int column) {
            // Every column has the same width, read from resources in the constructor.
            return width;
        }

        @Override
        public int getHeight(int row) {
                return height;
        }

        @Override
        public String getCellString(int row, int column) {
            // Example: cell (-1, -1) reads grid[0][0], the number header. Cell (0, 0) reads
            // grid[1][1], the first device's plate.
            return mDeviceList[row + 1][column + 1];
        }

        @Override
        public int getLayoutResource(int row, int column) {
            final int layoutResource;
            // Each view type from getItemViewType has its own layout. getItemViewType returns only
            // 0 to 3, so the default case is not reached.
            switch (getItemViewType(row, column)) {
                case 0:
                    layoutResource = R.layout.item_table1_header;
                    break;
                case 1:
                    layoutResource = R.layout.item_table1;
                    break;
                case 2:
                    layoutResource = R.layout.item_table2;
                    break;
                case 3:
                    layoutResource = R.layout.item_table3;
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }
            return layoutResource;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Header cells use type 0. For data rows, mRowColor is read at row + 1 to skip the
            // header entry. Any code other than 2 or 3 gives the normal type 1.
            if (row < 0) {
                return 0;
            } else if (mRowColor[row + 1] == 2) {
                return 2;
            } else if (mRowColor[row + 1] == 3) {
                return 3;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Four types: header, normal, ending within 30 days, expired.
            return 4;
        }

    }

    /**
     * Convert thời gian thành ngày tháng năm
     * @param date: ngày tháng năm định dạng 2020-04-19
     * @return String: ngày tháng năm định dạng 19/04/2020
     */
    public static String convertToNgayThangNam(String date) {
        // Splits on '-' and puts each token in front of what was built so far, which reverses the
        // order. "2020" gives "2020", then "04/2020", then "19/04/2020". An empty input returns
        // "".
        StringTokenizer stringTokenizer = new StringTokenizer(date, "-");
        String reverseString = "";
        while(stringTokenizer.hasMoreTokens()){
            Log.e("Reversed", "[Before] Reverse: " + reverseString);
            reverseString = stringTokenizer.nextToken() + (reverseString.equals("") ? "" : "/") + reverseString;
            Log.e("Reversed", "[After] Reverse: " + reverseString);
        }
        return reverseString;
    }

    /**
     * Hàm thiết lập Spinner chọn công ty
     */
    private void setUpChonCongTyGUI() {
        // Labels are rebuilt from the cache each time, so the spinner follows the current
        // FeatureActivity.mListCompany.
        listCompanyName.clear();
        for (CompanyInfo info: FeatureActivity.mListCompany) {
            listCompanyName.add(info.getId() + " - " + info.getName());
        }
        //Spinner chon cong ty
        spChonCongTy = findViewById(R.id.spChonCongTy);
        spinnerArrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, listCompanyName); //selected item will look like a spinner set from XML
        spChonCongTy.setAdapter(spinnerArrayAdapter);

        // Finds the spinner position of the selected company by id. If no id matches,
        // CompanyPosition keeps its earlier value. companySelected must not be null here.
        for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
            if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(i).getId()) {
                FeatureActivity.CompanyPosition = i;
            }
        }

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Selections from setSelection or from the first layout report the stored
                // position. Comparing with CompanyPosition means only a real change reloads
                // anything.
                if (spChonCongTy.getSelectedItemPosition() != FeatureActivity.CompanyPosition) {
                    FeatureActivity.CompanyPosition = spChonCongTy.getSelectedItemPosition();
                    FeatureActivity.companySelected = FeatureActivity.mListCompany.get(pos);
                    // The new company is saved under "company_selected" in SharedPrefs.
                    SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);

                    lloSumCar.setVisibility(View.GONE);
                    // Set before getCarGroup, so the rebuilt group spinner starts on "all". The
                    // plate filter is cleared for the new company.
                    FeatureActivity.GroupPosition = 0;
                    atTimxe.setText("");

                    // Reloads the groups. Devices then reload through the group spinner's listener
                    // once setUpCarGroupGUI runs.
                    getCarGroup();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called after the listener is attached. It selects the stored position, so the check
        // above makes it a no-op.
        spChonCongTy.setSelection(FeatureActivity.CompanyPosition);
    }

    private void setUpViewTimKiem() {
        atTimxeAdapter2 = null;
        Log.d("atTimxeAdapter", " null");
        // A new adapter each load, so suggestions show only plates of the current company and
        // group.
        atTimxeAdapter2 =  new AutoSuggestAdapter(mContext,android.R.layout.simple_dropdown_item_1line,mListBienSo);
        atTimxeAdapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        atTimxe.setAdapter(atTimxeAdapter2);

        atTimxe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    // Opens the suggestion list on touch. If showing it throws, the devices are
                    // loaded again.
                    atTimxe.showDropDown();
                } catch (Exception e) {
                    Log.e("Exception", " " + e.toString());
                    getByCompany();
                }
                // Returns false so the normal touch handling, such as focus and the cursor, still
                // runs.
                return false;
            }
        });

        atTimxe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a plate only closes the keyboard. The table is filtered by that text on
                // the next load, for example from the find button.
                hideKeyboardFrom(mContext, parent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        atTimxe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboardFrom(mContext, atTimxe);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes this screen. action_about is marked handled and does
            // nothing.
            case android.R.id.home: {
                finish();
                return  true;
            }
            case R.id.action_about:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hàm thiết lập Spinner chọn đội xe
     */
    public void setUpCarGroupGUI() {
        // Names are added in mListGroup order, so the spinner position is the index the listener
        // reads back.
        listGroup.clear();
        for (CarGroup group: FeatureActivity.mListGroup) {
            listGroup.add(group.getName());
        }

        spChonDoi = findViewById(R.id.spChonDoi);
        spinnerGroupAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, listGroup);
        spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonDoi.setAdapter(spinnerGroupAdapter);
        // Restores the stored group position. After a company change or a fresh group fetch this
        // is 0, the "all" entry.
        spChonDoi.setSelection(FeatureActivity.GroupPosition);

        spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // There is no position check as in the company spinner, so every selection this
                // spinner reports reloads devices and shows the loading dialog.
                FeatureActivity.GroupPosition = spChonDoi.getSelectedItemPosition();
                // getByCompany reads this value to pick the devices to keep.
                FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(FeatureActivity.GroupPosition);
                // Cleared so the table for the new group is not filtered.
                atTimxe.setText("");

                getByCompany();
                loadingDialog.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * AsyncTask: Lấy toàn bộ xe theo công ty
     */
    public void getByCompany() {
        // Fetches every device of FeatureActivity.companySelected and caches the full list in
        // FeatureActivity.mListDevice. It keeps only the selected group's devices for the
        // suggestions and the table.
        new GetByCompanyId(mContext, new GetByCompanyIdCallback() {
            @Override
            public void onSuccess(DeviceResponse deviceResponse) {
                Log.e("DeviceStatus", "So luong Xe (Theo cong ty): " + deviceResponse.getDeviceList().size());
                List<Device> mListDeviceFilter = new ArrayList<>();
                FeatureActivity.mListDevice = deviceResponse.getDeviceList();

                mListDeviceFilter.clear();
                mListBienSo.clear();
                String bienSo;
                for (int i = 0; i < FeatureActivity.mListDevice.size(); i++) {
                        bienSo = FeatureActivity.mListDevice.get(i).getBs();
                        // A missing plate only changes the suggestion text. The device is still
                        // kept and later shows a null plate in the table.
                        if (bienSo == null || bienSo.length() < 1) {
                            bienSo = "null";
                        }
                        // Id 0, the "all" entry, keeps every device. Otherwise groups are matched
                        // by name, ignoring case.
                        if (FeatureActivity.carGroupSelected.getId() == 0) {
                            mListBienSo.add(bienSo);
                            mListDeviceFilter.add(FeatureActivity.mListDevice.get(i));

                        } else if(FeatureActivity.mListDevice.get(i).getGroupName().equalsIgnoreCase(FeatureActivity.carGroupSelected.getName())) {
                            mListBienSo.add(bienSo);
                            mListDeviceFilter.add(FeatureActivity.mListDevice.get(i));
                            Log.e("DeviceStatus", "Bien so xe (" + i + "): " + bienSo + " -- Tên đội xe: " + FeatureActivity.carGroupSelected.getName());
                        }
                }
                // Suggestions are rebuilt before the table. setUpTableView then inserts the header
                // placeholder into mListDeviceFilter, after the suggestions were built from it.
                setUpViewTimKiem();
                setUpTableView(mListDeviceFilter, atTimxe.getText().toString());

            }

            @Override
            public void onFailure(Exception e) {
                // Closed first, so the error dialog is not left behind the non-cancellable loading
                // dialog.
                loadingDialog.dismiss();
                if ("timeout".equals(e.getMessage())) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DanhSachDeviceActivity.this);
                    alertDialogBuilder.setTitle(getString(R.string.title_thongbao));

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(getString(R.string.thongbao_data))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Reload starts the same fetch again. The loading dialog is
                                    // not shown again for this retry.
                                    getByCompany();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    if (!isFinishing()) {
                        alertDialog.show();
                    }

                } else {
                    showDialogLostConnect();
                }
            }
        }).execute(FeatureActivity.companySelected.getId());
    }

    public static  void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the given view, so the view must be
        // attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setUpViewSearch() {
        atTimxe.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both adapters are static and filtered only when set, so each text change filters
                // whichever lists exist.
                if (carsListAdapter != null) {
                    carsListAdapter.getFilter().filter(s);
                }

                if (deviceAdapter != null) {
                    deviceAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }

            @Override
            public void afterTextChanged(Editable editable){

            }

        });

    }

    /**
     * Hàm lấy toàn bộ công ty
     */
    public void getAllCompany() {
        // Fetches every company. On status 1 it caches the list and, when no company is selected
        // yet, picks the first one before building the spinner.
        new GetAllCompany(mContext, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse companyInfoResponse) {
                if (companyInfoResponse != null && companyInfoResponse.getStatus() == 1) {
                    Log.e("GetRole", "So luong Cong ty: " + companyInfoResponse.getCompanyList().size());
                    FeatureActivity.mListCompany = new ArrayList<>();
                    FeatureActivity.mListCompany = companyInfoResponse.getCompanyList();

                    if (FeatureActivity.companySelected == null) {
                        // Needs at least one company in the response, or get(0) throws.
                        FeatureActivity.companySelected = FeatureActivity.mListCompany.get(0);
                        FeatureActivity.CompanyPosition = 0;
                    }
                    setUpChonCongTyGUI();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Any failure, including a timeout, shows the lost-connection dialog. This method
                // offers no reload.
                showDialogLostConnect();
            }
        }).execute();
    }

    public void setViewTableDevices(List<Device> mListDevice) {
    }
}
