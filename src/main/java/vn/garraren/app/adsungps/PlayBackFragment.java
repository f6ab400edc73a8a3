package vn.garraren.app.adsungps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import vn.garraren.app.adsungps.dialog.BottomSheet;
import vn.garraren.app.adsungps.dialog.CountDownDialog;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.VLC.IntervalChart;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.CameraLog;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.Interval;
import vn.garraren.app.adsungps.network.model.VideoInterval;
import vn.garraren.app.adsungps.util.CacheMemory;
import vn.garraren.app.adsungps.util.CustomSpinerSearchable;

@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {

    private static String TAG = "getPlayBack";
    private RelativeLayout relative, relativell3;
    private SpinKitView spinkit, spinkitfading;
    private double current_pos, total_duration;
    private ListView lv;
    /**
     * These lists, handlers and selections are static. They are shared by every instance and
     * outlive a single view, so a new fragment starts with the previous one's camera, serial and
     * timeline data.
     */
    private static List<VideoInterval> videoIntervals = new ArrayList<>();
    private static StreamSpinnerAdapterVlc streamSpinnerAdapter;

    /**
     * A Handler built without a Looper binds to the looper of the thread that first loads this
     * class.
     */
    private static Handler handlerlistplayback = new Handler();
    private LinearLayout llerror, llgroupok, llcontrol, llcontrolviewfull, llrecord, lldisplay, llgetplayback;
    private LinearLayout ll0, ll0_bs, ll1, ll2, ll3;
    private ImageView imgerror, fullscreenfull, imgsnapshotshow, imgclosefullscreen, recordfull, snapshotfull, imgstop, imgopenstop, imgshowtime, img_pause;
    private Button btnreloadgetplayback, btndownload, btnchuyen, btnxemthoigiancovideo, btnsee, btndetail, btnreload, btnrecord, btnchuphinh;
    private TextView tvshowthongbao, tvthongbao, tvdisplaybienso, tvlinechartName, tvtimelinetooltip, tvdateline, tvkhoangthoigian, tvGoiCuoc, tvbssub;
    private static List<CameraLog> mArrayImage = new ArrayList<>();
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Handler updateHandle = new Handler();
    private static Handler handlePlaybackvideo = new Handler(Looper.getMainLooper());
    private static Handler handlecallscrollvideo = new Handler(Looper.getMainLooper());
    private static Handler handleError = new Handler(Looper.getMainLooper());
    private static Handler displayShowSnapshot = new Handler(Looper.getMainLooper());
    private ImageView fullscreen, snapshot;
    private static float center = 0;
    private static float centerrealtime = 0;
    private static float thoigiancuoicung = 0;
    private static float thoigianbatdau = 0;
    private static ArrayList<Integer> arrayTimeplayback = new ArrayList<>();
    private static String URL_MAIN = "";
    private static int cameraSelected = -1;
    private static ArrayList<Entry> l = new ArrayList<>();
    private LineChart linechart;
    private ImageView record;
    private CustomSpinerSearchable spcamera, spcompanyho;
    private static List<Camera> listCamera = new ArrayList<>();
    private ArrayAdapter spinnerCameraAdapter, spinnerCompanyhoAdapter;
    private static ArrayList<Interval> mListInterval = new ArrayList<>();
    private EditText editText;
    private static String serialSelected = "";
    public static boolean isRecord = true;
    private SeekBar seekBar;
    private TextView current, total, tvtriangle;
    private ImageView imgthumbnail;
    private Spinner spinner;
    private static String timeDialog = "";
    LinearLayout lltooltip;
    private LinearLayout llthongke, llcontrolview;
    private TextureView textureview;
    private static float defaultParameter = 3;
    private static ArrayList<String> danhsachkhongxemvideo = new ArrayList<>(); // danh sach ko co video
    private static ArrayList<String> danhsachxemvideo = new ArrayList<>(); // danh sach co video
    private static ArrayList<String> danhsachxemvideo1 = new ArrayList<>(); // danh sach co video (chỉnh sửa đầu cuối)
    private static ArrayList<String> hienthidanhsachxemvideo = new ArrayList<>(); // hien thi danh sach co video len timeline
    private static ArrayList<String> cackhoangkhongcohinh = new ArrayList<>();
    private static String deviceName = "";
    LoadingDialog loadingcamera, loadingdata, loadingstatus;
    private BottomSheet bottomSheet;
    TextView tvdate;
    SearchView SearchET;
    private SearchView searchView;
    private RelativeLayout showprogress;
    private SpinKitView skloading;
    private BottomNavigationView tabLayout;
    private ImageView imgTabcar;

    /**
     * The lint suppression is needed because the fragment takes constructor arguments. The
     * framework re-creates fragments through a no-argument constructor, which this class does not
     * declare. New instances come from getInstance.
     */
    @SuppressLint("ValidFragment")
    public PlayBackFragment(BottomNavigationView tabLayout, ImageView imgTabcar) {
        this.tabLayout = tabLayout;
        this.imgTabcar = imgTabcar;

    }

    public StreamSpinnerAdapterVlc getStreamSpinnerAdapter() {
        return streamSpinnerAdapter;
    }


    public static PlayBackFragment getInstance(BottomNavigationView tabLayout, ImageView imgTabcar) {
        return new PlayBackFragment(tabLayout, imgTabcar);
    }


    ArrayList<Integer> namcam = new ArrayList<>();
    private ArrayList<String> listCompanyName = new ArrayList<>();
    ArrayList<String> listBienso = new ArrayList<>();
    private Animation a;
    private boolean checkstatus6 = true;
    private static List<Integer> intDanhSachCoVideo = new ArrayList<>();
    private static List<Integer> intDanhSachCoVideoHienThi = new ArrayList<>();

    private ArrayList<Integer> dsxemint = new ArrayList<>(); //danh sach co video
    private ArrayList<Integer> dsxemintdaloc = new ArrayList<>();
    private ArrayList<String> listcam = new ArrayList<>();
    private String CAMERA_KEY = "cameras";
    private static List<IntervalChart> intervalChart = new ArrayList<>();
    private boolean isVisible = true;
    private int timestamp = 0;
    private int timestamp1 = 0;
    /**
     * 0.000278 is about 1/3600, so one unit on the chart's X axis is one hour. For example, 3600
     * seconds times 0.000278 gives 1.0008.
     */
    private float onesecondfloat = (float) 0.000278; // một phút là 0.01666666
    //    Mỗi 3 giây là 0.00083333
    private static ArrayList<CameraLog> mArrayImageByCamera = new ArrayList<>();
    private String downloadPath = "";
    private String fileName = "";
    private String datenow = "";
    private ArrayList<DeviceStatus> deviceStatuses = new ArrayList<>();
    androidx.appcompat.app.AlertDialog.Builder builder, builder1;
    androidx.appcompat.app.AlertDialog alert, alert1;
    private LibVLC mLibVLC = null;      //KHởi tạo LibVLC
    private MediaPlayer mMediaPlayer = null;    //Cài đặt mediaPlay
    private static String tenGoiCuoc = "", moTa = "";
    private static String dungLuong = "";
    private static String thoiGianDaXem = "";
    private static String thoiGianConLai = "";
    private static Handler handlerMaintain = new Handler();

    private boolean isShowProgress = true;
    private TextView tvtongthoigian;
    private boolean isReloadPlayBack = true;
    private boolean isfullscreen = true;
    private boolean isSetUpTT = true;
    private Media media;
    private View viewline;
    private Animation myAnim;
    private KhoangThoiGianAdapter khoangThoiGianAdapter;
    private boolean alertClick = true;
    private boolean alertClickShowTime = true;
    private boolean clickOpenStop = true;
    private CountDownDialog countDownDialog;

    SimpleTooltip tooltip;
    final Calendar myCalendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the date fields are set here. The hour and minute already in myCalendar from
            // the time picker are kept.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }


    };


    //    START : TIMEPICKER
    long rc;
    TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The chosen hour and minute are also stored in myCalendar, whichever branch below
            // runs.
            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            myCalendar.set(Calendar.MINUTE, minute);
            Log.d("LogStream", "thời gian là " + hourOfDay + ":" + minute + ":00");
            String hour = "";
            String minut = "";
            String alllTime = "";
            String hhmm = "";
            // Pads hour and minute to two digits, so 9 and 5 give "09:05" and "09:05:00".
            // convertvalueX and convertDatetimeToInt receive this padded form.
            if (hourOfDay < 10) {
                hour = "0" + hourOfDay;
            } else {
                hour = String.valueOf(hourOfDay);
            }
            if (minute < 10) {
                minut = "0" + minute;
            } else {
                minut = String.valueOf(minute);
            }

            hhmm = hour + ":" + minut;
            alllTime = hour + ":" + minut + ":00";

            // Seeking happens only while isRecord is true. When it is false, the dialog below
            // reports that recording is on and only closes alert1.
            if (isRecord) {
                // Entries in danhsachxemvideo are read as start/end pairs, so the loop advances
                // two per pass. An odd trailing entry has no end and is never tested. The
                // comparisons are strict, so a time exactly on a boundary matches no pair.
                centerrealtime = convertvalueX(alllTime);
                // các mốc nằm theo cặp đầu - cuối nên mỗi lần bỏ qua một mốc
                for (int i = 0; i < danhsachxemvideo.size(); i++) {
                    if (i < danhsachxemvideo.size() - 1) {
                        // Only the first range containing the chosen time is used. The player is
                        // stopped first, then the chart is centred, then getPlayBack is called
                        // with the new start and alert1 is closed.
                        if (convertvalueX(alllTime) > convertvalueX(danhsachxemvideo.get(i)) && convertvalueX(alllTime) < convertvalueX(danhsachxemvideo.get(i + 1))) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                            }

                            linechart.centerViewTo(centerrealtime, 0, YAxis.AxisDependency.RIGHT);
                            tvdateline.setText(hhmm + " " + tvdate.getText().toString());
                            getPlayBack(cameraSelected, serialSelected, convertDatetimeToInt(tvdateline.getText().toString()), 0);
                            alert1.dismiss();
                            break;
                        }
                        i++;
                    }
                }
                // The same pair walk is run over the ranges without video. A strictly-inside match
                // shows a toast and returns. It runs after the video-range loop, whether or not
                // that loop already requested playback.
                for (int i = 0; i < danhsachkhongxemvideo.size(); i++) {
                    if (i < danhsachkhongxemvideo.size() - 1) {
                        if (centerrealtime > convertvalueX(danhsachkhongxemvideo.get(i)) && centerrealtime < convertvalueX(danhsachkhongxemvideo.get(i + 1))) {
                            Toast.makeText(getContext(), "Thời gian vừa chọn không nằm trong khoảng thời gian có video", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        i++;
                    }
                }
            } else {
                new AlertDialog.Builder(getContext())
                        .setTitle("Record/Ghi hình")
                        .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển video")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                alert1.dismiss();
            }
        }
    };
    private Handler handlercountdown = new Handler();
    private int countdown = 10;

    public static String getIMEIDeviceId(Context context) {
        String deviceId = "";
        // From Android 10 on, ordinary apps cannot read the IMEI, so ANDROID_ID is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // READ_PHONE_STATE is a runtime permission only from Android 6. Without it the method
            // returns "" rather than calling TelephonyManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }


            }
            // getDeviceId is checked for null first, even on Android 8+, where getImei supplies
            // the value. A null result falls back to ANDROID_ID.
            if (mTelephony.getDeviceId() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = mTelephony.getImei();
                } else {
                    deviceId = mTelephony.getDeviceId();
                }
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        Log.d("getPlayBack", "IMEI: " + deviceId);
        return deviceId;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_play_back, container, false);
        // khởi tạo countdowndialog
        countDownDialog = new CountDownDialog(getActivity());


        // addControl binds the views that addEvent and the code below use, so it has to run first.
        addControl(v);
        addEvent();

        MyApp app = (MyApp) getActivity().getApplication();
        deviceName = app.deviceName;
        a = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
        loadingstatus = new LoadingDialog(getActivity());
        loadingcamera = new LoadingDialog(getActivity());
        loadingdata = new LoadingDialog(getActivity());


        if (FeatureActivity.mListCompany != null) {
            // The camera list is cached per company under "cameras" + company id. It is fetched
            // only when nothing is cached. An empty cached list shows the not-found message and
            // hides reload.
            if (CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId()) == null) {
                getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
            } else {
                listCamera = CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId());
                if (listCamera.size() == 0) {
                    imgerror.setVisibility(View.VISIBLE);
                    tvshowthongbao.setText("Không tìm thấy thiết bị!");
                    btnreload.setVisibility(View.GONE);
                } else {

                    // "carthree" holds the last chosen plate. If it matches a camera in the list,
                    // that camera is kept. Otherwise the first camera is selected and written back
                    // to the cache. get(0) is reached only after the size check above.
                    if (CacheMemory.getInstance().getCacheMemoryCar("carthree") != null) {
                        String carcache = CacheMemory.getInstance().getCacheMemoryCar("carthree");

                        boolean checkxecohaykhong = false;
                        // The loop does not break, so when several cameras share the plate, the
                        // serial of the last one is used.
                        for (Camera camera : listCamera) {
                            if (camera.getBs().equals(carcache)) {
                                checkxecohaykhong = true;
                                serialSelected = camera.getSerial();
                            }
                        }
                        if (checkxecohaykhong == true) {
                            tvshowthongbao.setText(Html.fromHtml("Đã chọn xe <b>" + carcache + "</b>"));
                            setSpinerCamera(carcache);
                        } else {
                            CacheMemory.getInstance().addCacheMemoryCar("carthree", listCamera.get(0).getBs());
                            serialSelected = listCamera.get(0).getSerial();
                            tvshowthongbao.setText(Html.fromHtml("Đã chọn xe <b>" + listCamera.get(0).getBs() + "</b>"));
                            imgerror.setVisibility(View.GONE);
                            btnreload.setVisibility(View.VISIBLE);
                            setSpinerCamera(listCamera.get(0).getBs());

                        }
                    } else {
                        CacheMemory.getInstance().addCacheMemoryCar("carthree", listCamera.get(0).getBs());
                        serialSelected = listCamera.get(0).getSerial();
                        tvshowthongbao.setText(Html.fromHtml("Đã chọn xe <b>" + listCamera.get(0).getBs() + "</b>"));
                        imgerror.setVisibility(View.GONE);
                        btnreload.setVisibility(View.VISIBLE);
                        setSpinerCamera(listCamera.get(0).getBs());

                    }
                }
            }
        }

        tvdate.setText(getDate());
        // The label date is turned into yyyy-MM-dd and parsed at local midnight. Seconds since the
        // epoch are then cast to int, which fits until the signed 32-bit limit. On a
        // ParseException only the stack trace is printed and tvdateline keeps its previous text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date mDate = sdf.parse(convertDate(tvdate.getText().toString()));
            long timeInMilliseconds = mDate.getTime();
            int a = (int) (timeInMilliseconds / 1000);
            tvdateline.setText(convertInttoDate(a));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This changes the soft-input mode of the whole activity window, not only this fragment.
        // The window pans instead of resizing when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getIMEIDeviceId(getContext());
        setUpMedia();

        return v;

    }

    private void getImageTooltip(String date) {
        // chuyển yyyy-MM-dd sang MM/dd/yyyy
        String formattedDate = date.split("-")[1] + "/" + date.split("-")[2] + "/" + date.split("-")[0];
        Log.d("LogStream", "" + formattedDate);
        getCameraLogBySerialV2(FeatureActivity.companySelected.getId(), serialSelected, "00:00:00 " + formattedDate, "23:59:59 " + formattedDate);
    }

    /**
     * Reports isRecord. In onTimeSet, false is the state in which switching video is refused.
     */
    public boolean hasRecord() {
        Log.d("getPlayBack", "Record phía fragment" + isRecord);
        return isRecord;

    }

}
