/*
 * Fetches the camera log of one camera-equipped device of the current company within a chosen
 * date-time window, and lets the user browse the returned images. Device lists come from
 * CacheMemory under DEVICE_KEY plus the company id, or from getDeviceByCompany. The chosen Bs is
 * kept under CAR_KEY so reloads, camera filters and the next onCreateView reuse it. taiHinhv2
 * checks the window and calls getCameraLogBySerialV2, which fills the static mArrayImage, binds an
 * AdapterRecyclerView and calls RefreshUI(0). The static selectedPosition is the one cursor that
 * arrows, swipes, thumbnail taps, RefreshUI and the adapter's highlight all read and move.
 */
package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;

import vn.garraren.app.adsungps.adapter.CloseBottomSheetListener;
import vn.garraren.app.adsungps.dialog.BottomSheetPhotoFragment;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.OnSwipeTouchListener;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.getAddressFromLatLng;
import vn.garraren.app.adsungps.network.model.CameraLog;
import vn.garraren.app.adsungps.network.model.CameraLogResponse;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.retrofit.ApiClient;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.CacheMemory;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Receives its GoogleMap through onMapReady after onCreateView calls getMapAsync(this) on the
 * child map fragment; until then mMap7 is null and RefreshUI skips the marker. The host passes in
 * two views: its bottom navigation bar, which the image popup hides and restores, and an ImageView
 * that addEventHandle turns into the opener of the device picker dialog.
 */
public class FragmentOne extends Fragment implements OnMapReadyCallback {

    private final static String TAG = "LogStream";
    private Context mContext;
    private GoogleMap mMap7;
    private UiSettings mUiSettings;
    /**
     * Static, so every instance of this fragment shares it. It holds the list currently shown,
     * which getCameraLogBySerialV2 replaces with the response list or a per-camera subset and
     * which the adapter built at the same moment holds by reference; taiHinhv2 clears it in place
     * before each fetch.
     */
    private static List<CameraLog> mArrayImage = new ArrayList<>();
    private static int imagePositionSelected = 0;
    private static boolean isNeedRefreshUI = false;
    /**
     * Index into mArrayImage of the image shown on top; -1 until the first successful load sets it
     * to 0. RefreshUI rejects negative values with an error toast, and the adapter compares every
     * bound row against it to draw the highlight and to hide the back or next arrow at either end.
     */
    private static int selectedPosition = -1;
    /**
     * Static list of camera-capable devices for the current company, taken from CacheMemory or
     * rebuilt by getDeviceByCompany. getSerial searches it to turn a Bs into a serial, and the
     * picker dialog hands this same object to StreamSpinnerAdapter, whose filter rewrites its
     * contents in place.
     */
    private static ArrayList<Device> listDevice = new ArrayList<>();
    private static AutoSuggestAdapter atTimxeAdapter;
    private Button btTaiHinh;
    private Button btntaihinh;
    /**
     * calBegin and calEnd are created in the GMT+7:00 zone by addControl before getDefaultInfor2
     * reads them; their instants define the report window that taiHinhv2 checks and formats for
     * the request.
     */
    private Calendar cal, calBegin, calEnd;
    private static int selectedGroupCar = 0;
    // Define a Date variable
    private Date dateBeginDate, dateEndDate, dateBeginTime, dateEndTime;
    // Date time using to get selected report
    private String strBeginReport, strEndReport;
    private LinearLayout lldisplay, llerror;
    private ImageView camera_selected_image, imgbtExitPopUp, imgbackrecycler, imgnextrecycler,imgthreedot;
    private ImageButton imgbtPopUpImage;
    public static LinearLayout lloAdaptiveSize, lloPopUp;
    private ImageView imgcar;
    private Button btnReload;
    private TextView tvbegindate, tvenddate, tvendtime, tvbegintime, tvshowthongbao, txtBienSoXe, txtThoiGian, txtbiensoxeduc, txttongsohinhduc, txtBienSoXePopUp, txtThoiGianPopUp;
    private PhotoView camera_image_popup;
    /**
     * Formats the window bounds for the camera-log request; the trailing Z pattern writes a
     * numeric zone offset, which taiHinhv2 removes when that text reads +0700.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private RelativeLayout lloMain7;
    RecyclerView recyclerView;
    /**
     * serialSelected comes from getSerial and is null when the Bs has no match in listDevice; that
     * null is passed on to the camera-log request unchanged.
     */
    private static String serialSelected, BsSelected;
    AdapterRecyclerView mAdapterRecyclerView;
    LinearLayoutManager layoutManager;
    final List<String> listGroup = new ArrayList<>();
    List<String> listCompanyName = new ArrayList<>();
    List<String> mListBienSo = new ArrayList<>();
    /**
     * Danh sách xe theo dõi
     */
    List<Device> listXeTheoDoi = new ArrayList<>();
    List<Device> mListXeTheoDoi = new ArrayList<>();
    TextView tvthongbaorecycler;
    private Parcelable recyclerViewState;
    private ArrayAdapter spinnerAdapterGroupCar;
    private ArrayAdapter spinnerAdapterCompany;
    private ProgressDialog progressimg;
    LinearSnapHelper snapHelper;
    /**
     * Screen diagonal estimate from screensize(); a value above 0 and below 4.9 shrinks the two
     * header labels to text size 8.
     */
    double manhinh = 0;
    /**
     * Prefix of the image-count label in txttongsohinhduc; the camera menu and btntaihinh set it
     * before a fetch, and getCameraLogBySerialV2 sets it again for stt 1 to 4.
     */
    String mota = "Tất cả";
    boolean isClickCollapse7 = true;
    ProgressDialog progressDialogGroupCar, progressDialogAllDevice, progressDialogDevice;
    boolean success = false;
    String datenow = "";
    /**
     * One LoadingDialog per request kind, so the device, group and camera-log requests each start
     * and dismiss their own dialog without closing another that is still running.
     */
    LoadingDialog loadgroudcar, loaddevice, loaddevicestatus, loadingdata;
    private ArrayList<CarGroup> carGroups = new ArrayList<>();
    private boolean alertClick = true;
    /**
     * Static; refilled from TabStreamActivity.mDeviceStatus each time the device picker opens, and
     * passed to StreamSpinnerAdapter to choose each row's icon and status text.
     */
    private static List<DeviceStatus> deviceStatuses = new ArrayList<>();
    /**
     * False while a fetch starts and until a non-empty image list loads; swipes and taps on the
     * main image are ignored meanwhile.
     */
    private boolean isImgselect = false;
    private boolean isReconnectSocketContinue = false;
    /**
     * onStop calls removeCallbacksAndMessages(null) on it, which drops every runnable and message
     * still queued on this handler.
     */
    private Handler handlerSocket = new Handler();
    TextView tvthongbaobitmap;
    private View viewhinh;
    /**
     * Cache keys: the device list for company id 12 is stored under "device12", and CAR_KEY maps
     * to the Bs of the selected device.
     */
    private String DEVICE_KEY = "device", CAR_KEY = "carone";
    private ImageView imgTabcar;
    private EditText editText;
    private ListView lv;
    private BottomSheetPhotoFragment bottomSheetPhotoFragment;
    private static StreamSpinnerAdapter streamSpinnerAdapter;
    private ImageView imgerror;
    private SearchView SearchET;
    AlertDialog alert1;
    private AlertDialog.Builder builder;
    AlertDialog.Builder builder1;
    AlertDialog alert;

    /**
     * Host bottom navigation bar; the main-image tap hides it when opening the popup and the
     * popup's exit button shows it again.
     */
    BottomNavigationView tabbottom;

    /**
     * The annotation marks callers as needing external-storage write permission, which the save
     * and share actions behind imgthreedot rely on when they write into DCIM/Camera.
     */
    @RequiresPermission(value = "android.permission.WRITE_EXTERNAL_STORAGE")
    public static FragmentOne getInstance(BottomNavigationView tabbottom, ImageView imgcar) {
        return new FragmentOne(tabbottom, imgcar);
    }

    /**
     * Keeps the two host views for later use: imgTabcar gets its click listener in addEventHandle
     * and tabbottom is toggled around the popup.
     */
    public FragmentOne(BottomNavigationView tabbottom, ImageView imgcar) {
        this.imgTabcar = imgcar;
        this.tabbottom = tabbottom;
    }

    public StreamSpinnerAdapter getStreamSpinnerAdapter() {
        return streamSpinnerAdapter;
    }

    /**
     * Phương thức giúp dừng ngay sự kiện trượt ảnh ở recyclerview
     */
    public static void forceStopRecyclerViewScroll(RecyclerView mRecyclerView) {
        // Builds a synthetic ACTION_CANCEL event at the current uptime and coordinates 0,0 and
        // dispatches it to the list, cancelling the gesture the list is tracking. The camera-count
        // label calls it before building its popup menu.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mRecyclerView.dispatchTouchEvent(cancel);
    }

    /**
     * Hàm này sẽ tính toán kích cỡ màn hình
     */
    public double screensize() {
        // Computes the physical diagonal in inches from the pixel counts and the display's x and y
        // dpi, then adds 0.4. Example: 1080 by 1920 pixels at 400 dpi on both axes gives 2.7 and
        // 4.8 inches, a diagonal of about 5.51, returned as about 5.91. Callers compare the result
        // with 4.9, so text shrinking applies when the measured diagonal is under 4.5 inches.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        // getting the width and height in pixels
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // getting the horizontal and vertical dpi
        double wi = (double) widthPixels / (double) dm.xdpi;
        double hi = (double) heightPixels / (double) dm.ydpi;

        // getting the actual inches using the Pythagorean theorem
        double screenInches = Math.sqrt(Math.pow(wi, 2) + Math.pow(hi, 2));
        screenInches = screenInches + 0.4;
        return screenInches;
    }

    /**
     * Order matters: addControl binds every view and creates the calendars before addEventHandle
     * attaches listeners to them, and both must run before the device selection below writes to
     * txtbiensoxeduc or starts a fetch. When FeatureActivity.mListCompany is null nothing is
     * loaded and the views stay as laid out.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        mContext=getContext();
        loadgroudcar = new LoadingDialog(getActivity());
        loaddevice = new LoadingDialog(getActivity());
        loaddevicestatus = new LoadingDialog(getActivity());
        loadingdata = new LoadingDialog(getActivity());
        addControl(view);
        addEventHandle();
        if (FeatureActivity.mListCompany != null) {
            // A cache miss for this company sends the device request; getDeviceByCompany then
            // selects and loads the first device itself when the response has any.
            if (CacheMemory.getInstance().getDeviceHashMap(DEVICE_KEY + FeatureActivity.companySelected.getId()) == null) {
                Log.d("TabStreamSuper", "Cache null vào get");
                getDeviceByCompany(FeatureActivity.companySelected.getId());
            } else {
                listDevice = CacheMemory.getInstance().getDeviceHashMap(DEVICE_KEY + FeatureActivity.companySelected.getId());
                Log.d("TabStreamSuper", "Cache không null " + listDevice.size() + "/" + FeatureActivity.companySelected.getId());
                if (listDevice.size() > 0) {
                    // Restores the previously chosen Bs only if it still exists in this company's
                    // list. Example: cached "B" with list [A, B] selects B; cached "C" with list
                    // [A, B] falls back to A and overwrites the cache. The loop keeps going after
                    // a match; only the flag is used.
                    if (CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY) != null) {
                        String Bs = CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY);
                        boolean kiemtra = false;
                        for (Device Bskt : listDevice) {
                            if (Bskt.getBs().equals(Bs)) {
                                kiemtra = true;
                            }
                        }
                        if (kiemtra) {
                            txtbiensoxeduc.setText(Bs);
                            taiHinhv2(Bs, 5);
                        } else {
                            CacheMemory.getInstance().addCacheMemoryCar(CAR_KEY, listDevice.get(0).getBs());
                            txtbiensoxeduc.setText(listDevice.get(0).getBs());
                            taiHinhv2(listDevice.get(0).getBs(), 5);
                        }
                    } else {
                        CacheMemory.getInstance().addCacheMemoryCar(CAR_KEY, listDevice.get(0).getBs());
                        txtbiensoxeduc.setText(listDevice.get(0).getBs());
                        taiHinhv2(listDevice.get(0).getBs(), 5);
                    }
                } else {
                    // An empty device list shows the error panel with the reload button hidden,
                    // since there is no device whose images could be reloaded.
                    tvshowthongbao.setText("Không tìm thấy thiết bị!");
                    llerror.setVisibility(View.VISIBLE);
                    lldisplay.setVisibility(View.INVISIBLE);
                    btnReload.setVisibility(View.GONE);
                }
            }
        }
        // screensize() calls getContext(), which is available here because the fragment is
        // attached while its view is being created.
        manhinh = screensize();
        if (manhinh > 0 && manhinh < 4.9) {
            txtbiensoxeduc.setTextSize(8);
            txttongsohinhduc.setTextSize(8);
        }
        // This replaces FeatureActivity.companySelected only after the device lookup above has
        // already read the earlier value, so moving it would change which company id that lookup
        // uses.
        if (SharedPrefs.getInstance().get("company_selected", CompanyInfo.class) != null) {
            FeatureActivity.companySelected = SharedPrefs.getInstance().get("company_selected", CompanyInfo.class);
        }
        // The map fragment is looked up in the child fragment manager, so the inflated layout must
        // host map_fragment7 inside this fragment; the map itself arrives later in onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment7);
        mapFragment.getMapAsync(this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    /**
     * Requests the company's devices, keeps only those whose isCamera() is true, caches them under
     * DEVICE_KEY plus the id, and selects and loads the first with stt 5. A 401 shows the session
     * dialog of the host cast to BaseActivity. A failure whose message is exactly "timeout" sends
     * the same request again, each attempt showing its own loading dialog.
     */
    private void getDeviceByCompany(int CompanyID) {
        loaddevicestatus.startLoadingAlertDialog();
        API.getAPIMainService().getDeviceByCompanyForMenuImg(MyApp.token, CompanyID).enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                // listDevice is replaced before the success check, so a non-successful response
                // leaves it empty.
                listDevice = new ArrayList<>();
                if (response.isSuccessful()) {
                    for (Device status : response.body().getDeviceList()) {
                        if (status.isCamera()) {
                            listDevice.add(status);
                        }
                    }
                    CacheMemory.getInstance().addDeviceHashMap(DEVICE_KEY + CompanyID, listDevice);
                    Log.d("TabStreamSuper", "đã thêm vào " + CacheMemory.getInstance().getDeviceHashMap(DEVICE_KEY + CompanyID).size() + "/" + CompanyID);
                    if (listDevice.size() > 0) {
                        CacheMemory.getInstance().addCacheMemoryCar(CAR_KEY, listDevice.get(0).getBs());
                        txtbiensoxeduc.setText(listDevice.get(0).getBs());
                        taiHinhv2(listDevice.get(0).getBs(), 5);
                    } else {
                        lldisplay.setVisibility(View.INVISIBLE);
                        llerror.setVisibility(View.VISIBLE);
                        tvshowthongbao.setText("Không tìm thấy thiết bị!");
                        btnReload.setVisibility(View.GONE);
                    }
                } else if (response.code() == 401)
                    ((BaseActivity) getActivity()).showDialogSessionConnect(getContext());

                loaddevicestatus.dissmissDialog();
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                loaddevicestatus.dissmissDialog();
                // Any failure other than a message equal to "timeout" only closes the dialog and
                // leaves listDevice as it was.
                if ("timeout".equals(t.getMessage()))
                    getDeviceByCompany(CompanyID);
            }
        });
    }

    /**
     * Phương thức này để lấy đội xe theo công ty
     */
    private void getGroupByCompany(int companyID) {
        // Loads the company's car groups into carGroups; an unsuccessful response leaves the list
        // cleared and shows a toast, and a "timeout" failure repeats the request with the same id.
        loadgroudcar.startLoadingAlertDialog();
        API.getAPIMainService().getGroupByCompany(MyApp.token, companyID).enqueue(new Callback<CarGroupResponse>() {
            @Override
            public void onResponse(Call<CarGroupResponse> call, Response<CarGroupResponse> response) {
                carGroups.clear();
                if (response.isSuccessful()) {
                    // The response list is cast to ArrayList, so the group list returned by the
                    // model must be an ArrayList instance for this assignment to succeed.
                    carGroups = (ArrayList<CarGroup>) response.body().getGroupList();
                } else {
                    Toast.makeText(getContext(), "Không lấy được đội xe", Toast.LENGTH_SHORT).show();
                }
                loadgroudcar.dissmissDialog();
            }

            @Override
            public void onFailure(Call<CarGroupResponse> call, Throwable t) {
                loadgroudcar.dissmissDialog();
                if ("timeout".equals(t.getMessage())) {
                    getGroupByCompany(companyID);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending work on handlerSocket is dropped here so none of it runs while the fragment is
        // stopped.
        handlerSocket.removeCallbacksAndMessages(null);
        CacheMemory.getInstance().addCameMeroryVitri("FragmentPosition", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void addControl(View view) {
        // Binds views, wires the date and time labels and both arrows, and sets the default report
        // window; calBegin and calEnd are created just before getDefaultInfor2 because that method
        // reads and changes them.
        btnReload = view.findViewById(R.id.btnreload);
        imgerror = view.findViewById(R.id.imgerror);
        lldisplay = view.findViewById(R.id.lldisplay);
        llerror = view.findViewById(R.id.llerror);
        tvbegindate = (TextView) view.findViewById(R.id.tvbegindate);
        tvbegintime = (TextView) view.findViewById(R.id.tvbegintime);
        tvenddate = (TextView) view.findViewById(R.id.tvenddate);
        tvendtime = (TextView) view.findViewById(R.id.tvendtime);
        btntaihinh = view.findViewById(R.id.btntaihinh);
        tvshowthongbao = view.findViewById(R.id.tvshowthongbao);
        txtbiensoxeduc = view.findViewById(R.id.txtbiensoxeduc);
        txttongsohinhduc = view.findViewById(R.id.txttongsohinhduc);
        viewhinh = view.findViewById(R.id.viewhinh);
        imgcar = view.findViewById(R.id.imgcar);
        // Each label gets its own MyButtonEvent; the handler tells them apart by view id, not by
        // instance.
        tvbegindate.setOnClickListener(new MyButtonEvent());
        tvenddate.setOnClickListener(new MyButtonEvent());
        tvbegintime.setOnClickListener(new MyButtonEvent());
        tvendtime.setOnClickListener(new MyButtonEvent());
        btntaihinh.setOnClickListener(new MyButtonEvent());
        tvthongbaorecycler = (TextView) view.findViewById(R.id.tvthongbaorecycler);
        tvthongbaobitmap = (TextView) view.findViewById(R.id.tvthongbaobitmap);
        lloAdaptiveSize = (LinearLayout) view.findViewById(R.id.lloAdaptiveSize);
        lloAdaptiveSize.setVisibility(View.VISIBLE);
        camera_selected_image = (ImageView) view.findViewById(R.id.camera_selected_image);
        lloMain7 = (RelativeLayout) view.findViewById(R.id.lloMain7);
        lloMain7.setVisibility(View.VISIBLE);
        lloPopUp = (LinearLayout) view.findViewById(R.id.lloPopUp);
        lloPopUp.setVisibility(View.INVISIBLE);
        txtBienSoXePopUp = (TextView) view.findViewById(R.id.txtBienSoXePopUp);
        txtThoiGianPopUp = (TextView) view.findViewById(R.id.txtThoiGianPopUp);
        camera_image_popup = (PhotoView) view.findViewById(R.id.camera_image_popup);
        imgbtExitPopUp = (ImageView) view.findViewById(R.id.imgbtExitPopUp);
        imgbtPopUpImage = (ImageButton) view.findViewById(R.id.imgbtPopUpImage);
        txtBienSoXe = (TextView) view.findViewById(R.id.txtBienSoXe);
        txtThoiGian = (TextView) view.findViewById(R.id.txtThoiGian);
        recyclerView = (RecyclerView) view.findViewById(R.id.imageRecyclerView);
        // Horizontal layout manager; the adapter sizes each row to a fraction of the screen width,
        // so several thumbnails share the strip.
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        imgbackrecycler = (ImageView) view.findViewById(R.id.imgbackrecyler);
        imgnextrecycler = (ImageView) view.findViewById(R.id.imgnextrecycler);
        calBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        calEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+7:00"));
        getDefaultInfor2();
        snapHelper = new LinearSnapHelper();
        // Moves the cursor one step forward. Away from the end it scrolls to the item after the
        // new one and reattaches the snap helper; on the last index it detaches the helper and
        // scrolls to that index. Example with five images: from 2 the cursor becomes 3 and the
        // list scrolls to 4; from 3 it becomes 4, the last, and scrolls to 4. The adapter hides
        // this arrow once the cursor sits on the last item.
        imgnextrecycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition++;
                if (selectedPosition == mArrayImage.size() - 1) {
                    snapHelper.attachToRecyclerView(null);
                    recyclerView.smoothScrollToPosition(selectedPosition);
                } else {
                    recyclerView.smoothScrollToPosition(selectedPosition + 1);
                    snapHelper.attachToRecyclerView(recyclerView);
                }
                // The cached position lets a later thumbnail tap decide in nextbackrecycler
                // whether the user moved forward or back.
                CacheMemory.getInstance().addCacheRecyclerVitri("position", selectedPosition);
                RefreshUI(selectedPosition);
                // A full rebind is needed because every row recomputes its highlight and both
                // arrows' visibility from selectedPosition.
                mAdapterRecyclerView.notifyDataSetChanged();
            }
        });
        // Mirror of the next arrow: away from the start it scrolls to the item before the new one;
        // at index 0 it detaches the snap helper and scrolls to 0. Example: from 3 the cursor
        // becomes 2 and the list scrolls to 1; from 1 it becomes 0. The adapter hides this arrow
        // at index 0.
        imgbackrecycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition--;
                if (selectedPosition == 0) {
                    snapHelper.attachToRecyclerView(null);
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(selectedPosition - 1);
                    snapHelper.attachToRecyclerView(recyclerView);
                }
                CacheMemory.getInstance().addCacheRecyclerVitri("position", selectedPosition);
                RefreshUI(selectedPosition);
                mAdapterRecyclerView.notifyDataSetChanged();
            }
        });
        imgthreedot = (ImageView) view.findViewById(R.id.imgthreedot);
        // Opens a bottom sheet to save or share the image shown in the popup. The bitmap is read
        // once, when the sheet opens, by casting the popup's drawable to BitmapDrawable, so the
        // popup must already hold a bitmap-backed image.
        imgthreedot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bm = ((BitmapDrawable) camera_image_popup.getDrawable()).getBitmap();
                String pathToFile = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                // The name comes from convertDateToString with spaces, hyphens and colons removed,
                // so "yyyy-MM-dd HH:mm:ss" becomes 14 digits and two saves within the same second
                // share one file name.
                String hinhanhname = convertDateToString(new Date()).replace(" ", "").replace("-", "").replace(":", "");
                File imageFile = new File(pathToFile, hinhanhname + ".png");
                // Both listeners share the same bitmap and target file: the first writes the PNG
                // and then offers it through a share chooser, the second only writes it and
                // reports the DCIM/Camera location.
                bottomSheetPhotoFragment = new BottomSheetPhotoFragment(getActivity(), new CloseBottomSheetListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FileOutputStream outputStream = new FileOutputStream(imageFile);
                            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();

                            // The file is made readable by all and exposed as a content URI under
                            // the app's FileProvider authority; FLAG_GRANT_READ_URI_PERMISSION
                            // lets the chosen receiver read that URI.
                            imageFile.setReadable(true, false);
                            final Uri uri = FileProvider.getUriForFile(getContext(), "vn.garraren.app.adsungps.provider", imageFile);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType("image/png");
                            startActivity(Intent.createChooser(intent, "Share image via"));
                        } catch (FileNotFoundException e) {
                            // Both catch blocks show the same failure toast; FileNotFoundException
                            // is caught first because it is a subclass of IOException.
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new CloseBottomSheetListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FileOutputStream outputStream = new FileOutputStream(imageFile);
                            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            Toast.makeText(getContext(), "Hình được lưu tại bộ nhớ trong DCIM/Camera", Toast.LENGTH_SHORT).show();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                bottomSheetPhotoFragment.show(getChildFragmentManager(), "TAG");
            }
        });
    }

    /**
     * Phương thức này sử dụng để chuyển đổi Date thành String có định dạng
     */
    public static String convertDateToString(Date date) {
        // Formats any Date as "yyyy-MM-dd HH:mm:ss" in the GMT+7 zone, whatever the device's own
        // zone is.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        TimeZone utc7Time = TimeZone.getTimeZone("GMT+7");
        simpleDateFormat.setTimeZone(utc7Time);
        String dateString = simpleDateFormat.format(date);
        dateString = dateString.replace("T", " ");
        return dateString;
    }

    public void getDefaultInfor2() {
        // Sets both date labels to today and the window to 00:00:00 through 23:59:30 of that day;
        // the calendars' millisecond fields are left as they were. That window spans 86,370
        // seconds, which taiHinhv2 truncates to a 23-hour difference, inside its 24-hour limit.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String date = dateFormat.format(calBegin.getTime());
        tvbegindate.setText(date);
        tvenddate.setText(date);

        calBegin.set(Calendar.HOUR_OF_DAY, 0);
        calBegin.set(Calendar.MINUTE, 0);
        calBegin.set(Calendar.SECOND, 0);

        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 30);


        /*Set default filter end date and time*/
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String _tvDefaulEndTime = sdf.format(calEnd.getTime());
        tvendtime.setText(_tvDefaulEndTime);


        /*Set default filter start date and time*/
        String _tvDefaultBeginTime = sdf.format(calBegin.getTime());
        tvbegintime.setText(_tvDefaultBeginTime);

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The tags hold "HH:mm" text that showTimePickerDialog parses to preset its picker. The
        // four Date fields below are then set from the same two instants, so begin date and begin
        // time start equal, and likewise for the end.
        tvendtime.setTag(sdf2.format(calEnd.getTime()));
        tvbegintime.setTag(sdf2.format(calBegin.getTime()));

        // update date variable to current date
        dateBeginDate = calBegin.getTime();
        dateEndDate = calEnd.getTime();
        dateBeginTime = calBegin.getTime();
        dateEndTime = calEnd.getTime();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item has a case; it shows a toast and then, like every other item, defers
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Toast.makeText(getContext(), "Mẹ", Toast.LENGTH_SHORT).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Phương thức này để lấy danh sách công ty
     */
    public void getAllCompany() {
        // Runs GetAllCompany and, on a status of 1, replaces FeatureActivity.mListCompany with the
        // returned list and picks the first company only when none is selected yet. A null
        // response, another status or a failure changes nothing.
        new GetAllCompany(mContext, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse response) {
                if (response != null) {
                    if (response.getStatus() == 1) {
                        Log.e("GetRole", "So luong Cong ty: " + response.getCompanyList().size());
                        FeatureActivity.mListCompany = new ArrayList<>();
                        FeatureActivity.mListCompany = response.getCompanyList();
                        // Chọn công ty đầu tiên làm mặc định
                        if (FeatureActivity.companySelected == null) {
                            FeatureActivity.companySelected = FeatureActivity.mListCompany.get(0);
                            FeatureActivity.CompanyPosition = 0;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
            }
        }).execute();
    }

    /**
     * Hàm này để quản lý sự kiện của các nút.
     */
    @SuppressLint("RestrictedApi")
    private void addEventHandle() {
        // Reload repeats the fetch for the Bs cached under CAR_KEY with stt 5; when no Bs is
        // cached the button does nothing.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY) != null)
                    taiHinhv2(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY), 5);
            }
        });

        // Leaves the popup: shows the main layout, tab bar and toolbar again and sets the system
        // UI visibility to 0, clearing the immersive and fullscreen flags the image tap set.
        imgbtExitPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lloPopUp.setVisibility(View.INVISIBLE);
                lloMain7.setVisibility(View.VISIBLE);
                camera_image_popup.setBackgroundColor(Color.WHITE);
                tabbottom.setVisibility(View.VISIBLE);
                // Update for Toolbar UI
                TabStreamActivity.toolbar.setVisibility(View.VISIBLE);

                // Restore the system bars
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
            }
        });
        // Swipe to scroll image view
        camera_selected_image.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            // Steps back one image, never below 0. Example: cursor 1 becomes 0, the snap helper is
            // detached, the list scrolls to 0 and the back arrow hides; cursor 3 becomes 2 and the
            // list scrolls to 1. Ignored until isImgselect is true.
            public void onSwipeRight() {
                if (isImgselect) {
                    if (selectedPosition > 0) {
                        selectedPosition--;
                    } else {
                        selectedPosition = 0;
                    }
                    if (selectedPosition == 0) {
                        snapHelper.attachToRecyclerView(null);
                        recyclerView.smoothScrollToPosition(0);
                        imgbackrecycler.setVisibility(View.GONE);
                    } else if (selectedPosition > 0) {
                        recyclerView.smoothScrollToPosition(selectedPosition - 1);
                        snapHelper.attachToRecyclerView(recyclerView);
                    }
                    CacheMemory.getInstance().addCacheRecyclerVitri("position", selectedPosition);
                    RefreshUI(selectedPosition);
                    mAdapterRecyclerView.notifyDataSetChanged();
                }
            }

            // Steps forward one image, never past the last. Example with three images: cursor 0
            // becomes 1 and the list scrolls to 2; cursor 2 stays 2, the snap helper is detached
            // and the list scrolls to 2. Ignored until isImgselect is true.
            public void onSwipeLeft() {
                if (isImgselect) {
                    if (selectedPosition < mArrayImage.size() - 1) {
                        selectedPosition++;
                    }
                    if (selectedPosition == mArrayImage.size() - 1) {
                        snapHelper.attachToRecyclerView(null);
                        recyclerView.smoothScrollToPosition(selectedPosition);
                    } else if (selectedPosition < mArrayImage.size() - 1) {
                        recyclerView.smoothScrollToPosition(selectedPosition + 1);
                        snapHelper.attachToRecyclerView(recyclerView);
                    }
                    CacheMemory.getInstance().addCacheRecyclerVitri("position", selectedPosition);
                    RefreshUI(selectedPosition);
                    mAdapterRecyclerView.notifyDataSetChanged();
                }
            }

            // Opens the selected image full screen: Glide loads it into the PhotoView with a
            // placeholder, the labels are copied from the main view, the main layout, tab bar and
            // toolbar hide, and the screen is locked to portrait.
            public void onClick() {
                if (isImgselect) {
                    // The request URL appends the company id, the log's image path and the session
                    // token as query parameters to the base from Url.GetImageTaiXe; the thumbnails
                    // and the main image use the same form.
                    String strImageURL = String.format("%s?companyId=%s&url=%s&api_key=%s", Url.GetImageTaiXe(getContext()), FeatureActivity.companySelected.getId(), mArrayImage.get(selectedPosition).getImagePath(), MyApp.token);
                    // Both listener methods return false, which lets Glide apply its normal
                    // handling: showing the loaded image, or leaving the placeholder on failure.
                    Glide.with(getContext()).load(strImageURL).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).placeholder(R.drawable.camera_alpha).into(camera_image_popup);
                    txtBienSoXePopUp.setText(txtbiensoxeduc.getText().toString());
                    txtThoiGianPopUp.setText(txtThoiGian.getText().toString());
                    lloMain7.setVisibility(View.INVISIBLE);
                    lloPopUp.setVisibility(View.VISIBLE);
                    tabbottom.setVisibility(View.GONE);
                    camera_image_popup.setBackgroundColor(Color.BLACK);

                    // Hide toolbar, navigation bar and status bar
                    TabStreamActivity.toolbar.setVisibility(View.GONE);
                    // Sticky immersive mode hides the status and navigation bars and lets a swipe
                    // from the screen edge show them for a moment without leaving the mode.
                    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);

                    // Khoá hướng màn hình dọc
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // Copies the drawable already shown in the main view instead of loading it again, and
        // unlike the image tap it leaves the tab bar, toolbar and system bars as they are.
        imgbtPopUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera_image_popup.setImageDrawable(camera_selected_image.getDrawable());
                txtBienSoXePopUp.setText(txtbiensoxeduc.getText().toString());
                txtThoiGianPopUp.setText(txtThoiGian.getText().toString());
                lloMain7.setVisibility(View.INVISIBLE);
                lloPopUp.setVisibility(View.VISIBLE);
                camera_image_popup.setBackgroundColor(Color.BLACK);

            }
        });


        // Builds a camera filter menu from the full log cached under "cameralog" by the last
        // fetch, so its counts cover every camera even while the strip shows one. A camera item
        // becomes visible, titled with its count, only when that location has logs, and the all
        // item is hidden when exactly one camera has any. Example: locations [1, 1, 2] show camera
        // 1 with 2, camera 2 with 1 and all with 3; [3, 3] show only camera 3.
        txttongsohinhduc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceStopRecyclerViewScroll(recyclerView);
                if (CacheMemory.getInstance().getCacheMemoryCameraLog("cameralog") != null) {
                    final List<CameraLog> cameraLog = CacheMemory.getInstance().getCacheMemoryCameraLog("cameralog");
                    List<CameraLog> cameraLog1 = new ArrayList<>();
                    List<CameraLog> cameraLog2 = new ArrayList<>();
                    List<CameraLog> cameraLog3 = new ArrayList<>();
                    List<CameraLog> cameraLog4 = new ArrayList<>();
                    PopupMenu popupMenu = new PopupMenu(getContext(), txttongsohinhduc);
                    popupMenu.getMenuInflater().inflate(R.menu.tuychon_camera, popupMenu.getMenu());
                    Menu menu = popupMenu.getMenu();
                    menu.findItem(R.id.all).setTitle("Tất cả (" + cameraLog.size() + ")");
                    int cam1 = 0, cam2 = 0, cam3 = 0, cam4 = 0;
                    for (int i = 0; i < cameraLog.size(); i++) {
                        if (cameraLog.get(i).getCameraLocation() == 1) {
                            menu.findItem(R.id.cam1).setVisible(true);
                            cam1++;
                            menu.findItem(R.id.cam1).setTitle("Camera 1 (" + cam1 + ")");
                        } else if (cameraLog.get(i).getCameraLocation() == 2) {
                            menu.findItem(R.id.cam2).setVisible(true);
                            cam2++;
                            menu.findItem(R.id.cam2).setTitle("Camera 2 (" + cam2 + ")");
                        } else if (cameraLog.get(i).getCameraLocation() == 3) {
                            menu.findItem(R.id.cam3).setVisible(true);
                            cam3++;
                            menu.findItem(R.id.cam3).setTitle("Camera 3 (" + cam3 + ")");
                        } else if (cameraLog.get(i).getCameraLocation() == 4) {
                            menu.findItem(R.id.cam4).setVisible(true);
                            cam4++;
                            menu.findItem(R.id.cam4).setTitle("Camera 4 (" + cam4 + ")");
                        }

                    }
                    if (cam1 > 0 && cam2 == 0 && cam3 == 0 && cam4 == 0) {
                        menu.findItem(R.id.all).setVisible(false);
                    } else if (cam1 == 0 && cam2 > 0 && cam3 == 0 && cam4 == 0) {
                        menu.findItem(R.id.all).setVisible(false);
                    } else if (cam1 == 0 && cam2 == 0 && cam3 > 0 && cam4 == 0) {
                        menu.findItem(R.id.all).setVisible(false);
                    } else if (cam1 == 0 && cam2 == 0 && cam3 == 0 && cam4 > 0) {
                        menu.findItem(R.id.all).setVisible(false);
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Each choice starts a new fetch for the cached Bs; stt 0 keeps every
                            // log and stt 1 to 4 keep only that camera's logs.
                            switch (menuItem.getItemId()) {
                                case R.id.all:
                                    mota = "Tất cả";
                                    taiHinhv2(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY), 0);
                                    break;
                                case R.id.cam1:
                                    mota = "Camera 1";
                                    taiHinhv2(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY), 1);
                                    break;
                                case R.id.cam2:
                                    mota = "Camera 2";
                                    taiHinhv2(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY), 2);
                                    break;
                                case R.id.cam3:
                                    mota = "Camera 3";
                                    taiHinhv2(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY), 3);
                                    break;
                                case R.id.cam4:
                                    mota = "Camera 4";
                                    taiHinhv2(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY), 4);
                                    break;
                            }
                            // Returning false reports the click as not consumed; the menu still
                            // closes after a selection.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            }
        });

        // Opens a full-screen device picker. alertClick stops a second dialog from opening while
        // one is shown; it is set back to true only by the close button or by picking a device,
        // and setCancelable(false) keeps the back key and outside taps from dismissing the dialog.
        imgTabcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertClick) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogcar = inflater.inflate(R.layout.custom_dialog_car_v1, null, false);
                    lv = dialogcar.findViewById(R.id.lvOption);
                    editText = (EditText) dialogcar.findViewById(R.id.edtSearch);
                    ImageView imgCloseDialog = (ImageView) dialogcar.findViewById(R.id.imgCloseDialog);
                    TextView tvtb = (TextView) dialogcar.findViewById(R.id.tvthongbao);
                    // The list comes from the cache for the current company, or is empty; the
                    // message view shows only for an empty list.
                    if (CacheMemory.getInstance().getDeviceHashMap(DEVICE_KEY + FeatureActivity.companySelected.getId()) != null) {
                        listDevice = CacheMemory.getInstance().getDeviceHashMap(DEVICE_KEY + FeatureActivity.companySelected.getId());
                        if (listDevice.size() > 0) {
                            tvtb.setVisibility(View.GONE);
                        } else {
                            tvtb.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listDevice = new ArrayList<>();
                        tvtb.setVisibility(View.VISIBLE);
                    }
                    Log.d("TabStreamSuper", "Danh sách thiết bị " + listDevice.size());
                    deviceStatuses = TabStreamActivity.mDeviceStatus;
                    // A new adapter is created on every opening. It receives listDevice itself, so
                    // its filter changes that list in place, and it copies the current entries as
                    // the source for every filter pass.
                    streamSpinnerAdapter = new StreamSpinnerAdapter(getContext(), listDevice, deviceStatuses);

                    lv.setAdapter(streamSpinnerAdapter);

                    // The full-screen light theme fills the screen, FLAG_FULLSCREEN is cleared so
                    // the status bar stays visible, and that bar is painted black.
                    builder1 = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                    builder1.setView(dialogcar);
                    builder1.setCancelable(false);
                    alert1 = builder1.create();
                    alert1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alert1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    alert1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    alert1.getWindow().setStatusBarColor(Color.BLACK);

                    alert1.show();
                    alertClick = false;
                    imgCloseDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing the search text runs the filter with an empty constraint,
                            // which puts every device back into the list before the dialog closes.
                            editText.setText("");
                            editText.clearFocus();
                            hideKeybaord(editText);
                            if (alert1.isShowing() && alert1 != null) {
                                alert1.dismiss();
                                alertClick = true;
                            }
                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each edit refilters; the Filter matches on a worker thread and
                            // publishes the result afterwards on the UI thread.
                            streamSpinnerAdapter.getFilter().filter(s);

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

            }
        });
    }

    /**
     * Ẩn bàn phím
     */
    private void hideKeybaord(View view) {
        // Hides the soft keyboard using the window token of the given view, so the view must be
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Phương thức này để sử dụng khi tải lần đầu hoặc khi user scroll RecyclerView hoặc khi user nhấn nút lọc ( ban đầu hình ảnh ở recycle view và bitmap giống nhau)
     */
    private void RefreshUI(int selectedPosition) {
        // Shows the image at the given index: Glide loads it into the main view, the capture time
        // is rewritten from "YYYY-MM-DDThh:mm:ss" to "DD/MM/YYYY hh:mm:ss", and, once the map is
        // ready, a single marker is placed at the capture point. A negative or out-of-range index
        // only shows an error toast.
        if (selectedPosition > -1) {
            Log.d(TAG, "Chạy vào RefreshUI");
            if (mArrayImage != null && selectedPosition < mArrayImage.size()) {
                Log.d("RefreshUI", "RefreshUI");
                String strImageURL = String.format("%s?companyId=%s&url=%s&api_key=%s", Url.GetImageTaiXe(mContext), FeatureActivity.companySelected.getId(), mArrayImage.get(selectedPosition).getImagePath(), MyApp.token);
                Glide.with(mContext).load(strImageURL).into(camera_selected_image);
                String strTimeView = mArrayImage.get(selectedPosition).getTimeUpdate().replace("T", " ");
                String hours = strTimeView.split(" ")[1];
                String strTimeView2 = strTimeView.split(" ")[0];
                String strDay = strTimeView2.split("-")[2];
                String strMonth = strTimeView2.split("-")[1];
                String strYear = strTimeView2.split("-")[0];
                String strTimeView3 = strDay + "/" + strMonth + "/" + strYear;
                txtThoiGian.setText(strTimeView3 + " " + hours);

                lloAdaptiveSize.setVisibility(View.GONE);
                lloAdaptiveSize.setVisibility(View.VISIBLE);
                LatLng myLatLng = new LatLng(mArrayImage.get(selectedPosition).getLocation().getLat(), mArrayImage.get(selectedPosition).getLocation().getLng());

                String strLocation = mArrayImage.get(selectedPosition).getLocation().getAddress();
                // An address that is null or shorter than 5 characters is replaced by a reverse
                // lookup through getAddressFromLatLng; get() waits for that task, so this method
                // does not return until the lookup ends, and any exception falls back to the fixed
                // unknown-location text.
                if (strLocation == null || (strLocation != null && strLocation.length() < 5)) // strLocation = null OR strLocation is invalid
                {
                    try {
                        strLocation = new getAddressFromLatLng(getContext()).execute(myLatLng).get();
                    } catch (Exception e) {
                        Log.d("getAddressFromLatLng", " error = " + e.toString());
                        strLocation = String.format("Không xác định được vị trí");
                    }
                }
                String strTimeStamp = mArrayImage.get(selectedPosition).getTimeUpdate().replace("T", " ");
                String hrstime = strTimeStamp.split(" ")[1];
                String ngaythangnam = strTimeStamp.split(" ")[0];
                String ngay7 = ngaythangnam.split("-")[2];
                String thang7 = ngaythangnam.split("-")[1];
                String nam7 = ngaythangnam.split("-")[0];
                String ngaygui = ngay7 + "/" + thang7 + "/" + nam7 + " " + hrstime;
                // The snippet is HTML with a <br> between time and location; the info window
                // adapter set in onMapReady renders it with Html.fromHtml.
                String markerContent = String.format(getString(R.string.text_thoi_gian_label) + ngaygui + "<br>" + getString(R.string.text_vi_tri_label) + strLocation);
                if (mMap7 != null) {
                    // clear() removes the previous marker, so only the current capture is marked;
                    // the title is the Bs cached under CAR_KEY and the info window opens at once.
                    mMap7.clear();
                    Marker marker = mMap7.addMarker(new MarkerOptions().position(new LatLng(myLatLng.latitude, myLatLng.longitude)).title(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY)).snippet(markerContent));
                    marker.showInfoWindow();
                    // The current zoom is kept so moving between images does not reset the user's
                    // zoom level.
                    float zoom = mMap7.getCameraPosition().zoom;
                    // set offset to position marker at bottom of map
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // After 10 ms the camera first centers on the marker, then moves north by half
                    // the distance from the marker to the southern edge, leaving the marker a
                    // quarter of the visible height above the bottom. Example: a visible span of
                    // 0.04 degrees puts the south edge 0.02 below the marker, so the new center is
                    // 0.01 above it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMap7.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, zoom));
                            LatLng temp = null;
                            Projection projection = mMap7.getProjection();
                            LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
                            double lat = myLatLng.latitude;
                            temp = bounds.southwest;
                            if (lat > temp.latitude) {
                                lat = lat - temp.latitude;
                            } else {
                                lat = temp.latitude - lat;
                            }
                            LatLng latLng = new LatLng(myLatLng.latitude + lat / 2, myLatLng.longitude);
                            if (bounds.northeast.latitude != temp.latitude) {
                                mMap7.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                            } else {
                                // While the visible region has no height yet, the task
                                // re-posts itself every 10 ms and does not apply the offset.
                                handler.postDelayed(this, 10);
                            }
                        }
                    }, 10);

                }

            } else
                Toast.makeText(mContext, "Có lỗi khi truy xuất hình ảnh!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "Có lỗi khi truy xuất hình ảnh!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inner class, so it reads the fragment's selectedPosition, arrows, snap helper and
     * screensize(). It binds the list passed at construction, which is mArrayImage at that moment.
     */
    public class AdapterRecyclerView extends RecyclerView.Adapter<AdapterRecyclerView.RecyclerViewHolder> {
        private List<CameraLog> data7;
        private LayoutInflater inflater7;
        private CameraLog tempValues = null;

        public AdapterRecyclerView(Activity a, List<CameraLog> d7) {
            data7 = d7;
            inflater7 = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public AdapterRecyclerView.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
            View vi = inflater7.inflate(R.layout.list_camera_item, parent, false);
            AdapterRecyclerView.RecyclerViewHolder holder = new AdapterRecyclerView.RecyclerViewHolder(vi);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterRecyclerView.RecyclerViewHolder holder, final int position) {
            // The highlight and both arrows are recomputed on every bind from selectedPosition,
            // which is why each cursor change ends with notifyDataSetChanged.
            if (selectedPosition == position) {
                holder.itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.sharp_rect_radius_button));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            if (selectedPosition == 0) {
                imgbackrecycler.setVisibility(View.GONE);
            } else {
                imgbackrecycler.setVisibility(View.VISIBLE);
            }
            if (selectedPosition == getItemCount() - 1) {
                imgnextrecycler.setVisibility(View.GONE);
            } else {
                imgnextrecycler.setVisibility(View.VISIBLE);
            }

            View itemView = holder.itemView;
            // Each row is sized to the screen width divided by 2.5 and the full height of the
            // strip, -1 being MATCH_PARENT. Example: a 1080-pixel-wide screen gives rows of 432
            // pixels, about two and a half per screen.
            WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();
            systemService.getDefaultDisplay().getMetrics(metrics);
            final int width = metrics.widthPixels;
            final long val = Math.round((double) width / 2.5);
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int) val, -1));


            if (data7.size() > 0) {
                try {
                    tempValues = data7.get(position);
                    // The top label shows the camera location and the time of day; the date label
                    // ends up showing DD/MM/YYYY.
                    String strTimeView = tempValues.getTimeUpdate().replace("T", " ");

                    String hours = strTimeView.split(" ")[1];
                    String strTimeView2 = strTimeView.split(" ")[0];
                    String strDay = strTimeView2.split("-")[2];
                    String strMonth = strTimeView2.split("-")[1];
                    String strYear = strTimeView2.split("-")[0];
                    String strTimeView3 = strDay + "/" + strMonth + "/" + strYear;

                    holder.cameraname.setText("Camera: " + tempValues.getCameraLocation() + " - " + hours);
                    holder.txtCamera_item_time.setText(tempValues.getTimeUpdate().replace("T", " "));

                    holder.txtCamera_item_time.setText(strTimeView3);
                    if (screensize() < 4.9) {
                        holder.cameraname.setTextSize(10);
                        holder.txtCamera_item_time.setTextSize(10);
                    }

                    String strImageURLRecycle = String.format("%s?companyId=%s&url=%s&api_key=%s", Url.GetImageTaiXe(mContext), FeatureActivity.companySelected.getId(), tempValues.getImagePath(), MyApp.token);
                    // Thumbnails load with Picasso while the main and popup images use Glide; both
                    // use the same URL form.
                    Picasso.get().load(strImageURLRecycle).into(holder.imgCamera_item_image);
                    Log.e("RecyclerViewHolder", " onBindViewHolder OK!  -> " + tempValues.getImagePath());
                } catch (Exception e) {
                    // A parse or load error is only logged, and the row keeps whatever content it
                    // last showed.
                    e.printStackTrace();
                    Log.e("RecyclerViewHolder", " onBindViewHolder fail!");
                }
            }
        }

        @Override
        public int getItemCount() {
            if (data7.size() < 0) {
                return 1;
            } else {
                return data7.size();
            }
        }

        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            ImageView imgCamera_item_image;
            TextView txtCamera_item_time;
            TextView cameraname;

            public RecyclerViewHolder(View imageview) {
                super(imageview);
                imgCamera_item_image = imageview.findViewById(R.id.camera_item_image);
                txtCamera_item_time = imageview.findViewById(R.id.camera_item_time);
                cameraname = imageview.findViewById(R.id.cameraname);
                // A thumbnail tap makes that row the selected image: it reattaches the snap
                // helper, moves the cursor to the tapped position, calls RefreshUI, scrolls
                // through nextbackrecycler and rebinds every row.
                imgCamera_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snapHelper.attachToRecyclerView(recyclerView);
                        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int one_item_from_top = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();

                        imagePositionSelected = getAdapterPosition();
                        isNeedRefreshUI = true;
                        Log.e("RefreshUI", "Selected " + selectedPosition);
                        // Update showing the same image for both recyclerview and top view
                        selectedPosition = imagePositionSelected;
                        Log.e(TAG, "" + selectedPosition);
                        RefreshUI(imagePositionSelected);

                        // With no cached position the tapped one is cached first, so
                        // nextbackrecycler sees equal positions and treats the tap as a forward
                        // move.
                        if (CacheMemory.getInstance().getCacheRecyclerVitri("position") == null) {
                            CacheMemory.getInstance().addCacheRecyclerVitri("position", imagePositionSelected);
                            int cachePosition = CacheMemory.getInstance().getCacheRecyclerVitri("position");
                            nextbackrecycler(cachePosition, getItemCount() - 1, imagePositionSelected, recyclerView, snapHelper);
                        } else {
                            // The earlier position is read before the new one is stored, so
                            // nextbackrecycler can compare the two. Example: cached 2 and tapped 4
                            // scrolls to 5, or to 4 with the snap helper detached when 4 is the
                            // last index.
                            int cachePosition = CacheMemory.getInstance().getCacheRecyclerVitri("position");
                            nextbackrecycler(cachePosition, getItemCount() - 1, imagePositionSelected, recyclerView, snapHelper);
                            CacheMemory.getInstance().addCacheRecyclerVitri("position", imagePositionSelected);
                        }
                        recyclerView.setScrollY(one_item_from_top);
                        AdapterRecyclerView.this.notifyDataSetChanged();
                    }
                });

            }
        }
    }

    /**
     * If you have recycler view with snapHelper, and also button next and back. Call smoothScrollToPosition like that.
     */
    public void nextbackrecycler(int cachePosition, int lastChildPositionRecycleView, int currentPosition, RecyclerView recyclerView, LinearSnapHelper snapHelper) {
        // Scrolls so the item one step beyond the current one, in the direction of travel, comes
        // into view. Forward, when cachePosition is at most currentPosition, goes to
        // currentPosition + 1, or to the last index itself with the snap helper detached. Backward
        // goes to currentPosition - 1, or to 0 with the snap helper detached, and caches
        // currentPosition. Example: cache 5 and current 3 scrolls to 2.
        if (cachePosition <= currentPosition) {
            if (currentPosition == lastChildPositionRecycleView) {
                snapHelper.attachToRecyclerView(null);
                recyclerView.smoothScrollToPosition(currentPosition);
            } else {
                recyclerView.smoothScrollToPosition(currentPosition + 1);
            }
        } else {
            if (currentPosition > 0) {
                recyclerView.smoothScrollToPosition(currentPosition - 1);
            } else if (currentPosition == 0) {
                snapHelper.attachToRecyclerView(null);
                recyclerView.smoothScrollToPosition(currentPosition);
            }
            CacheMemory.getInstance().addCacheRecyclerVitri("position", currentPosition);
        }
    }

    /**
     * BeginOrEnd is 1 for the begin date and 2 for the end date. The picker starts from the date
     * parsed from the matching label, and the listener writes the picked date back to that label,
     * its calendar and its Date field.
     */
    private void showDatePickerDialog(final int BeginOrEnd) {
        // Define a listener of DatePicker when user picked date.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                switch (BeginOrEnd) {
                    case 1:// begin
                    {
                        String strDay = "";
                        String strMonth = "";

                        // DatePicker months are 0-based: a month index of 8 becomes "09" in the
                        // label, and month - 1 restores the 0-based value for Calendar.set.
                        month++;
                        strMonth = String.valueOf(month);
                        if (month < 10) {
                            strMonth = "0" + strMonth;
                        }

                        strDay = String.valueOf(dayOfMonth);
                        if (dayOfMonth < 10) {
                            strDay = "0" + strDay; // Update day
                        }

                        // The calendar's set(year, month, day) below keeps its hour, minute and
                        // second, so a new date keeps the window's chosen time.
                        tvbegindate.setText(strDay + "/" + strMonth + "/" + year);

                        // Save dateBeginDate
                        calBegin.set(year, month - 1, dayOfMonth);
                        dateBeginDate = calBegin.getTime();
                    }
                    break;


                    case 2: // end
                    {
                        String strDay = "", strMonth = "";
                        month++;

                        strMonth = String.valueOf(month);
                        if (month < 10) {
                            strMonth = "0" + strMonth;
                        }

                        strDay = String.valueOf(dayOfMonth);
                        if (dayOfMonth < 10) {
                            strDay = "0" + strDay; // Update day
                        }

                        tvenddate.setText(strDay + "/" + strMonth + "/" + year);

                        // Save dateEndDate
                        calEnd.set(year, month - 1, dayOfMonth);
                        dateEndDate = calEnd.getTime();


                    }
                    break;
                }


            }
        };


        switch (BeginOrEnd) {
            case 1: {
                /*Retrieve tvbegindate string then process to get day, month and year selected value*/
                String[] arrDate = String.valueOf(tvbegindate.getText()).split("/");
                // The label must read "dd/MM/yyyy"; day, month and year are taken by position and
                // 1 is subtracted from the month for the picker.
                int day = Integer.parseInt(arrDate[0]);
                int month = Integer.parseInt(arrDate[1]) - 1;
                int year = Integer.parseInt(arrDate[2]);

                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, listener, year, month, day);
                datePickerDialog.setTitle("Chọn ngày");
                datePickerDialog.show();
            }
            break;


            case 2: // end
            {
                /*Retrieve tvenddate string then process to get day, month and year selected value*/
                String[] arrDate = String.valueOf(tvenddate.getText()).split("/");
                int day = Integer.parseInt(arrDate[0]);
                int month = Integer.parseInt(arrDate[1]) - 1;
                int year = Integer.parseInt(arrDate[2]);

                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, listener, year, month, day);
                datePickerDialog.setTitle("Chọn ngày");
                datePickerDialog.show();

            }
            break;
        }
    }

    /**
     * BeginOrEnd is 1 for the begin time and 2 for the end time. The picker starts from the
     * matching label's tag in 24-hour mode, and the listener updates the tag, the calendar's hour
     * and minute, the Date field and the label.
     */
    private void showTimePickerDialog(final int BeginOrEnd) {
        // Define a listener of TimePickerDialog when user picked time.
        TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The tag is stored unpadded, so 7:05 is saved as "7:5" while the label shows
                // "07:05"; Integer.parseInt reads either form when the picker opens again.
                String selected_hour_enddate = "" + hourOfDay + ":" + minute;
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                switch (BeginOrEnd) {
                    case 1: {
                        tvbegintime.setTag(selected_hour_enddate);
                        // Only hour and minute change, so seconds stay as getDefaultInfor2 set
                        // them: 0 for the begin calendar and 30 for the end.
                        calBegin.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calBegin.set(Calendar.MINUTE, minute);
                        dateBeginTime = calBegin.getTime();
                        String _tvDefaultBeginTime = sdf2.format(calBegin.getTime());
                        tvbegintime.setText(_tvDefaultBeginTime);

                    }
                    break;
                    case 2: {
                        tvendtime.setTag(selected_hour_enddate);
                        calEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calEnd.set(Calendar.MINUTE, minute);
                        dateEndTime = calEnd.getTime();
                        String _tvDefaulEndTime = sdf2.format(calEnd.getTime());
                        tvendtime.setText(_tvDefaulEndTime);
                    }
                    break;
                }


            }
        };
        switch (BeginOrEnd) {
            case 1: {
                /*Retrieve tvBegintime string then process to get hour and minute selected value*/
                String str_value_begin = "" + tvbegintime.getTag();
                String[] arrTime = str_value_begin.split(":");
                int hour = Integer.parseInt(arrTime[0]);
                int minute = Integer.parseInt(arrTime[1]);
                TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, listener, hour, minute, true);
                timePickerDialog.setTitle("Chọn giờ");
                timePickerDialog.show();
            }
            break;
            case 2: {
                /*Retrieve tvEndtime string then process to get hour and minute selected value*/
                String str_value_end = "" + tvendtime.getTag();
                String[] arrTime = str_value_end.split(":");
                int hour = Integer.parseInt(arrTime[0]);
                int minute = Integer.parseInt(arrTime[1]);
                TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, listener, hour, minute, true);
                timePickerDialog.setTitle("Chọn giờ");
                timePickerDialog.show();

            }
            break;
        }

    }

    /**
     * Routes clicks on the four date and time labels and on btntaihinh by view id; one and two
     * select the begin or end variant of each picker.
     */
    private class MyButtonEvent implements Button.OnClickListener {
        /* 1 = begin, 2 = end */
        int one = 1, two = 2;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvbegindate: {
                    showDatePickerDialog(one);
                }
                break;

                case R.id.tvenddate: {
                    showDatePickerDialog(two);
                }
                break;
                case R.id.tvbegintime: {
                    showTimePickerDialog(one);
                }
                break;

                case R.id.tvendtime: {
                    showTimePickerDialog(two);
                }
                break;
                case R.id.btntaihinh:
                    // btntaihinh resets mota to the all label and reloads the cached Bs with stt
                    // 5; without a cached Bs nothing happens.
                    mota = getString(R.string.all);
                    if (CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY) != null) {
                        taiHinhv2(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY), 5);
                    }
                    break;
            }
        }
    }

    /**
     * Phương thức sử dụng để lọc biển số xe ở 1 list device
     *
     * @return Serial
     */
    private String getSerial(String strbiensoxecamlog, List<Device> listdevice) {
        // Returns the serial of the first device whose Bs matches ignoring case, or null when none
        // matches or the list is empty.
        for (Device device : listdevice) {
            if (strbiensoxecamlog.equalsIgnoreCase(device.getBs())) {
                return device.getSerial();
            }
        }
        return null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for RefreshUI, enables zoom, compass and every gesture except rotation,
        // hides the map toolbar, and starts at a fixed center at zoom 14 until the first marker
        // moves the camera.
        mMap7 = googleMap;
        mUiSettings = mMap7.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(true);
        // Enable / Disable my location button
        mUiSettings.setMyLocationButtonEnabled(true);
        // Enable / Disable scroll gesture
        mUiSettings.setScrollGesturesEnabled(true);
        // Enable / Disable zooming functionality
        mUiSettings.setZoomGesturesEnabled(true);
        // Enable / Disable Tilt gesture
        mUiSettings.setTiltGesturesEnabled(true);
        // Enable / Disable Rotate gesture
        mUiSettings.setRotateGesturesEnabled(false);
        // Enable / Disable Compass icon
        mUiSettings.setCompassEnabled(true);
        // Disable Maps Toolbars
        mMap7.getUiSettings().setMapToolbarEnabled(false);
        mMap7.setIndoorEnabled(true);
        mMap7.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10.777595, 106.606764), 14.0f));
        mMap7.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null keeps the default info window frame and makes the map ask
                // getInfoContents for what goes inside it.
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker arg0) {

                // A null or empty snippet yields an empty layout; otherwise a bold white title on
                // a colored band sits above the HTML snippet in dark gray, capped at 600 pixels
                // wide.
                String snippet = arg0.getSnippet();
                LinearLayout info = new LinearLayout(mContext);
                if (snippet == null) {
                    return info;
                }
                if (snippet.equals("")) {
                    return info;
                }


                info.setOrientation(LinearLayout.VERTICAL);
                info.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                info.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                TextView title = new TextView(mContext);
                title.setTextColor(Color.WHITE);
                title.setBackgroundColor(Color.parseColor("#00cca3"));
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(arg0.getTitle());

                TextView snippetTxt = new TextView(mContext);
                snippetTxt.setTextColor(Color.DKGRAY);
                snippetTxt.setText(Html.fromHtml(snippet));

                snippetTxt.setPadding(5, 5, 5, 5);
                snippetTxt.setMaxWidth(600);

                info.addView(title);
                info.addView(snippetTxt);
                return info;
            }
        });
    }

    /**
     * Validates the window and starts a camera-log fetch for a plate, with stt as described at
     * getCameraLogBySerialV2. A null plate or a plate of 0 or 1 characters only shows a toast.
     */
    private void taiHinhv2(String biensoxe, int stt) {
        // Both "no images" notices are hidden at the start of every attempt, including attempts
        // that fail the window checks.
        tvthongbaorecycler.setVisibility(View.GONE);
        tvthongbaobitmap.setVisibility(View.GONE);
        if (biensoxe != null && biensoxe.length() > 1) {
            strBeginReport = mSdf.format(calBegin.getTime()).replace("+0700", "");
            strEndReport = mSdf.format(calEnd.getTime()).replace("+0700", "");

            long lBegin = calBegin.getTimeInMillis();
            long lEnd = calEnd.getTimeInMillis();
            // calculate the difference in hours
            long diffInHour = (lEnd - lBegin) / 1000 / 60 / 60;

            Log.i("TabFragment2: ", "diffInHour = " + diffInHour);

            // The hour difference above uses integer division, so it is truncated. Example: a
            // window of 24 h 59 min gives 24 and is accepted, while 25 h gives 25 and is rejected;
            // an end at or before the begin gets its own dialog.
            if (diffInHour > 24) {
                new AlertDialog.Builder(mContext).setTitle(String.format(getString(R.string.dialog_invalid_time))).setMessage(String.format(getString(R.string.only_view_hanh_trinh_hinhanh))).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            } else if (lEnd - lBegin <= 0) {
                new AlertDialog.Builder(mContext).setTitle(String.format(getString(R.string.dialog_invalid_time))).setMessage(String.format(getString(R.string.chon_lai_moc_thoi_gian))).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            } else {

                // Before the fetch, isImgselect blocks swipes and taps until data arrives, and
                // mArrayImage.clear() also empties the list the current adapter holds, since both
                // refer to the same object.
                serialSelected = getSerial(biensoxe, listDevice);

                mArrayImage.clear();
                isImgselect = false;
                imgbackrecycler.setVisibility(View.GONE);
                imgnextrecycler.setVisibility(View.GONE);
                if (mAdapterRecyclerView != null) {
                    mAdapterRecyclerView = null;
                }
                Log.d(TAG, "Vào tải hỉnh: " + FeatureActivity.companySelected.getId() + "/" + serialSelected + "/" + stt);
                getCameraLogBySerialV2(FeatureActivity.companySelected.getId(), serialSelected, strBeginReport, strEndReport, stt);

            }
        } else {
            Toast.makeText(mContext, R.string.vui_long_chon_xe, Toast.LENGTH_SHORT).show();
        }
    }

    private void getCameraLogBySerialV2(final int CompanyID, final String SerialNumber, String StartTime, String EndTime, final int stt) {
        // Fetches the camera log for a serial and window. On status 1 it caches the full list
        // under "cameralog", counts logs per camera location 1 to 4, shows the display, resets the
        // cursor to 0 and, by stt, keeps all logs (0 and 5) or one camera's logs (1 to 4), then
        // binds a new adapter and calls RefreshUI(0). An empty list shows the error panel with
        // reload; a successful response with another status only closes the dialog.
        loadingdata.startLoadingAlertDialog();
        ApiClient.getCameraByGroupId().getCameraLogBySerialV2(MyApp.token, CompanyID, SerialNumber, StartTime, EndTime).enqueue(new Callback<CameraLogResponse>() {
            @Override
            public void onResponse(Call<CameraLogResponse> call, Response<CameraLogResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        CameraLogResponse cameraLogResponse = response.body();
                        CacheMemory.getInstance().addCacheMemoryCameraLog("cameralog", (ArrayList<CameraLog>) cameraLogResponse.getCameraLogList());
                        mArrayImage = cameraLogResponse.getCameraLogList();
                        if (mArrayImage != null && mArrayImage.size() > 0) {
                            List<CameraLog> cameraLog1 = new ArrayList<>();
                            List<CameraLog> cameraLog2 = new ArrayList<>();
                            List<CameraLog> cameraLog3 = new ArrayList<>();
                            List<CameraLog> cameraLog4 = new ArrayList<>();
                            // Logs whose location is outside 1 to 4 join no group; they count only
                            // in totals and appear only in the stt 0 and 5 lists.
                            for (int i = 0; i < mArrayImage.size(); i++) {
                                if (mArrayImage.get(i).getCameraLocation() == 1)
                                    cameraLog1.add(mArrayImage.get(i));
                                else if (mArrayImage.get(i).getCameraLocation() == 2)
                                    cameraLog2.add(mArrayImage.get(i));
                                else if (mArrayImage.get(i).getCameraLocation() == 3)
                                    cameraLog3.add(mArrayImage.get(i));
                                else if (mArrayImage.get(i).getCameraLocation() == 4)
                                    cameraLog4.add(mArrayImage.get(i));
                            }
                            lldisplay.setVisibility(View.VISIBLE);
                            llerror.setVisibility(View.GONE);
                            isImgselect = true;
                            txttongsohinhduc.setVisibility(View.VISIBLE);
                            camera_selected_image.setVisibility(View.VISIBLE);
                            txtThoiGian.setVisibility(View.VISIBLE);
                            // The cursor is reset before the adapter is bound so the first bind
                            // highlights item 0 and hides the back arrow.
                            selectedPosition = 0;
                            isClickCollapse7 = true;
                            if (stt == 0) {
                                txttongsohinhduc.setText(mota + " (" + mArrayImage.size() + ")");
                                // getActivity() is null once the fragment is detached; then no
                                // adapter is built and the view is not refreshed, since the
                                // adapter needs an Activity for its inflater.
                                if (getActivity() != null) {
                                    mAdapterRecyclerView = new AdapterRecyclerView(getActivity(), mArrayImage);
                                    recyclerView.setAdapter(mAdapterRecyclerView);
                                    RefreshUI(0);
                                }
                            } else if (stt == 1) {
                                mota = "Camera 1";
                                // Keeps only camera 1's logs; when that camera has none the list
                                // becomes empty and RefreshUI(0) shows its error toast. stt 2 to 4
                                // below work the same way.
                                List<CameraLog> cameraLog = new ArrayList<>();
                                for (CameraLog cl : mArrayImage) {
                                    if (cl.getCameraLocation() == 1)
                                        cameraLog.add(cl);
                                }
                                mArrayImage = cameraLog;
                                txttongsohinhduc.setText(mota + " (" + cameraLog1.size() + ")");
                                if (getActivity() != null) {
                                    mAdapterRecyclerView = new AdapterRecyclerView(getActivity(), mArrayImage);
                                    recyclerView.setAdapter(mAdapterRecyclerView);
                                    RefreshUI(0);
                                }
                            } else if (stt == 2) {
                                mota = "Camera 2";
                                List<CameraLog> cameraLog = new ArrayList<>();
                                for (CameraLog cl : mArrayImage) {
                                    if (cl.getCameraLocation() == 2)
                                        cameraLog.add(cl);
                                }
                                mArrayImage = cameraLog;
                                txttongsohinhduc.setText(mota + " (" + cameraLog2.size() + ")");
                                if (getActivity() != null) {
                                    mAdapterRecyclerView = new AdapterRecyclerView(getActivity(), mArrayImage);
                                    recyclerView.setAdapter(mAdapterRecyclerView);
                                    RefreshUI(0);
                                }
                            } else if (stt == 3) {
                                mota = "Camera 3";
                                List<CameraLog> cameraLog = new ArrayList<>();
                                for (CameraLog cl : mArrayImage) {
                                    if (cl.getCameraLocation() == 3)
                                        cameraLog.add(cl);
                                }
                                mArrayImage = cameraLog;
                                txttongsohinhduc.setText(mota + " (" + cameraLog3.size() + ")");
                                if (getActivity() != null) {
                                    mAdapterRecyclerView = new AdapterRecyclerView(getActivity(), mArrayImage);
                                    recyclerView.setAdapter(mAdapterRecyclerView);
                                    RefreshUI(0);
                                }
                            } else if (stt == 4) {
                                mota = "Camera 4";
                                List<CameraLog> cameraLog = new ArrayList<>();
                                for (CameraLog cl : mArrayImage) {
                                    if (cl.getCameraLocation() == 4)
                                        cameraLog.add(cl);
                                }
                                mArrayImage = cameraLog;
                                txttongsohinhduc.setText(mota + " (" + cameraLog4.size() + ")");
                                if (getActivity() != null) {
                                    mAdapterRecyclerView = new AdapterRecyclerView(getActivity(), mArrayImage);
                                    recyclerView.setAdapter(mAdapterRecyclerView);
                                    RefreshUI(0);
                                }
                            } else if (stt == 5) {
                                // stt 5 keeps every log, but the label names a single camera when
                                // only that one has logs. Example: counts 3, 0, 0, 0 give "Camera
                                // 1 (3)"; counts 2, 1, 0, 0 give the all label with 3.
                                if (cameraLog1.size() > 0 && cameraLog2.size() == 0 && cameraLog3.size() == 0 && cameraLog4.size() == 0) {
                                    txttongsohinhduc.setText("Camera 1 (" + cameraLog1.size() + ")");
                                } else if (cameraLog1.size() == 0 && cameraLog2.size() > 0 && cameraLog3.size() == 0 && cameraLog4.size() == 0) {
                                    txttongsohinhduc.setText("Camera 2 (" + cameraLog2.size() + ")");
                                } else if (cameraLog1.size() == 0 && cameraLog2.size() == 0 && cameraLog3.size() > 0 && cameraLog4.size() == 0) {
                                    txttongsohinhduc.setText("Camera 3 (" + cameraLog3.size() + ")");
                                } else if (cameraLog1.size() == 0 && cameraLog2.size() == 0 && cameraLog3.size() == 0 && cameraLog4.size() > 0) {
                                    txttongsohinhduc.setText("Camera 4 (" + cameraLog4.size() + ")");
                                } else {
                                    txttongsohinhduc.setText("Tất cả (" + mArrayImage.size() + ")");
                                }
                                if (getActivity() != null) {
                                    mAdapterRecyclerView = new AdapterRecyclerView(getActivity(), mArrayImage);
                                    recyclerView.setAdapter(mAdapterRecyclerView);
                                    RefreshUI(0);
                                }
                            }

                        } else {
                            camera_selected_image.setVisibility(View.GONE);
                            txttongsohinhduc.setVisibility(View.GONE);
                            txtThoiGian.setVisibility(View.GONE);
                            tvthongbaorecycler.setVisibility(View.VISIBLE);
                            tvthongbaobitmap.setVisibility(View.VISIBLE);
                            imgbackrecycler.setVisibility(View.GONE);
                            imgnextrecycler.setVisibility(View.GONE);

                            lldisplay.setVisibility(View.INVISIBLE);
                            llerror.setVisibility(View.VISIBLE);
                            btnReload.setVisibility(View.VISIBLE);
                            imgerror.setVisibility(View.VISIBLE);
                            tvshowthongbao.setText(Html.fromHtml("Không có hình ảnh từ xe <b>" + CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY) + "</b> trong khoảng thời gian trên!"));
                        }
                    }
                } else if (response.code() == 401) {
                    // A 401 drops the cached Bs so the next onCreateView does not restore it, then
                    // shows the session dialog.
                    CacheMemory.getInstance().removeCacheMemoryCar(CAR_KEY);
                    ((BaseActivity) getActivity()).showDialogSessionConnect(getContext());
                }
                loadingdata.dissmissDialog();
            }

            @Override
            public void onFailure(Call<CameraLogResponse> call, Throwable t) {
                // Only UnknownHostException shows the lost-connection dialog; every other failure
                // just closes the loading dialog.
                if (t instanceof UnknownHostException) {
                    ((BaseActivity) getActivity()).showDialogLostConnect();
                }
                loadingdata.dissmissDialog();
            }
        });
    }

    /**
     * Adapter for the device list dialog, with filtering by license plate.
     */
    public class StreamSpinnerAdapter extends BaseAdapter implements Filterable {
        /**
         * devices is the list on screen and is rewritten by the filter, while listfull is a copy
         * taken at construction that every filter pass starts from.
         */
        private Context context;
        private List<Device> devices;
        private List<DeviceStatus> deviceStatuses;
        private List<Device> listfull;
        private ArrayList<TextView> listTextView = new ArrayList<>();

        public StreamSpinnerAdapter(Context context, List<Device> devices, List<DeviceStatus> deviceStatuses) {
            this.context = context;
            this.devices = devices;
            this.deviceStatuses = deviceStatuses;
            listfull = new ArrayList<>(devices);
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call. Status rules are checked in order: lost GSM,
            // then no GPS, then engine off, then speed above 0, else stopped. If several statuses
            // share the Bs the last one wins; with none the layout's defaults stay. The row for
            // the Bs cached under CAR_KEY is drawn red.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View carlistSpinner = inflater.inflate(R.layout.custom_spinner_device_vlc, parent, false);
            ImageView iconcar = carlistSpinner.findViewById(R.id.iconcustomdevice);
            final TextView txtdv = carlistSpinner.findViewById(R.id.txtdv);
            TextView txtspeed = carlistSpinner.findViewById(R.id.txttrangthai);
            final TextView txtupdate = carlistSpinner.findViewById(R.id.tvUpdateTime);

            txtdv.setText(devices.get(position).getBs());
            for (DeviceStatus d : deviceStatuses) {
                if (devices.get(position).getBs().equals(d.getBs())) {
                    txtupdate.setText(TabStreamActivity.convertUpdateTime(d.getTimeUpdate()));
                    if (d.getLostgsm()) {
                        iconcar.setImageResource(R.drawable.tripbreak_car);
                        txtspeed.setText(getString(R.string.filter_mat_lien_lac));
                    } else if (!d.getStatusGps()) {
                        iconcar.setImageResource(R.drawable.triplostgps_car);
                        txtspeed.setText(getString(R.string.filter_xe_mat_gps));
                    } else if (!d.getTrangThaiMay()) {
                        iconcar.setImageResource(R.drawable.triplock_car);
                        txtspeed.setText(getString(R.string.filter_xe_tat_may));
                    } else if (d.getSpeed() > 0) {
                        iconcar.setImageResource(R.drawable.triprun_car);
                        txtspeed.setText(getString(R.string.filter_xe_chay));
                    } else {
                        iconcar.setImageResource(R.drawable.tripstop_car);
                        txtspeed.setText(getString(R.string.filter_xe_dung_do));
                    }
                }
            }

            txtdv.setTextColor(Color.BLACK);
            if ((CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY) != null)) {
                if (devices.get(position).getBs().equals(CacheMemory.getInstance().getCacheMemoryCar(CAR_KEY))) {
                    txtdv.setTextColor(Color.RED);
                }
            }

            carlistSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking a row clears the search, hides the keyboard, caches the Bs, starts a
                    // fetch with stt 5, updates the header label and closes the dialog,
                    // re-enabling the opener.
                    editText.setText("");
                    hideKeybaord(editText);
                    CacheMemory.getInstance().addCacheMemoryCar(CAR_KEY, devices.get(position).getBs());
                    taiHinhv2(devices.get(position).getBs(), 5);
                    txtbiensoxeduc.setText(devices.get(position).getBs());
                    txtdv.setTextColor(Color.RED);
                    alert1.dismiss();
                    alertClick = true;
                }
            });
            return carlistSpinner;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread: an empty or null constraint returns every device;
                // otherwise the constraint is lowercased and trimmed and matched as a substring of
                // each lowercased Bs. Example: " Ab " becomes "ab" and matches any Bs containing
                // "ab" in any case.
                List<Device> filtereddevice = new ArrayList<>();
                if (constraint == null || constraint.length() == 0) {
                    filtereddevice.addAll(listfull);
                } else {
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (Device d : listfull) {
                        if (d.getBs().toLowerCase().contains(filterPattern)) {
                            filtereddevice.add(d);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtereddevice;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces the contents of devices, the list passed in
                // at construction, before redrawing.
                devices.clear();
                devices.addAll((List) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
