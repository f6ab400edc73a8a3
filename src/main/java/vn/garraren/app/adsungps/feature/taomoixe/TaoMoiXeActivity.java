/*
 * Registers a vehicle for a tracking device being moved from a sending company to a receiving
 * company, and either creates a new account for it or adds it to an existing account. Setup is a
 * chain of asynchronous server calls. The company list fills two spinners. Choosing the sending
 * company loads its device serials. Choosing the receiving company loads its car groups, and
 * choosing a group fills the business-type and transport-department spinners from a bundled JSON
 * asset, then loads the account list and then the vehicle types, which is where the blocking
 * loading dialog closes. On submit the form is validated, the plate and then the plate/ID pair are
 * checked on the server, the account is created or updated according to the radio choice, and the
 * transfer request is sent. Company, group and their positions live in static fields of
 * FeatureActivity, so they are read from and written back to state shared with other screens.
 */
package vn.garraren.app.adsungps.feature.taomoixe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.toptoche.searchablespinnerlibrary.SearchableListDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.model.LoaiHinhKinhDoanh;
import vn.garraren.app.adsungps.model.SGTVTvaLHKDJson;
import vn.garraren.app.adsungps.model.SoGTVT;
import vn.garraren.app.adsungps.network.AsyncTask.ChangeCompanyDeviceStateStart;
import vn.garraren.app.adsungps.network.AsyncTask.ChangeCompanyDeviceStateStartCallback;
import vn.garraren.app.adsungps.network.AsyncTask.CheckDoublicateIdBs;
import vn.garraren.app.adsungps.network.AsyncTask.CheckDoublicateIdBsCallback;
import vn.garraren.app.adsungps.network.AsyncTask.CreateUser;
import vn.garraren.app.adsungps.network.AsyncTask.CreateUserCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllLoaiXe;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllLoaiXeCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllUser;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllUserCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceStateStart;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceStateStartCallback;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompanyCallback;
import vn.garraren.app.adsungps.network.AsyncTask.SearchDeviceLambda;
import vn.garraren.app.adsungps.network.AsyncTask.SearchDeviceLambdaCallback;
import vn.garraren.app.adsungps.network.AsyncTask.UpdateUser;
import vn.garraren.app.adsungps.network.AsyncTask.UpdateUserCallback;
import vn.garraren.app.adsungps.network.model.AccountTranfer;
import vn.garraren.app.adsungps.network.model.AccountTranferResponse;
import vn.garraren.app.adsungps.network.model.BsSerial;
import vn.garraren.app.adsungps.network.model.BsSerialResponse;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.DeviceLambdaTranferResponse;
import vn.garraren.app.adsungps.network.model.DeviceModel;
import vn.garraren.app.adsungps.network.model.DeviceModelResponse;
import vn.garraren.app.adsungps.network.model.GeneralResponse;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * The fields named m*Selected are filled only by spinner callbacks, so submitting relies on each
 * spinner having reported a selection. Adapters, the autocomplete view and the chosen account are
 * static, so every instance of this screen shares them.
 */
public class TaoMoiXeActivity extends BaseActivity {
    EditText etBsTaoXe;
    EditText etSoHieuTaoXe;
    Button btXacNhan;
    Context mContext;
    Spinner spSerialTaoXe;
    private EditText etNote;
    /**
     * Searchable serial picker. The duplicate check, account creation and account update send its
     * selected item, while the transfer request sends mSerialSelected, which its own listener
     * keeps equal to that item.
     */
    SearchableSpinner ssSerialTaoXe;
    /**
     * Reassigned by the receiving-company setup and by both serial-list builders, so it holds
     * whichever adapter was built last.
     */
    private static ArrayAdapter<String> spinnerArrayAdapter;

    private Spinner spCongTyChuyenThietBi;
    private static ArrayAdapter<String> spinnerCongTyChuyenThietBi;
    /**
     * Set by the sending-company spinner. Its id is compared with the receiving company on submit
     * and is the first value of the transfer request.
     */
    private CompanyInfo mCongTyChuyenSelected;

    private Spinner spChonCongTy;
    private Spinner spChonDoi;
    private static ArrayAdapter<String> spinnerGroupAdapter;
    private Spinner spLoaiXe;
    private static ArrayAdapter<String> spinnerLoaiXeAdapter;
    private SearchableSpinner ssChonLoaiXe;
    private Spinner spSoGTVT;
    private static ArrayAdapter<String> spinnerSoGTVTAdapter;
    private Spinner spLoaiHinhKD;
    private static ArrayAdapter<String> spinnerLHKDAdapter;
    private Spinner spTaiKhoan;
    private static  ArrayAdapter<String> spinnerTaiKhoanAdapter;
    //================================ Thiet lap GUI thong tin thiet bi =======================================
    private CompanyInfo mCongTyNhanThietBi;
    /**
     * Mirrors FeatureActivity.carGroupSelected after each group selection; the transfer request
     * reads the FeatureActivity field.
     */
    private CarGroup mDoiNhanThietBi;
    private LoaiHinhKinhDoanh mLoaiHinhKDSelected;
    /**
     * These three hold the displayed text of the chosen entry, and the transfer request sends
     * those strings unchanged.
     */
    private String mLoaiXeSelected;
    private String mSoGTVTSelected;
    private String mSerialSelected;
    /**
     * Copied from the text fields each time the confirm button is pressed. Of the three, only
     * mBienSo is upper-cased and trimmed.
     */
    private String mSoHieuXe;
    private String mSoDTChuXe;
    private String mBienSo;
    /**
     * Generated login name. It is kept only until the credentials dialog has displayed it.
     */
    private String newUser;
    private Dialog loadingDialog;
    private boolean isLoading = false;
    /**
     * Starts at 0, which equals TAO_TAI_KHOAN_LE, so if the radio group is never touched the
     * create-account path is used.
     */
    int radioSelected = 0;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private static AutoCompleteTextView atTimxe;
    private static AutoSuggestAdapter atTimxeAdapter2;

    /**
     * Builds a title-less dialog with a transparent background around the loading layout. Because
     * it is not cancelable, back presses cannot close it; only the code's dismiss calls do.
     */
    private void setUpLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.dialog_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_tao_moi_xe);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        mContext = this;

        // The dialog is shown before initView starts any server call. It then stays up until
        // setDataLoaiXe succeeds, the account list is built, or a call in the chain fails.
        setUpLoadingDialog();
        loadingDialog.show();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * ACtionbar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/Home closes this screen, the help item opens HelpActivity, and any other item goes to
        // the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_about:
                Intent intent = new Intent(getBaseContext(), HelpActivity.class);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    View viewChonTaiKhoan;
    /**
     * Also runs again after a transfer request returns. In that case it re-finds the views,
     * re-registers the listeners and rebuilds the spinners from the lists cached in
     * FeatureActivity instead of fetching them again.
     */
    private void initView() {
        etNote = (EditText) findViewById(R.id.et_note_taoxe);
        viewChonTaiKhoan = findViewById(R.id.view_chon_taikhoan);
        // Hidden to match the default create-account mode. Only the add-to-account radio button
        // makes the account picker visible.
        viewChonTaiKhoan.setVisibility(View.GONE);
        radioGroup = (RadioGroup) findViewById(R.id.rdi_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rdi_taotaikhoan:
                        radioSelected = TAO_TAI_KHOAN_LE;
                        viewChonTaiKhoan.setVisibility(View.GONE);
                        break;
                    case R.id.rdi_themxevaotaikhoan:
                        radioSelected = THEM_XE_VAO_TAI_KHOAN;
                        viewChonTaiKhoan.setVisibility(View.VISIBLE);
                        break;
                    // An unknown id falls back to create-account mode but leaves the account
                    // picker's visibility as it was.
                    default:
                        radioSelected = TAO_TAI_KHOAN_LE;
                        break;
                }
            }
        });

        spSerialTaoXe = (Spinner) findViewById(R.id.sp_serial_taoxe);
        etBsTaoXe = (EditText) findViewById(R.id.et_bs_taoxe);
        etSoHieuTaoXe = (EditText) findViewById(R.id.et_sohieuxe_taoxe);
        etSoDTChuXe = (EditText) findViewById(R.id.et_sodt_chuxe_taoxe);

        btXacNhan = (Button) findViewById(R.id.btXacNhan);
        btXacNhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plate is upper-cased before it is trimmed, for example " 51a-123 " becomes
                // "51A-123". That value is what checkBienSo searches for.
                mBienSo = etBsTaoXe.getText().toString().toUpperCase().trim();
                mSoHieuXe = etSoHieuTaoXe.getText().toString();
                mSoDTChuXe = etSoDTChuXe.getText().toString();

                // Check tinh hop le cua du lieu
                valid = true;
                if (etBsTaoXe.getText().toString().equals("") || etBsTaoXe.getText().toString().length() < 1) {
                    etBsTaoXe.requestFocus();
                    etBsTaoXe.setError(Html.fromHtml("<font color='white'>Vui lòng nhập biển số xe</font>"));
                    valid = false;

                } else if (etSoHieuTaoXe.getText().toString().equals("") || etSoHieuTaoXe.getText().toString().length() < 1) {
                    etSoHieuTaoXe.requestFocus();
                    etSoHieuTaoXe.setError(Html.fromHtml("<font color='white'>Vui lòng nhập số hiệu xe</font>"));
                    valid = false;

                } else if (!isValidWord(etSoHieuTaoXe.getText().toString())) {
                    etSoHieuTaoXe.requestFocus();
                    etSoHieuTaoXe.setError(Html.fromHtml("<font color='white'>Không được chứa khoảng trắng và ký tự đặc biệt</font>"));
                    valid = false;

                } else if (etSoDTChuXe.getText().toString().equals("") || etSoDTChuXe.getText().toString().length() < 1) {
                    etSoDTChuXe.requestFocus();
                    etSoDTChuXe.setError(Html.fromHtml("<font color='white'>Vui lòng nhập số điện thoại</font>"));
                    valid = false;

                } else if (!isValidPhone(etSoDTChuXe.getText().toString())) {
                    etSoDTChuXe.requestFocus();
                    etSoDTChuXe.setError(Html.fromHtml("<font color='white'>Số điện thoại không hợp lệ</font>"));
                    valid = false;

                }
                else if (mCongTyChuyenSelected.getId() == FeatureActivity.companySelected.getId() ){
                    showToastinCenter("Công ty nhận thiết bị không thể trùng công ty chuyển ");
                }
                else if ("Không tìm thấy ".equals(mSerialSelected)) {
                    showToastinCenter("Công ty chuyển không có thiết bị");
                }
                else {
                    // Starts the submit chain: checkBienSo, then checkTrungIdSoHieuXe, then
                    // createUser or updateUser, then changeCompanyDeviceStateStart. Each step runs
                    // only from the success callback of the step before it.
                    checkBienSo();
                }

            }
        });

        // The company list is cached in FeatureActivity. It is fetched only when absent; otherwise
        // both company spinners are built straight from the cache.
        if (FeatureActivity.mListCompany == null) {
            getAllCompany();
        } else {
            setUpCongTyNhanDeviceGUI();
            setUpCongTyChuyenDeviceGUI();
        }

        // With no cached groups, groups are fetched only if a company is already selected.
        // Otherwise they arrive later, through the receiving-company spinner's selection callback.
        if (FeatureActivity.mListGroup == null) {
            if (FeatureActivity.companySelected != null)
                getCarGroup();
        } else {
            setUpCarGroupGUI();
        }
    }

    /**
     * Fetches every company. On status 1 it replaces the shared list and builds both company
     * spinners. Any other status does nothing further.
     */
    public void getAllCompany() {
        new GetAllCompany(mContext, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse response) {
                if (response != null && response.getStatus() == 1) {
                    Log.e("GetRole", "So luong Cong ty: " + response.getCompanyList().size());
                    FeatureActivity.mListCompany = new ArrayList<>();
                    FeatureActivity.mListCompany = response.getCompanyList();
                    // If no company was chosen elsewhere, the first one in the list becomes the
                    // selection and position 0 is stored with it.
                    if (FeatureActivity.companySelected == null) {
                        FeatureActivity.companySelected = FeatureActivity.mListCompany.get(0);
                        FeatureActivity.CompanyPosition = 0;
                    }
                    // The receiving spinner is set up first because its position loop reads
                    // FeatureActivity.companySelected, which must already be set.
                    setUpCongTyNhanDeviceGUI();
                    setUpCongTyChuyenDeviceGUI();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure closes the loading dialog so the screen is no longer blocked, then
                // shows the lost-connection dialog.
                loadingDialog.dismiss();
                Toast.makeText(mContext, "Không thể kết kối với server. Vui lòng thử lại... ", Toast.LENGTH_LONG).show();
                showDialogLostConnect();
            }
        }).execute();
    }


    /**
     * Shared by both company spinners. Each setup clears and refills it with "id - name" entries,
     * for example "15 - Company", so both spinners list the same entries.
     */
    List<String> listCompanyName = new ArrayList<>();
    /**
     * Values of radioSelected. They pick createUser or updateUser after the duplicate check
     * passes.
     */
    public static final int TAO_TAI_KHOAN_LE = 0;
    public static final int THEM_XE_VAO_TAI_KHOAN = 1;

    /**
     * Builds the sending-company spinner. Every selection, including the one the spinner reports
     * after its first layout, stores the company and reloads its serial list.
     */
    private void setUpCongTyChuyenDeviceGUI() {
        listCompanyName.clear();
        for (CompanyInfo companyInfo : FeatureActivity.mListCompany) {
            listCompanyName.add(companyInfo.getId() + " - " + companyInfo.getName());
        }
        spCongTyChuyenThietBi = (Spinner) findViewById(R.id.sp_congty_chuyen_device);
        spinnerCongTyChuyenThietBi = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        spinnerCongTyChuyenThietBi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCongTyChuyenThietBi.setAdapter(spinnerCongTyChuyenThietBi);
        spCongTyChuyenThietBi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TaoMoiXeActivity", "Coong ty được chọn: " + FeatureActivity.mListCompany.get(position).getId());
                mCongTyChuyenSelected = FeatureActivity.mListCompany.get(position);
                getDeviceStateStart(FeatureActivity.mListCompany.get(position).getId() + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Asks the server for the serials of the given company id and puts them in the searchable
     * serial picker.
     */
    private void getDeviceStateStart(String id) {
        // Lấy ra serial danh sách serial từ công ty được chọn.
        new GetDeviceStateStart(mContext, new GetDeviceStateStartCallback() {
            @Override
            public void onSuccess(BsSerialResponse bsSerialResponse) {
                // Status 0 puts a single sentinel entry in the picker, which the confirm button
                // then refuses. Status 1 shows the returned devices. Any other status leaves the
                // picker as it was.
                if (bsSerialResponse.getStatus() == 0) {
                    List<BsSerial> lstSerialTest = new ArrayList<BsSerial>();
                    lstSerialTest.add(new BsSerial("Không tìm thấy "));
                    setUI_SerialListBySS(lstSerialTest);
                } else if (bsSerialResponse.getStatus() == 1)
                    setUI_SerialListBySS(bsSerialResponse.getListDevice());

            }

            @Override
            public void onFailure(Exception e) {
                loadingDialog.dismiss();
                Toast.makeText(mContext, "Không thể kết kối với server. Vui lòng thử lại... ", Toast.LENGTH_LONG).show();
            }
        }).execute(new String[]{id});
    }

    /**
     * Fills the plain serial spinner and maps each selected position back to its serial through
     * the captured list. It ends by logging the parsed asset, which reads the asset file again.
     */
    private void setUI_ListSerial(List<BsSerial> bsSerials) {
        List<String> strBienSo = new ArrayList<>();
        strBienSo.clear();
        for (BsSerial bsSerial : bsSerials) {
            strBienSo.add(bsSerial.getSerial());
        }
        spinnerArrayAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_dropdown_item, strBienSo);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSerialTaoXe.setAdapter(spinnerArrayAdapter);
        spSerialTaoXe.setSelection(0);
        spSerialTaoXe
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(
                            AdapterView<?> parentView, View selectedItemView,
                            int position, long id) {
                        mSerialSelected = strBienSo.get(position);
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });

        Log.e("loadJSONFromAsset", "loadJSONFromAsset: " + loadJSONFromAsset());
    }

    /**
     * Same mapping as setUI_ListSerial, but it targets the searchable picker. Each call builds a
     * new list and adapter, so the listener always reads the list that matches the adapter it was
     * registered with.
     */
    private void setUI_SerialListBySS(List<BsSerial> bsSerials) {
        List<String> strBienSo = new ArrayList<>();
        strBienSo.clear();
        for (BsSerial bsSerial : bsSerials) {
            strBienSo.add(bsSerial.getSerial());
        }
        ssSerialTaoXe= (SearchableSpinner) findViewById(R.id.ss_serial_taoxe);
        ssSerialTaoXe.setOnSearchTextChangedListener(new SearchableListDialog.OnSearchTextChanged() {
            @Override
            public void onSearchTextChanged(String strText) {
            }
        });
        spinnerArrayAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_dropdown_item, strBienSo);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ssSerialTaoXe.setAdapter(spinnerArrayAdapter);
        ssSerialTaoXe.setSelection(0);
        ssSerialTaoXe
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(
                            AdapterView<?> parentView, View selectedItemView,
                            int position, long id) {
                        mSerialSelected = strBienSo.get(position);
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });

        // loadJSONFromAsset opens and parses the asset on every call, so this log line reads the
        // file once per serial-list refresh.
        Log.e("loadJSONFromAsset", "loadJSONFromAsset: " + loadJSONFromAsset());
    }

    /**
     * Builds the receiving-company spinner from the shared list. It finds the position of
     * FeatureActivity.companySelected so the earlier choice is shown again.
     */
    private void setUpCongTyNhanDeviceGUI() {
        listCompanyName.clear();
        for (CompanyInfo companyInfo : FeatureActivity.mListCompany) {
            listCompanyName.add(companyInfo.getId() + " - " + companyInfo.getName());
        }
        spChonCongTy = (Spinner) findViewById(R.id.sp_congty_nhan_device);
        spChonCongTy.setFocusable(true);
        spChonCongTy.setFocusableInTouchMode(true);
        spinnerArrayAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        spChonCongTy.setAdapter(spinnerArrayAdapter);

        // Compares ids rather than objects, because the cached selection may not be the same
        // instance as the list entry. If several entries share an id, the last match wins.
        for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
            if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(i).getId()) {
                FeatureActivity.CompanyPosition = i;
            }
        }

        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Selecting a company writes it to FeatureActivity and SharedPrefs, resets the group
        // position and reloads groups. Spinners report their initial selection after layout, so
        // this also runs when the screen opens.
        spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                FeatureActivity.CompanyPosition = spChonCongTy.getSelectedItemPosition();
                FeatureActivity.companySelected = FeatureActivity.mListCompany.get(position);
                mCongTyNhanThietBi = FeatureActivity.mListCompany.get(position);
                SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);
                // Reset to 0 so that the next group list opens on its first entry, which
                // getCarGroup makes the "no group" placeholder.
                FeatureActivity.GroupPosition = 0;

                getCarGroup();
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        spChonCongTy.setSelection(FeatureActivity.CompanyPosition);
    }

    /**
     * Loads the groups of the shared selected company. On status 1 it prepends a placeholder group
     * with id 0, makes it the selection and builds the group spinner.
     */
    public void getCarGroup() {
        new GetGroupByCompany(mContext, new GetGroupByCompanyCallback() {
            @Override
            public void onSuccess(CarGroupResponse carGroupResponse) {
                if (carGroupResponse != null && carGroupResponse.getStatus() == 1) {
                    Log.e("GetCarGroup", "So luong Doi xe (Group): " + carGroupResponse.getGroupList());
                    FeatureActivity.mListGroup = new ArrayList<>();
                    FeatureActivity.mListGroup = carGroupResponse.getGroupList();

                    // The placeholder lets a vehicle be registered without a group. Its id of 0 is
                    // sent as the group in the transfer request.
                    CarGroup carGroup = new CarGroup();
                    carGroup.setCompanyId(FeatureActivity.companySelected.getId());
                    carGroup.setId(0);
                    carGroup.setName("Không có đội");
                    FeatureActivity.mListGroup.add(0, carGroup);
                    FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(0);
                    setUpCarGroupGUI();
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadingDialog.dismiss();
                Toast.makeText(mContext, "Không thể kết kối với server. Vui lòng thử lại... ", Toast.LENGTH_LONG).show();
                showDialogLostConnect();
            }
        }).execute(FeatureActivity.companySelected.getId());
    }

    List<String> listGroup = new ArrayList<>();

    /**
     * Builds the group spinner at the stored position. Each selection refreshes both asset-based
     * spinners and then starts the account fetch, which leads on to loading the vehicle types.
     */
    public void setUpCarGroupGUI() {
        listGroup.clear();
        for (CarGroup carGroup : FeatureActivity.mListGroup) {
            listGroup.add(carGroup.getName());
        }

        spChonDoi = (Spinner) findViewById(R.id.sp_chondoi_congty_nhan_device);
        spinnerGroupAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listGroup);
        spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChonDoi.setAdapter(spinnerGroupAdapter);
        spChonDoi.setSelection(FeatureActivity.GroupPosition);

        spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FeatureActivity.GroupPosition = spChonDoi.getSelectedItemPosition();
                FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(FeatureActivity.GroupPosition);
                mDoiNhanThietBi = FeatureActivity.mListGroup.get(FeatureActivity.GroupPosition);

                // Runs on every group change, including the initial one, so the business-type,
                // transport-department, account and vehicle-type lists are all rebuilt and their
                // selections go back to the first entry.
                setViewLoaiHinhKinhDoanh();
                setViewSoGTVT();
                getAllUser();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches vehicle types. On status 1 it fills the searchable picker and closes the loading
     * dialog; any other status leaves the dialog showing.
     */
    private void setDataLoaiXe() {
        new GetAllLoaiXe(mContext, new GetAllLoaiXeCallback() {
            @Override
            public void onSuccess(DeviceModelResponse deviceModelResponse) {
                if (deviceModelResponse.getStatus() == 1) {
                    setViewSSChonLoaiXe(deviceModelResponse.getDeviceModelList());
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadingDialog.dismiss();
                Toast.makeText(mContext, "Không thể kết kối với server. Vui lòng thử lại... ", Toast.LENGTH_LONG).show();
            }
        }).execute();
    }

    /**
     * Plain-spinner variant that maps the selected position to a model name through the captured
     * list.
     */
    private void setViewLoaiXe(List<DeviceModel> deviceModels) {
        List<String> listLoaiXe = new ArrayList<>();
        listLoaiXe.clear();
        for (DeviceModel model : deviceModels) {
            listLoaiXe.add(model.getName());
        }
        spLoaiXe = (Spinner) findViewById(R.id.sp_loaixe_congty_nhan_device);
        spinnerLoaiXeAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listLoaiXe);
        spinnerLoaiXeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLoaiXe.setAdapter(spinnerLoaiXeAdapter);
        spLoaiXe.setSelection(0);
        spLoaiXe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLoaiXeSelected = listLoaiXe.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the searchable vehicle-type picker. The first name is preselected in the field,
     * because the transfer request needs a value even if the user never opens the picker.
     */
    private void setViewSSChonLoaiXe(List<DeviceModel> deviceModels) {
        List<String> listLoaiXe = new ArrayList<>();
        listLoaiXe.clear();
        for (DeviceModel model : deviceModels) {
            listLoaiXe.add(model.getName());
        }
        ssChonLoaiXe = (SearchableSpinner) findViewById(R.id.ss_loaixe);
        ssChonLoaiXe.setTitle("Chọn loại xe");
        ssChonLoaiXe.setPositiveButton("OK");
        spinnerLoaiXeAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listLoaiXe);
        // With an empty list the field keeps its previous value, which is null on first load.
        if(listLoaiXe.size()>0)
        mLoaiXeSelected = listLoaiXe.get(0);
        ssChonLoaiXe.setAdapter(spinnerLoaiXeAdapter);
        ssChonLoaiXe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Focus moves to the note field only when the choice actually changes. The initial
                // callback reports the preset first entry, so the focus stays where it is.
                if (!mLoaiXeSelected.equals(listLoaiXe.get(position)))
                    etNote.requestFocus();
                mLoaiXeSelected = listLoaiXe.get(position);
                Log.e("ChonLoaiXe", " Xe được chọn: " + listLoaiXe.get(position) + ", vị trí: " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Autocomplete variant. Its selection listener stores the text shown in the field instead of
     * looking up the list position.
     */
    private void setViewLoaiXe_Autocom(List<DeviceModel> deviceModels) {
        List<String> listLoaiXe = new ArrayList<>();
        listLoaiXe.clear();
        for (DeviceModel model : deviceModels) {
            listLoaiXe.add(model.getName());
        }

        atTimxe = (AutoCompleteTextView) findViewById(R.id.atTimxe_taoxe);

        atTimxeAdapter2 = null;
        Log.d("atTimxeAdapter", " null");

        atTimxeAdapter2 = new AutoSuggestAdapter(mContext, android.R.layout.simple_dropdown_item_1line, listLoaiXe);

        atTimxeAdapter2
                .setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        atTimxe.setAdapter(atTimxeAdapter2);

        // Each touch opens the suggestion list. Returning false lets the normal touch handling,
        // such as cursor placement and the keyboard, continue.
        atTimxe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                try {
                    atTimxe.showDropDown();

                } catch (Exception e) {
                    Log.e("Exception", " " + e.toString());

                }
                return false;
            }
        });

        atTimxe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLoaiXeSelected = atTimxe.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadingDialog.dismiss();
    }

    /**
     * Fills the transport-department spinner with names from the bundled asset and stores the
     * chosen name as text.
     */
    private void setViewSoGTVT() {
        List<SoGTVT> listSoGTVT = loadJSONFromAsset().getSourceSoGTVT();
        List<String> listStrSoGTVT = new ArrayList<>();
        listStrSoGTVT.clear();
        for (SoGTVT sgtvt : listSoGTVT) {
            listStrSoGTVT.add(sgtvt.getName());
        }

        spSoGTVT = (Spinner) findViewById(R.id.sp_sogtvt_congty_nhan_device);
        spinnerSoGTVTAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listStrSoGTVT);
        spinnerSoGTVTAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSoGTVT.setAdapter(spinnerSoGTVTAdapter);
        spSoGTVT.setSelection(0);
        spSoGTVT.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSoGTVTSelected = listStrSoGTVT.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Fills the business-type spinner with the text of each asset entry. Unlike the other spinners
     * it keeps the whole entry, because the transfer request sends the entry's type, not its text.
     */
    private void setViewLoaiHinhKinhDoanh() {
        final List<LoaiHinhKinhDoanh> listLoaiHinhKD = loadJSONFromAsset().getSourceLoaiHinhKinhDoanh();
        List<String> listStrLoaiHinhKD = new ArrayList<>();
        listStrLoaiHinhKD.clear();
        for (LoaiHinhKinhDoanh loaiHinhKD : listLoaiHinhKD) {
            listStrLoaiHinhKD.add(loaiHinhKD.getText());
        }

        spLoaiHinhKD = (Spinner) findViewById(R.id.sp_lhkd_congty_nhan_device);
        spinnerLHKDAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listStrLoaiHinhKD);
        spinnerLHKDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLoaiHinhKD.setAdapter(spinnerLHKDAdapter);
        spLoaiHinhKD.setSelection(0);
        spLoaiHinhKD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLoaiHinhKDSelected = listLoaiHinhKD.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Asks the server whether the serial, vehicle ID and plate are free in the receiving company.
     * The value sent as the plate is the field's raw text.
     */
    public void checkTrungIdSoHieuXe() {
        new CheckDoublicateIdBs(mContext, new CheckDoublicateIdBsCallback() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                if (generalResponse.getStatus() == 1) {
                    // Only these exact message strings are handled. Any other message, or a status
                    // other than 1, ends the chain with no feedback.
                    if (generalResponse.getMessage().equals("ID, BS hợp lệ")) {
                        if (radioSelected == TAO_TAI_KHOAN_LE) {
                            createUser();
                        } else if (radioSelected == THEM_XE_VAO_TAI_KHOAN) {
                            updateUser();
                        }
                    } else if (generalResponse.getMessage().equals("TRUNG_BS")) {
                        showToastinCenter("Trùng biển số.\n\rXin vui lòng thử lại");
                    } else if (generalResponse.getMessage().equals("TRUNG_ID")) {
                        showToastinCenter("Trùng Số hiệu.\n\rXin vui lòng thử lại");
                    }

                }

            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(mContext, "LỖI! Xin vui lòng thử lại.", Toast.LENGTH_LONG).show();
            }
        }).execute(String.valueOf(FeatureActivity.companySelected.getId()), ssSerialTaoXe.getSelectedItem().toString(), etSoHieuTaoXe.getText().toString(), etBsTaoXe.getText().toString());
    }

    /**
     * Searches for devices by the upper-cased plate. Only an empty result continues to the
     * duplicate check; one or more matches shows a toast and stops.
     */
    private void checkBienSo() {
        new SearchDeviceLambda(mContext, new SearchDeviceLambdaCallback() {
            @Override
            public void onSuccess(DeviceLambdaTranferResponse deviceLambdaTranferResponse) {
                if (deviceLambdaTranferResponse.getStatus() == 1) {
                    if (deviceLambdaTranferResponse.getDeviceLambdaTranfers().size() == 0) {
                        checkTrungIdSoHieuXe();
                    } else if (deviceLambdaTranferResponse.getDeviceLambdaTranfers().size() > 0) {
                        Toast.makeText(mContext, "Biển số này đã tồn tại.", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(mContext, "Không thể kết kối với server. Vui lòng thử lại... ", Toast.LENGTH_LONG).show();
            }
        }).execute(new String[]{mBienSo});
    }

    /**
     * Sends the transfer request as twelve ordered strings: sending company id, serial, receiving
     * company id, vehicle ID, plate, group id, transport department, business type, vehicle type,
     * owner phone, the display name from the navigation header, and the note. The receiver reads
     * them by position, so the order must not change.
     */
    private void changeCompanyDeviceStateStart() {
        new ChangeCompanyDeviceStateStart(mContext, new ChangeCompanyDeviceStateStartCallback() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                if (generalResponse.getStatus() == 1) {
                    showDialog_TrangThaiKetQua(SUCCESS, "Khai báo thiết bị thành công!");
                } else {
                    showDialog_TrangThaiKetQua(FAILURE, "Khai báo thiết bị Thất bại");
                }
                // The server's message is also shown as a toast, whatever the status.
                showToastinCenter(generalResponse.getMessage());
                // Rebuilding the view resets the form's listeners and spinners from the cached
                // lists, ready for another registration.
                initView();
            }

            @Override
            public void onFailure(Exception e) {
                showDialog_TrangThaiKetQua(FAILURE, "Khai báo thiết bị Thất bại");
            }
        }).execute(new String[]{String.valueOf(mCongTyChuyenSelected.getId()),
                mSerialSelected,
                String.valueOf(FeatureActivity.companySelected.getId()),
                mSoHieuXe,
                mBienSo,
                String.valueOf(FeatureActivity.carGroupSelected.getId()),
                mSoGTVTSelected,
                mLoaiHinhKDSelected.getType(),
                mLoaiXeSelected,
                etSoDTChuXe.getText().toString(),
                FeatureActivity.navDisplayName.getText().toString(),
                etNote.getText().toString()});
    }

    /**
     * Long toast placed in the centre of the screen, used for validation results and server
     * messages that should be noticed.
     */
    public void showToastinCenter(String message) {
        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
        // With the default toast layout, whose first child is the message TextView, the text is
        // centered and set to 20sp. Text toasts have no view from Android 11 (target 30+) on.
        ViewGroup group = (ViewGroup) toast.getView();
        if (group != null) {
            TextView messageTextView = (TextView) group.getChildAt(0);
            messageTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            messageTextView.setTextSize(20);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Status codes for showDialog_TrangThaiKetQua. Any value other than SUCCESS gets the failure
     * icon.
     */
    public int SUCCESS = 1;
    public int FAILURE = 0;


    /**
     * Generated password, kept alongside newUser until the credentials dialog has displayed both.
     */
    String newPass = "";

    private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();
    /**
     * The alphabet has 56 characters: 24 upper-case, 24 lower-case and the digits 2 to 9. I, O, l,
     * o, 0 and 1 are not in it.
     */
    private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    /**
     * Builds a 10-character password by drawing each character independently from the alphabet
     * with SecureRandom, which gives 56^10 possible values.
     */
    private String generatePassword() {
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            sb.append(PASSWORD_CHARS.charAt(PASSWORD_RANDOM.nextInt(PASSWORD_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Creates a login for the new vehicle from the receiving company id and vehicle ID, with a
     * random password. The transfer runs only when the server accepts the name.
     */
    private void createUser() {
        CreateUser createUser = new CreateUser(mContext, new CreateUserCallback() {
            @Override
            public void onSuccess(GeneralResponse companyCarResponse) {
                if (companyCarResponse.getStatus() == 1) {
                    // A status of 1 can still reject the name. The server signals this through the
                    // message "TRUNG_USER" rather than through the status.
                    if (companyCarResponse.getMessage().equals("TRUNG_USER")) {
                        Toast.makeText(mContext, "Trùng " + companyCarResponse.getMessage(), Toast.LENGTH_LONG).show();
                        showDialog_TrangThaiKetQua(FAILURE, "Tên tài khoản đã tồn tại. Vui lòng kiểm tra lại... ");
                    } else {
                        // The transfer is started and the credentials dialog is opened from the
                        // same callback, so the generated login is shown whatever the transfer
                        // returns.
                        changeCompanyDeviceStateStart();
                        Toast.makeText(mContext, "Tạo user thành công!", Toast.LENGTH_LONG).show();
                        showDialogTaoUserThanhCong();
                    }
                } else
                    showDialog_TrangThaiKetQua(FAILURE, "Tạo tài khoản thất bại.");
            }

            @Override
            public void onFailure(Exception e) {
                showDialog_TrangThaiKetQua(FAILURE, "Tạo tài khoản thất bại.");
            }

        });
        // For company id 15 and vehicle ID "A12" the login is "Xe15A12". Validation limits the
        // vehicle ID to letters and digits, so the name contains no spaces.
        newUser = "Xe" + FeatureActivity.companySelected.getId() + mSoHieuXe;
        newPass = generatePassword();

        // Sends the login, the password, the receiving company id and the serial from the
        // searchable picker, in that order.
        createUser.execute(new String[]{newUser, newPass, "" + FeatureActivity.companySelected.getId(), ssSerialTaoXe.getSelectedItem().toString()});
    }

    /**
     * Static. It is written only by the account spinner's callback, so it holds the entry that was
     * picked or reported last.
     */
    private static AccountTranfer mTaiKhoanSelected;

    /**
     * Fetches the existing accounts for the add-to-account mode. On status 1 the account picker is
     * built and that step loads the vehicle types.
     */
    public void getAllUser() {
        new GetAllUser(mContext, new GetAllUserCallback() {
                    @Override
                    public void onSuccess(AccountTranferResponse accountTranferResponse) {
                        if (accountTranferResponse.getStatus() == 1) {
                            setViewChonTaiKhoanDaCo(accountTranferResponse.getAccountTranfers());
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(mContext, "Không thể truy xuất được dữ liệu từ server. Vui lòng thử lại... ", Toast.LENGTH_LONG).show();
                            setDataLoaiXe();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        loadingDialog.dismiss();
                        Toast.makeText(mContext, "Không thể truy xuất được dữ liệu từ server. Vui lòng thử lại... ", Toast.LENGTH_LONG).show();
                        Log.e("test_request", e.toString());
                    }
                }
        ).execute();
    }

    /**
     * Puts a placeholder at position 0 of the returned list itself, so positions in the spinner
     * and in the list stay aligned and position 0 always means that no account is chosen.
     */
    private void setViewChonTaiKhoanDaCo(final List<AccountTranfer> accountTranfers) {
        accountTranfers.add(0, new AccountTranfer("Chọn tài khoản: "));
        List<String> listTaiKhoan = new ArrayList<>();
        listTaiKhoan.clear();
        for (AccountTranfer acc : accountTranfers) {
            listTaiKhoan.add(acc.getUsername());
        }

        spTaiKhoan = (Spinner) findViewById(R.id.sp_chon_taikhoan);
        spinnerTaiKhoanAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listTaiKhoan);
        spinnerTaiKhoanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTaiKhoan.setAdapter(spinnerTaiKhoanAdapter);
        spTaiKhoan.setSelection(0);
        spTaiKhoan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position into the list that includes the placeholder, so for position 0
                // this field holds the placeholder entry.
                mTaiKhoanSelected = accountTranfers.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Ends the account step: the loading dialog is closed here, and then the vehicle-type
        // fetch starts.
        loadingDialog.dismiss();
        setDataLoaiXe();

    }

    /**
     * Adds the selected serial to the device list of the chosen account and sends the account back
     * with its existing name and password. The transfer starts only if the server reports success.
     */
    private void updateUser() {
        UpdateUser updateUser = new UpdateUser(mContext, new UpdateUserCallback() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                if (generalResponse.getStatus() == 1) {
                    changeCompanyDeviceStateStart();
                    Toast.makeText(mContext, "Update user thành công!", Toast.LENGTH_LONG).show();
                    showDialog_TrangThaiKetQua(SUCCESS, "Cập nhật tài khoản thành khoản. ");
                } else {
                    showDialog_TrangThaiKetQua(FAILURE, "Cập nhật tài khoản thất bại.");
                }
            }

            @Override
            public void onFailure(Exception e) {
                showDialog_TrangThaiKetQua(FAILURE, "Cập nhật tài khoản thất bại.");
            }
        });

        // mTaiKhoanSelected is static and set only by the account spinner's callback, so it holds
        // whichever entry was last picked. The placeholder at position 0 is no account: stop there.
        if (spTaiKhoan == null || spTaiKhoan.getSelectedItemPosition() == 0) {
            showDialog_TrangThaiKetQua(FAILURE, "Vui lòng chọn tài khoản.");
            return;
        }
        String userName = mTaiKhoanSelected.getUsername();
        String pwd = mTaiKhoanSelected.getPwd();
        // The device ids are copied into a new list before the serial is added, so the stored
        // account entry is not changed. For ["S1","S2"] and serial "S3" the JSON sent is
        // ["S1","S2","S3"].
        List<String> deviceId = new ArrayList<>(mTaiKhoanSelected.getDeviceIds());
        deviceId.add(ssSerialTaoXe.getSelectedItem().toString());
        String strDeviceID = new Gson().toJson(deviceId);

        Log.e("testData", "Data Device ID: " + strDeviceID + " " + userName);
        updateUser.execute(new String[]{userName, pwd, "" + FeatureActivity.companySelected.getId(), strDeviceID});
    }

    /**
     * Reads the bundled asset as UTF-8 and parses it with Gson into the lists of business types
     * and transport departments. It returns null if the file cannot be read.
     */
    public SGTVTvaLHKDJson loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("loaihinhkd_sgtvt_data.json");
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        SGTVTvaLHKDJson loaiHinhKDSelected = new SGTVTvaLHKDJson();
        loaiHinhKDSelected = new Gson().fromJson(json, SGTVTvaLHKDJson.class);

        return loaiHinhKDSelected;
    }

    /**
     * Shows a full-width, centred result dialog with a success or failure icon and the message at
     * 18dp. Tapping the icon closes it, and because it is cancelable, back and outside taps close
     * it too.
     */
    private void showDialog_TrangThaiKetQua(int trangthai, String mess) {
        View view = getLayoutInflater().inflate(R.layout.dialog_trangthai_ketqua_layout, null);
        final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogListCarType);
        ImageView imgTrangThai = (ImageView) view.findViewById(R.id.img_trangthai);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);

        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvMessage.setText(mess);

        if (trangthai == SUCCESS) {
            imgTrangThai.setImageDrawable(getResources().getDrawable(R.drawable.icon_success));
        } else
            imgTrangThai.setImageDrawable(getResources().getDrawable(R.drawable.icon_failure));


        imgTrangThai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.show();
    }

    /**
     * Shows the generated login and password and then blanks both fields. Each credential pair can
     * therefore be displayed only once.
     */
    private void showDialogTaoUserThanhCong() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_thongtin_new_user_layout, null);
        final TextView tvNewUser = (TextView) view.findViewById(R.id.tv_usr);
        final TextView tvNewPass = (TextView) view.findViewById(R.id.tv_pwd);
        tvNewUser.setText(newUser);
        tvNewPass.setText(newPass);
        newUser = "";
        newPass = "";

        // The handler is empty because AlertDialog closes itself when a button is pressed.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final android.app.AlertDialog dialog = builder.create();
        // The positive button exists only once the dialog has been shown, so its padding, centring
        // and margins are applied in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setPadding(50, 0, 50, 0);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) b.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.setMargins(5, 5, 5, 5);
                b.setLayoutParams(params);
            }
        });

        dialog.setView(view);
        // Asks for the soft keyboard to be visible when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

    }


    /**
     * Set by the confirm button's validation. Only the branches that mark a field error set it to
     * false.
     */
    boolean valid = false;
    private EditText etSoDTChuXe;

    /**
     * matches() tests the whole string, so a single space or symbol anywhere makes it false.
     */
    public boolean isValidWord(String str) {
        String expression = "[A-Za-z0-9]*";
        return str.matches(expression);
    }

    /**
     * The prefix alternatives are 012, 016, 018, 019, 09, 03, 07, 08 and 05, each followed by
     * exactly eight digits, so valid numbers are 10 or 11 characters long.
     */
    public boolean isValidPhone(String str) {
        String expression = "(01[2689]|09|03|07|08|05)[0-9]{8}";
        return str.matches(expression);
    }

}
