/*
 * Plays back recorded vehicle camera video. It loads the company's cars, checks the device for
 * conflicting viewers (checkCameraWork), fetches the day's recorded intervals (getListPlayBack),
 * draws them on a 24-hour line chart (setUpTimeLine) and streams a chosen moment through LibVLC
 * onto a TextureView (getPlayBack). Chart drags, the interval dialog and the time picker all end
 * in getPlayBack, which polls while the device uploads and sends a keep-alive every 40 seconds. A
 * player Stopped event asks for the same playback again unless isReloadPlayBack was cleared by a
 * deliberate stop. State is shared through static fields, the CacheMemory plate entry "carthree"
 * and view visibilities such as ll1 and imgopenstop.
 */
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
import android.view.Gravity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceStatusByCompanyId;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceStatusByCompanyIdCallback;
import vn.garraren.app.adsungps.network.model.DetailStream;
import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;
import vn.garraren.app.adsungps.network.model.PlayBackDataStatus6;
import vn.garraren.app.adsungps.network.model.UserRequestStreamList;
import vn.garraren.app.adsungps.network.model.UserWatchingPlayBack;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;
import java.util.TimeZone;
import android.view.inputmethod.InputMethodManager;
import vn.garraren.app.adsungps.adapter.CloseBottomSheetListener;
import vn.garraren.app.adsungps.network.model.CameraUsing;
import vn.garraren.app.adsungps.network.model.DeviceTranferResponse;
import vn.garraren.app.adsungps.network.model.ServicePack;
import vn.garraren.app.adsungps.network.retrofit2.API;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.AdapterView;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.network.Url;
import java.net.UnknownHostException;
import java.util.Locale;
import vn.garraren.app.adsungps.network.model.CameraResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.PlayBackV2Response;
import vn.garraren.app.adsungps.network.retrofit.ApiClient;
import vn.garraren.app.adsungps.util.SharedPrefs;
import android.net.Uri;
import org.videolan.libvlc.interfaces.IMedia;
import vn.garraren.app.adsungps.network.model.PersonDevice;
import vn.garraren.app.adsungps.network.model.StopStreamResponse;
import java.util.Collections;
import java.util.Comparator;
import vn.garraren.app.adsungps.network.model.PlayBackData;
import vn.garraren.app.adsungps.network.model.PlayBackResponse;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import vn.garraren.app.adsungps.network.model.CameraLogResponse;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import vn.garraren.app.adsungps.network.model.StopPlayBackResponse;

/**
 * Holds the player, the timeline chart and several dialogs in one fragment. addControl looks up
 * every view once and addEvent wires every listener, so all other methods assume onCreateView has
 * already run. Many fields are static: they survive a recreated view and are shared by every
 * instance made through getInstance.
 */
@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {

    /**
     * Log tag used by the playback, player and media event logs.
     */
    private static String TAG = "getPlayBack";
    private RelativeLayout relative, relativell3;
    private SpinKitView spinkit, spinkitfading;
    private double current_pos, total_duration;
    private ListView lv;
    /**
     * Per-camera interval lists from the last list response; getListPlayBack clears and replaces
     * it, and setUpTimeLine reads the entry for cameraSelected.
     */
    private static List<VideoInterval> videoIntervals = new ArrayList<>();
    /**
     * Adapter of whichever car picker dialog was built last. getStreamSpinnerAdapter hands it out,
     * so callers get null until a picker has been opened.
     */
    private static StreamSpinnerAdapterVlc streamSpinnerAdapter;

    /**
     * Carries the 3-second retries of getListPlayBack while the server answers status 2; changing
     * car, camera or date and onStop clear it.
     */
    private static Handler handlerlistplayback = new Handler();
    private LinearLayout llerror, llgroupok, llcontrol, llcontrolviewfull, llrecord, lldisplay, llgetplayback;
    private LinearLayout ll0, ll0_bs, ll1, ll2, ll3;
    private ImageView imgerror, fullscreenfull, imgsnapshotshow, imgclosefullscreen, recordfull, snapshotfull, imgstop, imgopenstop, imgshowtime, img_pause;
    private Button btnreloadgetplayback, btndownload, btnchuyen, btnxemthoigiancovideo, btnsee, btndetail, btnreload, btnrecord, btnchuphinh;
    private TextView tvshowthongbao, tvthongbao, tvdisplaybienso, tvlinechartName, tvtimelinetooltip, tvdateline, tvkhoangthoigian, tvGoiCuoc, tvbssub;
    /**
     * Camera log images of the selected camera for the chosen day, filled by
     * getCameraLogBySerialV2 and searched minute by minute for the timeline thumbnail.
     */
    private static List<CameraLog> mArrayImage = new ArrayList<>();
    /**
     * Runs only the delayed hide posted by HideLayout.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the 5-second auto-hide of the progress overlay; pausing clears it so the overlay stays
     * visible while paused.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Handler updateHandle = new Handler();
    /**
     * Carries the 5-second polls of getPlayBack while the device uploads; every playback response
     * clears it first, so at most one poll is waiting.
     */
    private static Handler handlePlaybackvideo = new Handler(Looper.getMainLooper());
    /**
     * Holds the 3-second delayed load that follows a drag; a new drag start clears it, so only the
     * last resting position of the timeline is loaded.
     */
    private static Handler handlecallscrollvideo = new Handler(Looper.getMainLooper());
    /**
     * Carries the 3-second reload posted by a player Stopped event; it is cleared wherever a stop
     * is deliberate or the car, camera or date changes.
     */
    private static Handler handleError = new Handler(Looper.getMainLooper());
    /**
     * Hides the snapshot preview one second after a capture.
     */
    private static Handler displayShowSnapshot = new Handler(Looper.getMainLooper());
    private ImageView fullscreen, snapshot;
    /**
     * Chart x of the first recorded minute, in chart units of two per hour; the chart is first
     * centred on it.
     */
    private static float center = 0;
    /**
     * Current timeline position. Gesture handlers store it in hours (visible midpoint halved, so a
     * visible range 26..28 gives 13.5), while the time picker and the interval list store the
     * chart x itself before centring the chart on it.
     */
    private static float centerrealtime = 0;
    /**
     * Hour of the last recorded end; an interval ending on the next day forces 24.
     */
    private static float thoigiancuoicung = 0;
    /**
     * Hour of the first recorded begin after rounding up to a whole minute.
     */
    private static float thoigianbatdau = 0;
    private static ArrayList<Integer> arrayTimeplayback = new ArrayList<>();
    /**
     * The rtsp address last handed to the player, kept for the log line written when a drag stops
     * the video.
     */
    private static String URL_MAIN = "";
    /**
     * Zero-based camera number taken from namcam (not a spinner position). It is -1 until a camera
     * has been chosen, and updateLabel applies no date while it is -1.
     */
    private static int cameraSelected = -1;
    /**
     * Chart points of all intervals of the selected camera, four per interval as built by
     * dataValue.
     */
    private static ArrayList<Entry> l = new ArrayList<>();
    private LineChart linechart;
    private ImageView record;
    private CustomSpinerSearchable spcamera, spcompanyho;
    /**
     * Cars of the selected company; replaced from CacheMemory or by getCameraByGroupId, and
     * searched by plate or serial throughout.
     */
    private static List<Camera> listCamera = new ArrayList<>();
    private ArrayAdapter spinnerCameraAdapter, spinnerCompanyhoAdapter;
    /**
     * Raw begin/end seconds of the selected camera, used by the interval dialog to total the
     * recorded time.
     */
    private static ArrayList<Interval> mListInterval = new ArrayList<>();
    private EditText editText;
    /**
     * Device serial of the chosen car; every playback, stop and log request is sent for this
     * serial.
     */
    private static String serialSelected = "";
    /**
     * True while NOT recording: the record buttons start a recording when it is true and set it
     * false, and stop one when it is false. Changing car, camera, company, date or time, stopping
     * playback and ending a drag are refused with a dialog while it is false.
     */
    public static boolean isRecord = true;
    private SeekBar seekBar;
    private TextView current, total, tvtriangle;
    private ImageView imgthumbnail;
    private Spinner spinner;
    /**
     * Last date accepted by updateLabel, restored when a later pick is rejected; while empty, a
     * rejection restores today instead.
     */
    private static String timeDialog = "";
    LinearLayout lltooltip;
    private LinearLayout llthongke, llcontrolview;
    private TextureView textureview;
    private static float defaultParameter = 3;
    /**
     * Holds its marks in pairs: 00:00:00, each video boundary once, then 24:00:00, so each
     * consecutive pair (0,1), (2,3) and so on is a stretch with no video.
     */
    private static ArrayList<String> danhsachkhongxemvideo = new ArrayList<>(); // danh sach ko co video
    /**
     * Begin and end times as "HH:mm:ss" in pairs, with touching intervals merged; they are
     * compared through convertvalueX, so "13:30:00" counts as 27.
     */
    private static ArrayList<String> danhsachxemvideo = new ArrayList<>(); // danh sach co video
    private static ArrayList<String> danhsachxemvideo1 = new ArrayList<>(); // danh sach co video (chỉnh sửa đầu cuối)
    private static ArrayList<String> hienthidanhsachxemvideo = new ArrayList<>(); // hien thi danh sach co video len timeline
    /**
     * Pairs of "HHmm" marks (later, earlier) around stretches of more than six minutes without a
     * log image; a timeline position inside one shows the placeholder picture.
     */
    private static ArrayList<String> cackhoangkhongcohinh = new ArrayList<>();
    /**
     * Name of this phone taken from the application object and sent with every playback request.
     */
    private static String deviceName = "";
    /**
     * Separate loading dialogs for the device status, camera list and data requests.
     */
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
     * Takes the activity's bottom navigation, which full screen hides and restores, and the car
     * icon whose click opens the car picker.
     */
    @SuppressLint("ValidFragment")
    public PlayBackFragment(BottomNavigationView tabLayout, ImageView imgTabcar) {
        this.tabLayout = tabLayout;
        this.imgTabcar = imgTabcar;

    }

    /**
     * Returns the shared adapter of the last car picker; it may be null.
     */
    public StreamSpinnerAdapterVlc getStreamSpinnerAdapter() {
        return streamSpinnerAdapter;
    }


    /**
     * Builds a new fragment around the given navigation and icon; the static fields still carry
     * whatever earlier instances left in them.
     */
    public static PlayBackFragment getInstance(BottomNavigationView tabLayout, ImageView imgTabcar) {
        return new PlayBackFragment(tabLayout, imgTabcar);
    }


    /**
     * Zero-based camera numbers of the chosen car, sorted ascending. Spinner position i shows
     * "Camera" plus namcam[i]+1, and the stop and conflict loops go over each of them.
     */
    ArrayList<Integer> namcam = new ArrayList<>();
    private ArrayList<String> listCompanyName = new ArrayList<>();
    ArrayList<String> listBienso = new ArrayList<>();
    private Animation a;
    /**
     * Allows a status-6 playback answer to run checkCameraWorkCamera; onStop turns it off.
     */
    private boolean checkstatus6 = true;
    private static List<Integer> intDanhSachCoVideo = new ArrayList<>();
    private static List<Integer> intDanhSachCoVideoHienThi = new ArrayList<>();

    private ArrayList<Integer> dsxemint = new ArrayList<>(); //danh sach co video
    private ArrayList<Integer> dsxemintdaloc = new ArrayList<>();
    private ArrayList<String> listcam = new ArrayList<>();
    /**
     * Prefix of the CacheMemory key of a company's camera list; the company id is appended to it.
     */
    private String CAMERA_KEY = "cameras";
    private static List<IntervalChart> intervalChart = new ArrayList<>();
    private boolean isVisible = true;
    /**
     * Retry counter of getListPlayBack's status-2 polling: ten retries 3 s apart allow about 30 s
     * before giving up.
     */
    private int timestamp = 0;
    /**
     * Poll counter of getPlayBack's status-2 answers: ten polls 5 s apart allow about 50 s.
     * Gesture starts, successful plays and every final status reset it.
     */
    private int timestamp1 = 0;
    private float onesecondfloat = (float) 0.000278; // một phút là 0.01666666
    //    Mỗi 3 giây là 0.00083333
    private static ArrayList<CameraLog> mArrayImageByCamera = new ArrayList<>();
    private String downloadPath = "";
    private String fileName = "";
    private String datenow = "";
    /**
     * Device status rows of the company, replaced by getDeviceStatus.
     */
    private ArrayList<DeviceStatus> deviceStatuses = new ArrayList<>();
    /**
     * builder/alert belong to the car pickers and builder1/alert1 to the interval dialog; the car
     * adapter's click dismisses alert, and onTimeSet and the interval list dismiss alert1.
     */
    androidx.appcompat.app.AlertDialog.Builder builder, builder1;
    androidx.appcompat.app.AlertDialog alert, alert1;
    private LibVLC mLibVLC = null;      //KHởi tạo LibVLC
    private MediaPlayer mMediaPlayer = null;    //Cài đặt mediaPlay
    /**
     * Texts shown in the service pack sheet. Both searchDevice variants reset them before each
     * request, so the sheet shows blanks until an answer fills them.
     */
    private static String tenGoiCuoc = "", moTa = "";
    private static String dungLuong = "";
    private static String thoiGianDaXem = "";
    private static String thoiGianConLai = "";
    /**
     * Runs the 40-second keep-alive chain that a successful getPlayBack starts.
     */
    private static Handler handlerMaintain = new Handler();

    /**
     * Toggle state of the tap-to-show overlay: true means the next tap on the video shows it.
     */
    private boolean isShowProgress = true;
    private TextView tvtongthoigian;
    /**
     * Decides what a player Stopped event does: true schedules a reload of the same time after 3
     * s, false hides the video. Only a status-1 playback answer sets it true, and each deliberate
     * stop sets it false first.
     */
    private boolean isReloadPlayBack = true;
    /**
     * True while in the normal layout; the full-screen buttons enter full screen when it is true
     * and then set it false.
     */
    private boolean isfullscreen = true;
    private boolean isSetUpTT = true;
    private Media media;
    private View viewline;
    private Animation myAnim;
    private KhoangThoiGianAdapter khoangThoiGianAdapter;
    /**
     * Blocks a second car picker while one is open; closing the picker or choosing a car re-arms
     * it.
     */
    private boolean alertClick = true;
    /**
     * Blocks a second interval dialog while one is open; its close button, an item choice and a
     * car choice re-arm it.
     */
    private boolean alertClickShowTime = true;
    /**
     * Gate shared by the stop button and two countdown dialogs: it is false while a stop
     * confirmation or its countdown runs, and those countdown dialogs are shown only while it is
     * false.
     */
    private boolean clickOpenStop = true;
    private CountDownDialog countDownDialog;

    SimpleTooltip tooltip;
    /**
     * Holds the date and time picked in the dialogs; both pickers open on its current values.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Writes the picked day into myCalendar and leaves validation and reloading to updateLabel.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }


    };


    //    START : TIMEPICKER
    long rc;
    /**
     * Handles a time chosen from the interval dialog's clock. Inside a recorded pair it moves the
     * chart and requests playback from that minute; inside a gap it shows a no-video toast; while
     * recording it refuses with a dialog.
     */
    TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            myCalendar.set(Calendar.MINUTE, minute);
            Log.d("LogStream", "thời gian là " + hourOfDay + ":" + minute + ":00");
            String hour = "";
            String minut = "";
            String alllTime = "";
            String hhmm = "";
            // Builds "HH:mm" for the label and "HH:mm:ss" with zero seconds for comparisons, so
            // 9:05 gives "09:05" and "09:05:00".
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

            if (isRecord) {
                // Here centerrealtime is in chart units: 14:30 gives (14 + 0.5) × 2 = 29, the
                // value centerViewTo needs.
                centerrealtime = convertvalueX(alllTime);
                // các mốc nằm theo cặp đầu - cuối nên mỗi lần bỏ qua một mốc
                for (int i = 0; i < danhsachxemvideo.size(); i++) {
                    // The guard skips a trailing unpaired mark; with four marks the pairs checked
                    // are (0,1) and (2,3).
                    if (i < danhsachxemvideo.size() - 1) {
                        // Strictly inside a video pair: the player stops and playback is requested
                        // from the picked minute. A time exactly on a boundary matches no pair.
                        if (convertvalueX(alllTime) > convertvalueX(danhsachxemvideo.get(i)) && convertvalueX(alllTime) < convertvalueX(danhsachxemvideo.get(i + 1))) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                            }

                            linechart.centerViewTo(centerrealtime, 0, YAxis.AxisDependency.RIGHT);
                            tvdateline.setText(hhmm + " " + tvdate.getText().toString());
                            // convertDatetimeToInt parses back the "HH:mm dd-MM-yyyy" label just
                            // written, giving the epoch second for the request.
                            getPlayBack(cameraSelected, serialSelected, convertDatetimeToInt(tvdateline.getText().toString()), 0);
                            alert1.dismiss();
                            break;
                        }
                        i++;
                    }
                }
                // This gap scan runs even after the loop above has requested playback, and shows
                // the toast when the picked time lies strictly inside a gap.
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
                // While recording, the picked time is refused and the interval dialog is closed.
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
    /**
     * Drives the one-second ticks of the three countdown dialogs.
     */
    private Handler handlercountdown = new Handler();
    /**
     * Seconds left in the current countdown. Each dialog resets it to 10 when it finishes, so it
     * is one shared counter, not one per dialog.
     */
    private int countdown = 10;

    /**
     * Returns an identifier of this phone: ANDROID_ID from API 29 on, otherwise the IMEI (API 26+)
     * or the older device id, falling back to ANDROID_ID when the telephony id is null. On API
     * 23–28 without READ_PHONE_STATE it returns an empty string.
     */
    public static String getIMEIDeviceId(Context context) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }


            }
            // The null check uses getDeviceId on every version before reading the IMEI.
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


    /**
     * Builds the view, then restores or loads the company's camera list. With a cached list it
     * reselects the cached plate if the list still holds it, otherwise the first car; an empty
     * cached list shows the not-found state without a retry button. Finally it sets today's date
     * and prepares the player surface.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_play_back, container, false);
        // khởi tạo countdowndialog
        countDownDialog = new CountDownDialog(getActivity());


        // addEvent uses the views bound by addControl, so the two calls must stay in this order.
        addControl(v);
        addEvent();

        // The phone name comes from the application object and goes with every playback request.
        MyApp app = (MyApp) getActivity().getApplication();
        deviceName = app.deviceName;
        a = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
        loadingstatus = new LoadingDialog(getActivity());
        loadingcamera = new LoadingDialog(getActivity());
        loadingdata = new LoadingDialog(getActivity());


        // Without a company list nothing is loaded and the panels keep their layout defaults.
        if (FeatureActivity.mListCompany != null) {
            // No cached list for this company: fetch it; getCameraByGroupId also selects the first
            // car and camera 0.
            if (CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId()) == null) {
                getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
            } else {
                listCamera = CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId());
                if (listCamera.size() == 0) {
                    imgerror.setVisibility(View.VISIBLE);
                    tvshowthongbao.setText("Không tìm thấy thiết bị!");
                    btnreload.setVisibility(View.GONE);
                } else {

                    if (CacheMemory.getInstance().getCacheMemoryCar("carthree") != null) {
                        String carcache = CacheMemory.getInstance().getCacheMemoryCar("carthree");

                        boolean checkxecohaykhong = false;
                        // The loop runs over every car, so if two cars share the plate the later
                        // serial wins.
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
                            // The cached plate is no longer in the list, so the first car replaces
                            // it in the cache.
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

        // tvdate gets today in GMT+7 as dd-MM-yyyy.
        tvdate.setText(getDate());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Parses that day at local midnight and writes it back as "HH:mm dd-MM-yyyy" in GMT+7; on
        // a GMT+7 device this reads 00:00 of today.
        try {
            Date mDate = sdf.parse(convertDate(tvdate.getText().toString()));
            long timeInMilliseconds = mDate.getTime();
            int a = (int) (timeInMilliseconds / 1000);
            tvdateline.setText(convertInttoDate(a));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Pan rather than resize when the keyboard opens, so the video layout keeps its size.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The returned id is not stored; the call only logs it.
        getIMEIDeviceId(getContext());
        // The player itself is created later, when the TextureView's surface becomes available.
        setUpMedia();

        return v;

    }

    /**
     * Loads the whole day's camera log images of the selected serial for the timeline thumbnails.
     * The yyyy-MM-dd input is rearranged to MM/dd/yyyy and bounded by 00:00:00 and 23:59:59 of
     * that day.
     */
    private void getImageTooltip(String date) {
        // chuyển yyyy-MM-dd sang MM/dd/yyyy
        String formattedDate = date.split("-")[1] + "/" + date.split("-")[2] + "/" + date.split("-")[0];
        Log.d("LogStream", "" + formattedDate);
        getCameraLogBySerialV2(FeatureActivity.companySelected.getId(), serialSelected, "00:00:00 " + formattedDate, "23:59:59 " + formattedDate);
    }

    /**
     * Returns isRecord, so true means no recording is running.
     */
    public boolean hasRecord() {
        Log.d("getPlayBack", "Record phía fragment" + isRecord);
        return isRecord;

    }

    /**
     * Follow-up to a status-6 playback answer: asks the server who is streaming this device.
     * Status 0 means nobody, so playback is simply requested again; status 1 lists other users'
     * sessions on this car's cameras or, if there are none, offers to stop the live stream.
     */
    private void checkCameraWorkCamera(final String device) {
        ApiClient2.getPlayback().getDetailDeviceStreamingByDevice(MyApp.token, device).enqueue(new Callback<DetailStream>() {
            @Override
            public void onResponse(Call<DetailStream> call, Response<DetailStream> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        getPlayBack(cameraSelected, serialSelected, convertDatetimeToInt(tvdateline.getText().toString()), 0);
                    } else if (response.body().getStatus() == 1) {
                        List<PlayBackDataStatus6> data = response.body().getData();
                        // distinct list of other viewers of the selected cameras
                        ArrayList<String> danhsachcu = new ArrayList<>();
                        if (data.size() >= 0) {
                            for (int i = 0; i < data.size(); i++) {
                                for (int i2 = 0; i2 < namcam.size(); i2++) {
                                    // Only sessions on cameras of the current car count, and
                                    // entries carrying the user's own token are skipped.
                                    if (data.get(i).getCamera() == namcam.get(i2)) {
                                        for (int j = 0; j < data.get(i).getUserRequestStreamListList().size(); j++) {
                                            if (!data.get(i).getUserRequestStreamListList().get(j).getToken().equals(MyApp.token)) {
                                                UserRequestStreamList userRequestStreamList = data.get(i).getUserRequestStreamListList().get(j);
                                                // Each viewer becomes "device; address without its
                                                // first seven characters; first four token
                                                // characters__", and the indexOf check keeps one
                                                // copy per viewer across cameras.
                                                String chuoi = userRequestStreamList.getEndUserDevice() + "; " + userRequestStreamList.getIp().substring(7, userRequestStreamList.getIp().toString().length()) + "; " + userRequestStreamList.getToken().substring(0, 4) + "__";
                                                if (danhsachcu.indexOf(chuoi) <= -1) {
                                                    danhsachcu.add(chuoi);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            String mess = "";
                            for (int q = 0; q < danhsachcu.size(); q++) {
                                Log.d("getPlayBack", danhsachcu.get(q));
                                mess += "<br/>- " + danhsachcu.get(q);
                            }

                            // Other viewers exist: their list goes into the overlay text and
                            // nothing is stopped.
                            if (!mess.equals("")) {
                                String result = "Xe <b>" + CacheMemory.getInstance().getCacheMemoryCar("carthree") + "</b>. Do giới hạn phần cứng thiết bị và đường truyền, thiết bị không thế phát trực tiếp và xem lại cùng lúc. Nếu thiết bị đó của bạn vui lòng bấm tắt trước khi xem. Danh sách thiết bị đang xem: <br/> " + mess;
                                tvthongbao.setText(Html.fromHtml(result));
                            } else {
                                new AlertDialog.Builder(getContext())
                                        .setTitle("Thông báo")
                                        .setMessage(Html.fromHtml("Thiết bị đang ở chế độ <i><b>Xem trực tiếp</b></i>. Bạn có muốn chuyển sang chế độ <i><b>Xem lại</b></i>?"))
                                        .setPositiveButton("Chuyển", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Stops the live stream on every camera of the car;
                                                // the overload with a dialog starts the reload
                                                // countdown once the selected camera's stop
                                                // succeeds.
                                                for (int i = 0; i < namcam.size(); i++) {
                                                    stopPlayStream(device, namcam.get(i), dialog);
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailStream> call, Throwable t) {

            }
        });
    }


    /**
     * Gate before loading the interval list: asks the server whether the device is live-streamed
     * or played back elsewhere. Status 0, or a playback session holding this user's token, leads
     * to the list; another user's playback is named with a retry button; other users' live
     * sessions are listed with retry; if only this user is live, the switch button appears. HTTP
     * 401 opens the session dialog.
     */
    private void checkCameraWork(final String device) {
        // Shows the loading state while the request runs.
        setUpGUILoad();
        ApiClient2.getPlayback().getDetailDeviceStreamingByDevice(MyApp.token, device).enqueue(new Callback<DetailStream>() {
            @Override
            public void onResponse(Call<DetailStream> call, Response<DetailStream> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        // ll1 becoming visible marks the check as passed; later reloads test ll1
                        // and then go straight to getListPlayBack.
                        ll1.setVisibility(View.VISIBLE);
                        getListPlayBack(serialSelected,convertDate(tvdate.getText().toString()),CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                    } else if (response.body().getStatus() == 1) {
                        List<PlayBackDataStatus6> data = response.body().getData();
                        UserWatchingPlayBack userWatchingPlayBack = response.body().getUserWatchingPlayBack();
                        if ( userWatchingPlayBack!=null) {
                            // The playback session belongs to this user, so loading continues.
                            if (userWatchingPlayBack.getToken().equals(MyApp.token)) {
                                ll1.setVisibility(View.VISIBLE);
                                getListPlayBack(serialSelected,convertDate(tvdate.getText().toString()),CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                            }else {
                                // Names the other viewer as "- device; address without its first
                                // seven characters ;first four token characters".
                                String chuoi = "- "+userWatchingPlayBack.getEndUserDevice()+"; "+userWatchingPlayBack.getIp().substring(7, userWatchingPlayBack.getIp().toString().length())+" ;" +userWatchingPlayBack.getToken().substring(0, 4);
                                String resultchange = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>. Do giới hạn phần cứng thiết bị và đường truyền, tại 1 thời điểm không thể cùng lúc <b>Xem lại</b> trên 2 thiết bị. Danh sách thiết bị đang xem: <br/> "+ chuoi ;
                                tvshowthongbao.setText(Html.fromHtml(resultchange));
                                btnreload.setVisibility(View.VISIBLE);
                                btnreload.setText("Thử lại");
                            }
                        }else {
                            Log.d("LoiNayKhoQua","là null");

                            // distinct list of other viewers of the selected cameras
                            ArrayList<String> danhsachcu = new ArrayList<>();

                            if (data != null){
                            if (data.size() >= 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    for (int i2 = 0;i2 < namcam.size(); i2++){
                                        // Only sessions on the current car's cameras are listed,
                                        // skipping the user's own token.
                                        if(data.get(i).getCamera() == namcam.get(i2)){
                                            for (int j = 0; j < data.get(i).getUserRequestStreamListList().size(); j++) {
                                                if (!data.get(i).getUserRequestStreamListList().get(j).getToken().equals(MyApp.token)) {
                                                    UserRequestStreamList userRequestStreamList = data.get(i).getUserRequestStreamListList().get(j);
                                                    String chuoi =userRequestStreamList.getEndUserDevice()+ "; " + userRequestStreamList.getIp().substring(7, userRequestStreamList.getIp().toString().length()) + "; " + userRequestStreamList.getToken().substring(0, 4)+"__";
                                                    if(danhsachcu.indexOf(chuoi)<=-1){
                                                        danhsachcu.add(chuoi);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                String mess = "";
                                for (int q =0; q < danhsachcu.size();q++){
                                    Log.d("getPlayBack",danhsachcu.get(q));
                                    mess +="<br/>- "+danhsachcu.get(q);
                                }

                                // Another user is live on this car, so the user must wait and
                                // retry.
                                if (!mess.equals("")) {
                                    String result = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>. Do giới hạn phần cứng thiết bị và đường truyền, thiết bị không thế phát trực tiếp và xem lại cùng lúc. Nếu thiết bị đó của bạn vui lòng bấm tắt trước khi xem. Danh sách thiết bị đang xem: <br/> " +mess;
                                    tvshowthongbao.setText(Html.fromHtml(result));
                                    btnreload.setVisibility(View.VISIBLE);
                                    btnreload.setText("Thử lại");
                                } else {
                                    // Only this user's own live session is active: btnchuyen
                                    // offers to stop it and switch to playback.
                                    btnchuyen.setVisibility(View.VISIBLE);
                                    btnreload.setVisibility(View.GONE);
                                    btnxemthoigiancovideo.setVisibility(View.GONE);
                                    String tuchoi = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>.Thiết bị đang ở chế độ <i><b>Xem trực tiếp</b></i>. Bạn có muốn chuyển sang chế độ <i><b>Xem lại</b></i>?";
                                    tvshowthongbao.setText(Html.fromHtml(tuchoi));
                                }

                            }
                        }


                        }
                    } else {
                        // Any other status is reported as a load failure with a retry button.
                        Log.d("LoiNayKhoQua","truong họp khac");
                        String result = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b> gặp sự cố khi tải dữ liệu. Vui lòng thử lại!";
                        tvshowthongbao.setText(Html.fromHtml(result));
                        btnreload.setVisibility(View.VISIBLE);
                        btnreload.setText("Thử lại");
                    }
                } else if (response.code() == 401){
                    ((BaseActivity)getActivity()).showDialogSessionConnect(getContext());
                }                    }

            @Override
            public void onFailure(Call<DetailStream> call, Throwable t) {
                // A network failure shows the same load failure text and retry button.
                String result = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b> gặp sự cố khi tải dữ liệu. Vui lòng thử lại!";
                tvshowthongbao.setText(Html.fromHtml(result));
                btnreload.setVisibility(View.VISIBLE);
                btnreload.setText("Thử lại");
            }
        });
    }


    /**
     * Dialog-based form of the conflict check for one camera. Other users watching cameraPlayback
     * are listed with the first eight token characters; otherwise the user may stop the live
     * stream of every camera of the car. Other statuses and failures do nothing.
     */
    private void getDetailDeviceStreamingByDevice(final String device, final int cameraPlayback) {
        ApiClient2.getPlayback().getDetailDeviceStreamingByDevice(MyApp.token, device).enqueue(new Callback<DetailStream>() {
            @Override
            public void onResponse(Call<DetailStream> call, Response<DetailStream> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        List<PlayBackDataStatus6> data = response.body().getData();
                        String mess = "";
                        // With no sessions in the answer at all, the switch dialog is offered
                        // directly.
                        if (data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getCamera() == cameraPlayback) {
                                    for (int j = 0; j < data.get(i).getUserRequestStreamListList().size(); j++) {
                                        if (!data.get(i).getUserRequestStreamListList().get(j).getToken().equals(MyApp.token)) {
                                            UserRequestStreamList userRequestStreamList = data.get(i).getUserRequestStreamListList().get(j);
                                            // Each viewer line shows device, address without its
                                            // first seven characters and the first eight token
                                            // characters followed by asterisks.
                                            mess += " <br/>- " + userRequestStreamList.getEndUserDevice() + "; " + userRequestStreamList.getIp().substring(7, data.get(i).getUserRequestStreamListList().get(j).getIp().toString().length()) + "; " + userRequestStreamList.getToken().substring(0, 8) + "*****\n";
                                        }
                                    }
                                }
                            }

                            if (!mess.equals("")) {
                                AlertDialog alertDialog;
                                alertDialog = new AlertDialog.Builder(getContext())
                                        .setTitle("Thông báo").setMessage(Html.fromHtml("Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+".</b> <br/> Phát hiện thiết bị khác đang xem ở chế độ <b><i>xem trực tiếp</i></b>. Không thể chuyển sang chế độ <b><i>xem lại</i></b>. Nếu thiết bị đó của bạn vui lòng bấm tắt trước khi xem. <br/><br/>Danh sách thiết bị đang xem: <br/><br/> " + mess))
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                            } else {
                                new AlertDialog.Builder(getContext())
                                        .setTitle("Thông báo")
                                        .setMessage(Html.fromHtml("Thiết bị đang ở chế độ <i><b>Xem trực tiếp</b></i>. Bạn có muốn chuyển sang chế độ <i><b>Xem lại</b></i>?"))
                                        .setPositiveButton("Chuyển", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                for (int i = 0; i < namcam.size(); i++) {
                                                    stopPlayStream(device, namcam.get(i), dialog);
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle("Thông báo")
                                    .setMessage(Html.fromHtml("Thiết bị đang ở chế độ <i><b>Xem trực tiếp</b></i>. Bạn có muốn chuyển sang chế độ <i><b>Xem lại</b></i>?"))
                                    .setPositiveButton("Chuyển", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            for (int i = 0; i < namcam.size(); i++) {
                                                stopPlayStream(device, namcam.get(i), dialog);
                                            }

                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailStream> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches status rows for all devices of the company behind a loading dialog. A failure whose
     * message is exactly "timeout" retries without a limit; any other failure reveals the player
     * and timeline rows again.
     */
    public void getDeviceStatus(final int id) {
        loadingstatus.startLoadingAlertDialog();
        new GetDeviceStatusByCompanyId(getContext(), new GetDeviceStatusByCompanyIdCallback() {
            @Override
            public void onSuccess(DeviceStatusResponse response) {
                deviceStatuses.clear();
                // The list is replaced by the response's own list; the clear above only empties
                // the previous one.
                deviceStatuses = (ArrayList<DeviceStatus>) response.getDatas();
                loadingstatus.dissmissDialog();

            }

            @Override
            public void onFailure(Exception e) {
                loadingstatus.dissmissDialog();
                Log.e(TAG, String.valueOf(e.getMessage()));
                if("timeout".equals(e.getMessage())){
                    getDeviceStatus(id);
                }else{
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    llerror.setVisibility(View.GONE);
                }

            }
        }).execute(id);
    }

    /**
     * Parses "HH:mm dd-MM-yyyy" (kk also accepts hour 24) into epoch seconds in the device's
     * default time zone; unparsable text gives 0. The texts it reads are written by
     * convertInttoDate and convertfloattotime.
     */
    public int convertDatetimeToInt(String date_string){
        String dateInString = date_string;
        SimpleDateFormat formatter = new SimpleDateFormat("kk:mm dd-MM-yyyy");
        Date date = null;
        long epoch = 0;
        try {
            date = formatter.parse(dateInString);
            epoch = date.getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return (int)epoch;
    }

    /**
     * Shows a modal tooltip above the chart and rebinds imgthumbnail, tvtimelinetooltip and
     * lltooltip to it; the gesture handlers write into these fields, so a tooltip must be built
     * before they run.
     */
    private void setUpTooltip(boolean thumb){
        tooltip = new SimpleTooltip.Builder(getContext()).anchorView(linechart)
                .modal(true)
                .showArrow(false)
                .gravity(Gravity.TOP)
                .contentView(R.layout.tooltip_custom).build();
        imgthumbnail = tooltip.findViewById(R.id.imgthumbnail);
        // thumb decides whether the thumbnail starts visible; gesture start passes true.
        if(thumb){
            imgthumbnail.setVisibility(View.VISIBLE);
        }else{
            imgthumbnail.setVisibility(View.GONE);
        }
        tvtimelinetooltip = tooltip.findViewById(R.id.tvtimelinetooltip);
        tvtimelinetooltip.setVisibility(View.VISIBLE);
        lltooltip = tooltip.findViewById(R.id.lltooltip);
        tooltip.show();
    }



    /**
     * Like convertDatetimeToInt but with seconds; a parse failure returns 0. Both ends of an
     * interval are parsed in the same zone, so their difference stays correct whatever the device
     * zone.
     */
    public int convertDatetimeToInt1(String date){


        SimpleDateFormat dateFormat= new SimpleDateFormat("kk:mm:ss dd-MM-yyyy");
        long millisec=0;
        try {
            Date mDate=dateFormat.parse(date);
            millisec=mDate.getTime();
            millisec=millisec/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int)millisec;

    }
    /**
     * Turns hours as a float into "HH:mm", rounding the minute up when the leftover seconds exceed
     * 30: 9.26 gives 9 h, 15.6 min and 36 s, hence "09:16". A round-up at minute 59 carries into
     * the hour, so 23:59:45 gives "24:00".
     */
    public String convertfloattotime(float x) {


        int gio = (int) x;
        float temp = (x - gio);
        int phut = (int) (temp * 60);
        float temp2 = (temp * 60 - phut);
        int giay = (int) (temp2 * 60);
        if (giay > 30) {
            phut = phut + 1;
            if (phut == 60) {
                gio = gio + 1;
                phut = 0;

            }
        }


        // Negative hours are printed without zero padding.
        if (gio >= 0) {
            String time = String.format("%02d:%02d", gio, phut);
            return time;
        } else {
            String time = gio + ":" + phut;
            return time;
        }
    }

    /**
     * Maps "HH:mm:ss" to chart x at two units per hour: "13:30:00" gives 27 and "24:00:00" gives
     * 48. Text that does not split into three numbers returns 0, the chart's left edge.
     */
    public float convertvalueX(String date1)  {


        int gio;
        int phut = 0;
        int giay = 0;
        try {
            gio = Integer.valueOf(date1.split(":")[0]);
            phut = Integer.valueOf(date1.split(":")[1]);
            giay = Integer.valueOf(date1.split(":")[2]);
        } catch (Exception e) {

            return 0;

        }

        return (float) (gio + phut / 60.0 + giay / 3600.0) * 2;
    }

    /**
     * After 5 s hides the progress overlay and clears isVisible.
     */
    private void HideLayout() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                showprogress.setVisibility(View.GONE);

                isVisible = false;
            }
        };
        handler.postDelayed(runnable, 5000);
    }


    /**
     * Formats seconds with the hour, minute and second string resources, padded to two digits and
     * dropping leading zero parts: 3725 gives 1 hour, 2 minutes, 5 seconds; 125 gives minutes and
     * seconds; 45 gives seconds only.
     */
    public String timeConversion(long timeInSeconds) {
        int hours = (int) timeInSeconds;
        int minutes, seconds, finalTimerInSeconds;
        hours = hours / 3600;
        minutes = ((int) timeInSeconds / 60) % 60;
        finalTimerInSeconds = (int) timeInSeconds % 60;
        seconds = finalTimerInSeconds / 1;

        if (hours > 0) {

            return String.format("%02d " + getString(R.string.hour) + " %02d " + getString(R.string.minute) + " %02d " + getString(R.string.second), hours, minutes, seconds);
        } else {
            if (hours == 0 && minutes == 0) {
                return String.format("%02d " + getString(R.string.second), seconds);

            } else {
                return String.format("%02d " + getString(R.string.minute) + " %02d " + getString(R.string.second), minutes, seconds);

            }
        }
    }

    /**
     * Same split as timeConversion but always as "HH:mm:ss": 1815 gives "00:30:15". Minus signs
     * are stripped from the result.
     */
    public String timeConversion1(long timeInSeconds) {
        int hours = (int) timeInSeconds;
        int minutes, seconds, finalTimerInSeconds;
        hours = hours / 3600;
        minutes = ((int) timeInSeconds / 60) % 60;
        finalTimerInSeconds = (int) timeInSeconds % 60;
        seconds = finalTimerInSeconds / 1;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds).replace("-", "");
        } else {
            if (hours == 0 && minutes == 0) {
                return String.format("00:00:%02d", seconds).replace("-", "");

            } else {
                return String.format("00:%02d:%02d", minutes, seconds).replace("-", "");

            }
        }
    }

    /**
     * Today as dd-MM-yyyy in GMT+7, whatever the device zone.
     */
    private String getDate() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return dateFormat.format(new Date());

    }

    /**
     * Reorders "dd-MM-yyyy" into "yyyy-MM-dd" by splitting on dashes; text with fewer than three
     * parts throws.
     */
    private String convertDate(String date) {

        String day = date.split("-")[0];
        String month = date.split("-")[1];
        String year = date.split("-")[2];

        return year + "-" + month + "-" + day;
    }

    /**
     * Current date and time in GMT+7 using the 12-hour hh field.
     */
    private String getDateTime() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        Date date = new Date();
        return formatter.format(date);


    }

    /**
     * Binds the layout's views to fields. It must run before addEvent and before any network
     * callback touches these views.
     */
    private void addControl(View v) {

        imgopenstop = v.findViewById(R.id.imgopenstop);
        imgerror = v.findViewById(R.id.imgerror);
        tvshowthongbao = v.findViewById(R.id.tvshowthongbao);
        skloading = v.findViewById(R.id.skloading);
        lldisplay = v.findViewById(R.id.lldisplay);
        btndetail = v.findViewById(R.id.btndetail);
        btnreloadgetplayback = v.findViewById(R.id.btnreloadgetplayback);
        llgetplayback = v.findViewById(R.id.llgetplayback);
        imgclosefullscreen = v.findViewById(R.id.imgclosefullscreen);
        llcontrolviewfull = v.findViewById(R.id.llcontrolviewfull);
        snapshotfull = v.findViewById(R.id.snapshotfull);
        recordfull = v.findViewById(R.id.recordfull);
        fullscreenfull = v.findViewById(R.id.fullscreenfull);
        llcontrolview = v.findViewById(R.id.llcontrolview);
        tvlinechartName = v.findViewById(R.id.tvlinechartName);
        linechart = v.findViewById(R.id.linechart);
        tvdate = v.findViewById(R.id.tvdate);
        // A small bottom padding lifts the date text.
        tvdate.setPadding(0, 0, 0, 3);
        spcamera = v.findViewById(R.id.spcamera);
        seekBar = v.findViewById(R.id.seekbar);
        relative = v.findViewById(R.id.relative);
        showprogress = v.findViewById(R.id.showprogress);
        total = v.findViewById(R.id.total);
        current = v.findViewById(R.id.current);
        img_pause = v.findViewById(R.id.img_pause);
        imgstop = v.findViewById(R.id.stopfull);
        tvdateline = v.findViewById(R.id.tvdateline);
        tvtriangle = v.findViewById(R.id.tvtriangle);
        relativell3 = v.findViewById(R.id.relativell3);
        spinner = v.findViewById(R.id.spcamera1);
        spinkit = v.findViewById(R.id.spinkit);
        tvthongbao = v.findViewById(R.id.tvthongbao);
        // llcontrol and llcontrolview are bound to the same view.
        llcontrol = v.findViewById(R.id.llcontrolview);
        viewline = v.findViewById(R.id.viewline);
        llgroupok = v.findViewById(R.id.llgroupok);
        textureview = v.findViewById(R.id.textureview);
        snapshot = v.findViewById(R.id.snapshot);
        imgsnapshotshow = v.findViewById(R.id.imgsnapshotshow);
        fullscreen = v.findViewById(R.id.fullscreen);
        record = v.findViewById(R.id.record);
        llrecord = v.findViewById(R.id.llrecord);
        btnreload = v.findViewById(R.id.btnreload);
        btnchuyen = v.findViewById(R.id.btnchuyen);
        btnxemthoigiancovideo = v.findViewById(R.id.btnxemthoigiancovideo);
        imgshowtime = v.findViewById(R.id.imgshowtime);
        tvdisplaybienso = v.findViewById(R.id.tvdisplaybienso);
        tvtongthoigian = v.findViewById(R.id.tvtongthoigian);
        tvkhoangthoigian = v.findViewById(R.id.tvkhoangthoigian);
        spinkitfading = v.findViewById(R.id.spinkitfading);
        ll1 = v.findViewById(R.id.ll1);
        ll2 = v.findViewById(R.id.ll2);
        ll3 = v.findViewById(R.id.ll3);
        ll0 = v.findViewById(R.id.ll0);
        ll0_bs = v.findViewById(R.id.ll0_bs);
        llerror = v.findViewById(R.id.llerror);
        tvGoiCuoc = v.findViewById(R.id.tvGoiCuoc);
    }

    /**
     * Builds every timeline structure from the interval response for cameraSelected: chart boxes
     * in l, the video and gap mark lists, the "begin,end" display pairs and the total time, then
     * draws the chart. All lists are cleared first, so each call rebuilds them. If no entry
     * matches the camera, or the matching one is empty, the error panel reports no data for that
     * day.
     */
    private void setUpTimeLine(List<VideoInterval> listVideoInterval, String sxe) {


        danhsachxemvideo.clear();
        danhsachkhongxemvideo.clear();
        danhsachxemvideo1.clear();
        hienthidanhsachxemvideo.clear();
        mListInterval.clear();
        l.clear();
        boolean check = false;

        int sumVideo = 0;
        // Entries with a null interval list show the no-data panel, but the loop continues, so a
        // later matching entry still builds the timeline.
        for (int i = 0; i < listVideoInterval.size(); i++) {
            if (listVideoInterval.get(i).getInterval() != null) {
                Log.d("CameraSelected", cameraSelected + "");
                if (listVideoInterval.get(i).getCamera() == cameraSelected) {
                    // Keeps the raw intervals of the selected camera for the interval dialog's
                    // total.
                    mListInterval = (ArrayList<Interval>) listVideoInterval.get(i).getInterval();

                    if (listVideoInterval.get(i).getInterval().size() > 0) {


                        // Begin of the first and end of the last interval; convertInttoDate1
                        // rounds the begin up to the next whole minute.
                        int data1 = listVideoInterval.get(i).getInterval().get(0).getBegin();
                        int data2 = listVideoInterval.get(i).getInterval().get(listVideoInterval.get(i).getInterval().size() - 1).getEnd();
                        String datebatdau = convertInttoDate1(data1);
                        String dateketthuc = convertInttoDate2(data2);
                        String ketthuc = dateketthuc.split(" ")[0];
                        String batdau = datebatdau.split(" ")[0];


                        // convertvalueX returns chart units, so halving gives hours: 08:15:00
                        // gives 8.25.
                        thoigianbatdau = (convertvalueX(batdau) / 2);
                        thoigiancuoicung = (convertvalueX(ketthuc) / 2);
                        center = convertvalueX(batdau);

                        // The time label starts at the first recorded minute, e.g. "08:15"
                        // followed by the chosen date.
                        tvdateline.setText(datebatdau.split(" ")[0].split(":")[0] + ":" + datebatdau.split(" ")[0].split(":")[1] + " " + tvdate.getText().toString());
                        for (int j = 0; j < listVideoInterval.get(i).getInterval().size(); j++) {

                            int begin = listVideoInterval.get(i).getInterval().get(j).getBegin();
                            int end = listVideoInterval.get(i).getInterval().get(j).getEnd();

                            // Seconds in this interval; the total label is rewritten each pass and
                            // ends showing the sum of all intervals.
                            int video = end - begin;

                            sumVideo = sumVideo + video;

                            // timeConversion picks the hour/minute/second wording for the running
                            // total.
                            tvtongthoigian.setText("" + this.timeConversion(sumVideo));
                            String timebegin = "";
                            String timeend = "";
                            // Only the first interval's chart box starts at its rounded-up minute;
                            // later boxes start at the exact second.
                            if (j == 0) {
                                timebegin = convertInttoDate1(begin).split(" ")[0];
                                timeend = convertInttoDate2(end).split(" ")[0];
                            } else {
                                timebegin = convertInttoDate2(begin).split(" ")[0];
                                timeend = convertInttoDate2(end).split(" ")[0];
                            }
                            // Date parts of begin and end, used to spot an interval that runs past
                            // midnight.
                            String beginyear = convertInttoDate2(begin).split(" ")[1];
                            String endyear = convertInttoDate2(end).split(" ")[1];
                            String beginkhongxemvideo = convertInttoDate2(begin).split(" ")[0];
                            String endkhongxemvideo = convertInttoDate2(end).split(" ")[0];
                            String beginhienthiDS = convertInttoDate2(begin);
                            String endhienthiDS = convertInttoDate2(end);

                            // interval ends on the next day: clamp to midnight
                            if (compareToDate(convertDate(endyear), convertDate(beginyear)) > 0) {
                                // Both the hour of the last end and this box's end are clamped to
                                // the end of the chosen day.
                                thoigiancuoicung = 24;
                                timeend = "24:00:00";
                                endkhongxemvideo = "24:00:00";
                            }
                            // For later intervals, an end that reads earlier than its begin has
                            // also wrapped past midnight, so its box is drawn up to 24:00:00.
                            if (j != 0) {
                                if (convertvalueX(timeend) < convertvalueX(timebegin)) {
                                    timeend = "24:00:00";
                                }
                            }

                            // Marks are exact "HH:mm:ss" times; the full date-time versions go to
                            // danhsachxemvideo1 for the interval dialog.
                            danhsachxemvideo.add(beginkhongxemvideo);
                            danhsachxemvideo.add(endkhongxemvideo);
                            danhsachxemvideo1.add(beginhienthiDS);
                            danhsachxemvideo1.add(endhienthiDS);

                            // Two equal neighbouring marks mean one interval ends where the next
                            // begins, and both are blanked: [08:00, 09:00, 09:00, 10:00] becomes
                            // [08:00, "", "", 10:00].
                            for (int m = 0; m < danhsachxemvideo.size(); m++) {
                                if (m != danhsachxemvideo.size() - 1) {

                                    if (danhsachxemvideo.get(m).equals(danhsachxemvideo.get(m + 1))) {
                                        danhsachxemvideo.set(m, "");
                                        danhsachxemvideo.set(m + 1, "");
                                    }
                                }
                            }
                            // Removing the blank at m and then the entry at size-2 drops both
                            // blanks, leaving [08:00, 10:00], so touching intervals become one
                            // pair.
                            for (int m = 0; m < danhsachxemvideo.size(); m++) {
                                if (danhsachxemvideo.get(m).equals("")) {
                                    danhsachxemvideo.remove(m);
                                    danhsachxemvideo.remove(danhsachxemvideo.size() - 2);
                                }
                            }
                            // The same merge is applied to the full date-time marks.
                            for (int m = 0; m < danhsachxemvideo1.size(); m++) {
                                if (m != danhsachxemvideo1.size() - 1) {
                                    if (danhsachxemvideo1.get(m).equals(danhsachxemvideo1.get(m + 1))) {
                                        danhsachxemvideo1.set(m, "");
                                        danhsachxemvideo1.set(m + 1, "");
                                    }
                                }
                            }
                            // Removes the blank pair from the date-time marks in the same way.
                            for (int m = 0; m < danhsachxemvideo1.size(); m++) {
                                if (danhsachxemvideo1.get(m).equals("")) {
                                    danhsachxemvideo1.remove(m);
                                    danhsachxemvideo1.remove(danhsachxemvideo1.size() - 2);
                                }
                            }
                            // Appends this interval's four chart points, using the clamped begin
                            // and end.
                            l.addAll(dataValue(convertvalueX(timebegin), convertvalueX(timeend)));
                        }

                        // Gap marks start at midnight and take each video mark once, so
                        // consecutive pairs are the stretches without video: video 08:00–09:00 and
                        // 10:00–11:00 give [00:00, 08:00, 09:00, 10:00, 11:00, 24:00], i.e. gaps
                        // 0–8, 9–10 and 11–24.
                        danhsachkhongxemvideo.add("00:00:00");
                        for (int m = 0; m < danhsachxemvideo.size(); m++) {
                            // A video starting at midnight adds a second 00:00:00, which makes an
                            // empty first gap and keeps the pairing aligned.
                            if (danhsachxemvideo.get(m).equals("00:00:00")) {
                                danhsachkhongxemvideo.add("00:00:00");
                            }
                            // indexOf keeps each mark once, which is what turns each video end
                            // into the start of the next gap.
                            if (danhsachkhongxemvideo.indexOf(danhsachxemvideo.get(m)) <= -1) {
                                danhsachkhongxemvideo.add(danhsachxemvideo.get(m));
                            }


                        }

                        // A video ending at 24:00:00 already supplies the closing mark.
                        if (danhsachkhongxemvideo.indexOf("24:00:00") <= -1) {

                            danhsachkhongxemvideo.add("24:00:00");
                        }
                        String iii="";
                        // Pairs of full date-time marks become "begin,end" strings, deduplicated,
                        // for the interval dialog and its count.
                        for (int m = 0; m < danhsachxemvideo1.size(); m = m + 2) {
                            if (m < danhsachxemvideo1.size() - 1) {
                                if (hienthidanhsachxemvideo.indexOf(danhsachxemvideo1.get(m) + "," + danhsachxemvideo1.get(m + 1)) <= -1) {

                                    hienthidanhsachxemvideo.add(danhsachxemvideo1.get(m) + "," + danhsachxemvideo1.get(m + 1));

                                    iii= iii + "Từ " + danhsachxemvideo1.get(m) + " đến " + danhsachxemvideo1.get(m + 1) + ", ";
                                }
                            }
                        }



                        // If the next-to-last mark lies before the mark at index 1, as after an
                        // interval wrapped past midnight, it is overwritten with the last mark so
                        // the final gap does not run backwards.
                        if (danhsachkhongxemvideo.size() >= 2) {
                            String vitri_cuoi = danhsachkhongxemvideo.get(danhsachkhongxemvideo.size() - 2);
                            String vitri_dau = danhsachkhongxemvideo.get(1);
                            if (convertvalueX(vitri_cuoi) < convertvalueX(vitri_dau)) {
                                Log.d("VanDeVeHinh", "Đã bé");
                                danhsachkhongxemvideo.set(danhsachkhongxemvideo.size() - 2, danhsachkhongxemvideo.get(danhsachkhongxemvideo.size() - 1));
                            }

                        }

                        // Prompts the user to slide the timeline and draws the chart centred on
                        // the first recorded minute.
                        tvkhoangthoigian.setText("Xem chi tiết...");
                        tvthongbao.setVisibility(View.VISIBLE);
                        tvthongbao.setText("Vui lòng trượt thanh bên dưới để chọn thời gian cần xem.");
                        llgetplayback.setVisibility(View.GONE);
                        setUpLineChart(center, l);
                        Log.d(TAG, "");
                    } else {
                        // A detached fragment skips the panel changes, but the message text below
                        // is still set.
                        if (getActivity() != null) {


                            ll0.setVisibility(View.GONE);
                            ll2.setVisibility(View.GONE);
                            ll3.setVisibility(View.GONE);
                            llcontrolviewfull.setVisibility(View.GONE);
                            llerror.setVisibility(View.VISIBLE);
                            btnreload.setVisibility(View.VISIBLE);
                            btnreload.setText(getString(R.string.reload));
                            skloading.setVisibility(View.GONE);

                        }
                        // Cameras are shown to the user counting from 1.
                        tvshowthongbao.setText("Xe "+sxe+ "- Cam " + (cameraSelected + 1) + " không có dữ liệu trong ngày đã chọn!");
                    }
                    // Marks that an entry for the selected camera was found, even an empty one.
                    check = true;
                }
            } else {
                // An entry without an interval list shows the no-data panel for the whole car.
                ll0.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                llcontrolviewfull.setVisibility(View.GONE);
                llerror.setVisibility(View.VISIBLE);

                skloading.setVisibility(View.GONE);
                btnreload.setVisibility(View.VISIBLE);
                btnreload.setText(getString(R.string.reload));

                tvshowthongbao.setText("Xe "+sxe+" không có dữ liệu!");
            }


        }
        // No entry matched cameraSelected.
        if (!check) {
            if (getActivity() != null) {

                ll0.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                llcontrolviewfull.setVisibility(View.GONE);
                llerror.setVisibility(View.VISIBLE);
                btnreload.setVisibility(View.VISIBLE);
                btnreload.setText(getString(R.string.reload));
                skloading.setVisibility(View.GONE);

            }
            tvshowthongbao.setText("Xe "+sxe+ "- Cam " + (cameraSelected + 1) + " không có dữ liệu trong ngày đã chọn!");
        }
    }

    /**
     * Time of day "HH:mm:ss" in GMT+7 for epoch seconds.
     */
    private String convertIntegerToDate(Integer integer) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        // The L suffix makes the product a long; an int product would overflow for any current
        // epoch second.
        return formatter.format(new Date(integer * 1000L)).split(" ")[0];
    }

    /**
     * Formats epoch seconds in GMT+7 with the time rounded up to the next whole minute: 08:14:05
     * becomes "08:15:00" plus the date. At 23:59:30 the hour becomes 24 while the date stays the
     * same day.
     */
    public String convertInttoDate1(Integer integer) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        String time = formatter.format(new Date(integer * 1000L));

        String gio = time.split(" ")[0];
        int hh = Integer.valueOf(gio.split(":")[0]);
        int mm = Integer.valueOf(gio.split(":")[1]);
        int ss = Integer.valueOf(gio.split(":")[2]);

        // round up to the next whole minute
        if (ss > 0) {
            mm = mm + 1;
            if (mm == 60) {
                hh = hh + 1;
                mm = 0;
            }
        }

        // Rebuilds the text with zero padding and the original date part.
        time = (hh < 10 ? "0" + hh : String.valueOf(hh)) + ":" + (mm < 10 ? "0" + mm : String.valueOf(mm)) + ":00 " + time.split(" ")[1];

        return time;
    }

    /**
     * Exact "HH:mm:ss dd-MM-yyyy" in GMT+7; used for the mark lists and the interval dialog.
     */
    public String convertInttoDate2(Integer integer) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return formatter.format(new Date(integer * 1000L));
    }

    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    private void hideKeybaord(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * "HH:mm dd-MM-yyyy" in GMT+7, the form convertDatetimeToInt parses back.
     */
    public String convertInttoDate(Integer integer) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return formatter.format(new Date(integer * 1000L));
    }


    // seconds to minutes, rounded half up; negative values give 0
    private int convertMinute(int minute) {
        int a = 0;
        if (minute < 0) {
            a = 0;
        } else {
            a = (int) minute / 60;
            // Half a minute or more rounds up: 90 gives 2 and 89 gives 1.
            if (minute % 60 >= 30) {
                a = a + 1;
            }
        }
        return a;
    }

    /**
     * Fetches the car's service pack and shows its name on tvGoiCuoc, which is enabled only when a
     * pack exists. The static sheet texts are filled for a later setUpGoiCuoc; values are divided
     * by 60, so pack size and remaining time are counted in seconds. Used time is pack minutes
     * minus remaining minutes: 3600 and 1770 give 60 − 30 = 30 minutes.
     */
    public void searchDevice(final String device) {
        tenGoiCuoc = "";
        moTa = "";
        dungLuong = "";
        thoiGianDaXem = "";
        thoiGianConLai = "";

        API.getAPIMainService().searchDevice(MyApp.token, device)
                .enqueue(new Callback<DeviceTranferResponse>() {
                    @Override
                    public void onResponse(Call<DeviceTranferResponse> call, Response<DeviceTranferResponse> response) {
                        if (response.isSuccessful()) {

                            ServicePack servicePack = response.body().getDeviceTranfer().getServicePack();
                            CameraUsing cameraUsing = response.body().getDeviceTranfer().getCameraUsing();
                            // Without a pack the label is cleared and disabled, and the sheet
                            // texts stay empty.
                            if (servicePack == null) {
                                tvGoiCuoc.setEnabled(false);
                                tvGoiCuoc.setText("");
                            } else {
                                tvGoiCuoc.setEnabled(true);
                                tvGoiCuoc.setText(servicePack.getName());
                                tenGoiCuoc = servicePack.getName();
                                moTa = servicePack.getNote();
                                dungLuong = convertMinute(servicePack.getData()) + " phút";
                                if (cameraUsing != null) {
                                    // Without usage data only the pack size is known, so used and
                                    // remaining time stay blank.
                                    thoiGianDaXem = (convertMinute(servicePack.getData()) - convertMinute(cameraUsing.getRemain()) + " phút");
                                    thoiGianConLai = (convertMinute(cameraUsing.getRemain()) + " phút");
                                } else {
                                    thoiGianDaXem = "";
                                    thoiGianConLai = "";
                                }

                                Log.d("TabStreamSuper", device);
                                Log.d("TabStreamSuper", thoiGianConLai);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DeviceTranferResponse> call, Throwable t) {
                        Log.d("GoiCuoc", device + " fail: " + t.getMessage());
                        tvGoiCuoc.setEnabled(false);
                        tvGoiCuoc.setText("");
                    }
                });
    }

    /**
     * Same request as searchDevice, but the minute label comes from the string resource and the
     * bottom sheet opens after every successful answer, with blank texts when there is no pack.
     */
    public void searchDevice1(final String device) {
        tenGoiCuoc = "";
        moTa = "";
        dungLuong = "";
        thoiGianDaXem = "";
        thoiGianConLai = "";

        API.getAPIMainService().searchDevice(MyApp.token, device)
                .enqueue(new Callback<DeviceTranferResponse>() {
                    @Override
                    public void onResponse(Call<DeviceTranferResponse> call, Response<DeviceTranferResponse> response) {
                        if (response.isSuccessful()) {

                            ServicePack servicePack = response.body().getDeviceTranfer().getServicePack();
                            CameraUsing cameraUsing = response.body().getDeviceTranfer().getCameraUsing();
                            if (servicePack == null) {
                                tvGoiCuoc.setEnabled(false);
                                tvGoiCuoc.setText("");
                            } else {
                                tvGoiCuoc.setEnabled(true);
                                tvGoiCuoc.setText(servicePack.getName());
                                tenGoiCuoc = servicePack.getName();
                                moTa = servicePack.getNote();
                                dungLuong = convertMinute(servicePack.getData()) + " " + getString(R.string.minute);
                                if (cameraUsing != null) {
                                    thoiGianDaXem = (convertMinute(servicePack.getData()) - convertMinute(cameraUsing.getRemain()) + " " + getString(R.string.minute));
                                    thoiGianConLai = (convertMinute(cameraUsing.getRemain()) + " " + getString(R.string.minute));
                                } else {
                                    thoiGianDaXem = "";
                                    thoiGianConLai = "";
                                }

                                Log.d("TabStreamSuper", device);
                                Log.d("TabStreamSuper", thoiGianConLai);
                            }

                            // The sheet opens here, after the texts are filled, because the
                            // request is asynchronous.
                            setUpGoiCuoc();
                        }
                    }

                    @Override
                    public void onFailure(Call<DeviceTranferResponse> call, Throwable t) {
                        Log.d("GoiCuoc", device + " fail: " + t.getMessage());
                        tvGoiCuoc.setEnabled(false);
                        tvGoiCuoc.setText("");
                    }
                });
    }

    /**
     * Shows the service pack sheet built from the static texts; its close action dismisses it only
     * while it is showing.
     */
    public void setUpGoiCuoc() {
        bottomSheet = new BottomSheet(tenGoiCuoc, moTa, dungLuong, thoiGianDaXem, thoiGianConLai, new CloseBottomSheetListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet != null && bottomSheet.getShowsDialog()) {
                    bottomSheet.dismiss();
                }
            }
        });
        // getFragmentManager is the manager of the host activity, which the sheet is attached to.
        bottomSheet.show(getFragmentManager(), "TAG");
    }

    /**
     * Wires all click, text and chart gesture listeners. Actions that would change what is playing
     * check isRecord first and explain with a dialog while a recording runs.
     */
    private void addEvent() {

        // Tapping the pack name fetches fresh pack data and then opens the sheet.
        tvGoiCuoc.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
               searchDevice1(serialSelected);
            }
        });

        btnxemthoigiancovideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Making ll1 visible marks the conflict check as done, so the list and thumbnails
                // load directly.
                ll1.setVisibility(View.VISIBLE);
                if(ll1.getVisibility()==View.VISIBLE){

                    getListPlayBack(serialSelected, convertDate(tvdate.getText().toString()), CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                    getImageTooltip(convertDate(tvdate.getText().toString()));
                }
            }
        });
        btnchuyen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With clickOpenStop false, the countdown dialog below is allowed to show.
                clickOpenStop=false;
                for (int i=0;i<namcam.size();i++){
                    // Stops the live stream on every camera without waiting for answers; the
                    // interval list is requested at once, while the countdown runs.
                    stopPlayStream(serialSelected,namcam.get(i));
                }
                dialogReloadListPlayBack();
                ll1.setVisibility(View.VISIBLE);
                if(ll1.getVisibility()==View.VISIBLE){
                    getListPlayBack(serialSelected, convertDate(tvdate.getText().toString()), CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                    getImageTooltip(convertDate(tvdate.getText().toString()));
                }
            }
        });
        imgTabcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alertClick stops a second picker from stacking on an open one.
                if (alertClick) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                     View convertView = inflater.inflate(R.layout.custom_dialog_car_v1, null, false);

                    lv = (ListView) convertView.findViewById(R.id.lvOption);
                    editText = (EditText) convertView.findViewById(R.id.edtSearch);
                    ImageView imgCloLeDialog = (ImageView)convertView.findViewById(R.id.imgCloseDialog);

                    TextView tvthongbao = (TextView)convertView.findViewById(R.id.tvthongbao);
                    // The picker lists the cached cameras of the company; without a cache it shows
                    // the empty notice and keeps the previous listCamera.
                    if(CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY +FeatureActivity.companySelected.getId())!=null){
                        listCamera=CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY +FeatureActivity.companySelected.getId());
                        if(listCamera.size()>0){
                            tvthongbao.setVisibility(View.GONE);
                        }
                        else {
                            tvthongbao.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        tvthongbao.setVisibility(View.VISIBLE);
                    }
                    // The adapter copies listCamera and takes its device statuses from
                    // TabStreamActivity.
                    streamSpinnerAdapter= new StreamSpinnerAdapterVlc(getContext(), listCamera, TabStreamActivity.mDeviceStatus);
                    lv.setAdapter(streamSpinnerAdapter);

                    builder = new androidx.appcompat.app.AlertDialog.Builder(getContext() ,android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

                    builder.setView(convertView);
                    builder.setCancelable(false);

                    alert = builder.create();
                    // Không show title hộp thoại
                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Uses a full-screen theme but clears the window's fullscreen flag, so the
                    // status bar stays visible and is painted black.
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    Window window =alert.getWindow();
                    window.setStatusBarColor(Color.BLACK);
                    alert.show();
                    alertClick = false;
                    imgCloLeDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the search before closing so the next picker starts
                            // unfiltered.
                            editText.setText("");
                            editText.clearFocus();
                            hideKeybaord(editText);
                            if(alert.isShowing()&&alert!=null){
                                alert.dismiss();
                                alertClick=true;
                            }
                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each keystroke filters the cars by plate substring.
                            streamSpinnerAdapter.getFilter().filter(s);
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }
                    });
                }


            }
        });
        btnreloadgetplayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests playback again at the time shown on the time label.
                getPlayBack(cameraSelected, serialSelected,convertDatetimeToInt(tvdateline.getText().toString()),0);
            }
        });
        imgopenstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding imgopenstop re-enables snapshot, record and full screen, which all test
                // its visibility.
                imgopenstop.setVisibility(View.GONE);
                getPlayBack(cameraSelected, serialSelected,convertDatetimeToInt(tvdateline.getText().toString()),0);
            }
        });
        imgstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stopping is refused while recording.
                if (isRecord==false){
                    new AlertDialog.Builder(getContext())
                            .setTitle("Record/Ghi hình")
                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển video")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }
                            ).show();
                }else {
                    if(mMediaPlayer.isPlaying()){
                        // clickOpenStop stops a second confirmation while one is open; No re-arms
                        // it at once, and after Yes the stop countdown re-arms it.
                        if(clickOpenStop) {
                            clickOpenStop = false;
                            new AlertDialog.Builder(getContext())
                                    .setTitle("Thông báo")
                                    .setMessage(Html.fromHtml("Bạn có chắc chắn muốn tắt xem lại xe <b>" + CacheMemory.getInstance().getCacheMemoryCar("carthree") + "</b> không?"))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // Asks the server to stop playback on every camera
                                                    // of the car; only the answer for cameraSelected
                                                    // shows the countdown and hides the video.
                                                    for (int i=0;i<namcam.size();i++){
                                                        stopPlayBack(serialSelected, namcam.get(i),cameraSelected);
                                                    }
                                                    // Visible imgopenstop means playback was stopped: it
                                                    // offers a restart and blocks snapshot, record and
                                                    // full screen.
                                                    imgopenstop.setVisibility(View.VISIBLE);
                                                }
                                            }
                                    )
                                    //set negative button
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    clickOpenStop = true;
                                                }
                                            }
                                    )
                                    .show();
                        }
                    }else {
                        // Stopping is offered only while the player is playing.
                        Toast.makeText(getContext(), "Đảm bảo rằng video còn hoạt động trước khi tắt", Toast.LENGTH_SHORT).show();

                    }
                }


            }
        });

        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the date is refused while recording.
                if (isRecord==false){
                    //Alert co ghi hinh
                    new AlertDialog.Builder(getContext())
                            .setTitle("Record/Ghi hình")
                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi đổi ngày")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }
                            ).show();
                }else {
                    // The date picker opens on myCalendar's date and cannot go past now.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                    datePickerDialog.show();
                }

            }
        });
        imgshowtime.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                if (getActivity() != null) {
                    // Only one interval dialog at a time.
                    if (alertClickShowTime) {
                        alertClickShowTime=false;
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View convertView = inflater.inflate(R.layout.custom_listtime_playback, null, false);


                        searchView = (SearchView) convertView.findViewById(R.id.SearchET);

                        ListView lv = (ListView) convertView.findViewById(R.id.listview);
                        ImageView inttimepick = (ImageView) convertView.findViewById(R.id.imgtimepicker);
                        TextView tvsoluongkc = (TextView) convertView.findViewById(R.id.tvsoluongkc);
                        TextView tvtongthoigian = (TextView) convertView.findViewById(R.id.tvtongthoigian);
                        TextView tvtitledate = (TextView) convertView.findViewById(R.id.tvtitledate);
                        ImageView img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        EditText edtSearch = (EditText) convertView.findViewById(R.id.edtSearch);
                        edtSearch.clearFocus();
                        // Counts the deduplicated "begin,end" pairs built by setUpTimeLine.
                        tvsoluongkc.setText(hienthidanhsachxemvideo.size()+" khoảng");

                        int totaltime =0;
                        // Total recorded seconds of the selected camera's raw intervals, formatted
                        // by timeConversion.
                        for (int j =0;j<mListInterval.size();j++){
                            int begin=mListInterval.get(j).getBegin();
                            int end=mListInterval.get(j).getEnd();
                            totaltime+=(end-begin);
                        }

                        tvtitledate.setText(tvdate.getText().toString());
                        tvtongthoigian.setText(timeConversion(totaltime));
                        // Closing clears the search so the next dialog starts unfiltered, and
                        // re-arms the dialog guard.
                        img_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                edtSearch.setText("");
                                alert1.dismiss();
                                alertClickShowTime=true;
                            }
                        });
                        inttimepick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 24-hour time picker; its choice goes to the time listener, which
                                // checks it against the video marks.
                                TimePickerDialog datePickerDialog = new TimePickerDialog(getContext(),R.style.DialogTheme, time, myCalendar
                                        .get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE),  true);

                                datePickerDialog.show();
                            }
                        });

                        // The adapter copies the display pairs, so later timeline rebuilds do not
                        // change an open dialog.
                        khoangThoiGianAdapter = new KhoangThoiGianAdapter(getContext(), hienthidanhsachxemvideo);
                        lv.setAdapter(khoangThoiGianAdapter);
                        builder1 = new androidx.appcompat.app.AlertDialog.Builder(getContext() ,android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

                        builder1.setView(convertView);
                        builder1.setCancelable(false);
                        alert1 = builder1.create();
                        alert1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        alert1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        alert1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        alert1.show();

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Choosing an interval is refused while recording.
                                if (isRecord == false) {
                                    //Alert co ghi hinh
                                    new AlertDialog.Builder(getContext())
                                            .setTitle("Record/Ghi hình")
                                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển video")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        }
                                                    }
                                            ).show();
                                } else {
                                    // Items read "HH:mm:ss dd-MM-yyyy,HH:mm:ss dd-MM-yyyy"; only
                                    // the begin time is used.
                                    final String text = khoangThoiGianAdapter.getItem(position).toString();
                                    final String ketqua = text.split(",")[0];
                                    final String ketqualanhai = ketqua.split(" ")[0];

                                    int hour = Integer.parseInt(ketqualanhai.split(":")[0]);
                                    int minute = Integer.parseInt(ketqualanhai.split(":")[1]);
                                    int second = Integer.parseInt(ketqualanhai.split(":")[2]);
                                    // Seconds round the minute up, matching the rounded start of
                                    // the chart: 08:14:05 gives the label "08:15" and t1
                                    // "08:15:05".
                                    if (second > 0) {
                                        minute++;
                                        if (minute == 60) {
                                            hour++;
                                            minute = 0;
                                        }
                                    }
                                    String t2 = String.format("%02d:%02d", hour, minute);
                                    String t1 = String.format("%02d:%02d:%02d", hour, minute, second);
                                    tvdateline.setText(t2 + " " + tvdate.getText().toString());
                                    // Chart units: (8 + 15/60 + 5/3600) × 2 ≈ 16.5.
                                    centerrealtime = convertvalueX(t1);
                                    linechart.centerViewTo(centerrealtime, 0f, YAxis.AxisDependency.RIGHT);

                                    // isReloadPlayBack false keeps the Stopped event from
                                    // reloading the old time.
                                    if (mMediaPlayer.isPlaying()) {
                                        mMediaPlayer.stop();
                                        isReloadPlayBack = false;
                                    }
                                    llgetplayback.setVisibility(View.GONE);

                                    // Clears the status line's background before the new request.
                                    tvthongbao.setBackgroundColor(0);
                                    getPlayBack(cameraSelected, serialSelected, convertDatetimeToInt(tvdateline.getText().toString()), 0);
                                    alert1.dismiss();
                                    alertClickShowTime = true;

                                }
                            }
                        });
                        edtSearch.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Filters the pairs by substring of the whole item text, so date
                                // digits can match as well as times.
                                khoangThoiGianAdapter.getFilter().filter(s);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }
                        });
                    }
                }

            }
        });
        // Tapping the video toggles the overlay, which hides itself after 5 s. In the normal
        // layout it appears only while playing; in full screen it toggles regardless.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showprogress.setVisibility(View.GONE);
                    }
                };
                if(isfullscreen==true){
                    if (mMediaPlayer.isPlaying() == false) {
                        showprogress.setVisibility(View.GONE);
                    } else {
                        if (isShowProgress) {
                            showprogress.setVisibility(View.VISIBLE);
                            isShowProgress = false;
                            //ẩn đợi 5s
                            mHandler.postDelayed(runnable, 5000);

                        } else {
                            showprogress.setVisibility(View.GONE);
                            isShowProgress = true;
                        }
                    }
                }else {
                    if (isShowProgress) {
                        showprogress.setVisibility(View.VISIBLE);
                        isShowProgress = false;
                        //ẩn đợi 5s
                        mHandler.postDelayed(runnable, 5000);

                    } else {
                        showprogress.setVisibility(View.GONE);
                        isShowProgress = true;
                    }
                }

            }
        });

        img_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showprogress.setVisibility(View.GONE);
                    }
                };
                // Pausing drops the pending auto-hide so the overlay stays up; resuming schedules
                // it again.
                if(mMediaPlayer.isPlaying()==true){
                    mHandler.removeCallbacksAndMessages(null);
                    mMediaPlayer.pause();
                    img_pause.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                }
                else {
                    mHandler.postDelayed(runnable,5000);
                    mMediaPlayer.play();
                    img_pause.setImageResource(R.drawable.ic_baseline_pause_24);
                }
                // After a stop the pause button is hidden, since nothing is loaded to resume.
                if(imgopenstop.getVisibility() == View.VISIBLE){
                    img_pause.setVisibility(View.GONE);
                }
            }
        });
        snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots are taken only while playback is not stopped.
                if (imgopenstop.getVisibility() == View.GONE) {

                    // Saves under external storage DCIM/Camera, creating the folder when it does
                    // not exist.
                    String rootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                    File root = new File(rootPath);
                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    String newfile = "playback" + "_";

                    // The timestamp is added from API 26; below that the name is always
                    // "playback_.jpg".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        newfile += LocalDateTime.now().toString().replace("-", "_").replace(":", "_").replace(".", "_");
                    }
                    newfile += ".jpg";
                    File file = new File(rootPath, newfile);
                    // Grabs the current frame of the TextureView and previews it for one second.
                    Bitmap bitmap = textureview.getBitmap();
                    imgsnapshotshow.setImageBitmap(bitmap);
                    myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show_up);
                    imgsnapshotshow.setVisibility(View.VISIBLE);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popup_hide_down);
                            imgsnapshotshow.setAnimation(myAnim);
                            imgsnapshotshow.setVisibility(View.GONE);
                        }
                    };
                    //ẩn đợi 1s
                    displayShowSnapshot.postDelayed(runnable, 1000);
                    try {

                        OutputStream stream = new FileOutputStream(file);
                        // JPEG at quality 90.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        stream.flush();
                        stream.close();
                        Toast.makeText(getContext(), "Đã lưu ở thư mục DCIM/Camera", Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                }


            }
        });
        snapshotfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same capture as the snapshot button, from the full control bar.
                if (imgopenstop.getVisibility() == View.GONE) {
                    // shoot the video screen
                    String rootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                    File root = new File(rootPath);
                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    String newfile = "playback" + "_";

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        newfile += LocalDateTime.now().toString().replace("-", "_").replace(":", "_").replace(".", "_");
                    }
                    newfile += ".jpg";
                    File file = new File(rootPath, newfile);
                    Bitmap bitmap = textureview.getBitmap();
                    imgsnapshotshow.setImageBitmap(bitmap);
                    myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show_up);
                    imgsnapshotshow.setVisibility(View.VISIBLE);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popup_hide_down);
                            imgsnapshotshow.setAnimation(myAnim);
                            imgsnapshotshow.setVisibility(View.GONE);
                        }
                    };
                    //ẩn đợi 1s
                    displayShowSnapshot.postDelayed(runnable, 1000);

                    try {

                        OutputStream stream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        stream.flush();
                        stream.close();
                        Toast.makeText(getContext(), "Đã lưu ở thư mục DCIM/Camera", Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                }
            }
        });
        fullscreenfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full screen is offered only while playback is not stopped.
                if (imgopenstop.getVisibility() == View.GONE) {
                    // Enter: the header row gets weight 0 and the video row 100, the texture fills
                    // its parent, system bars hide in sticky immersive mode, the activity turns
                    // landscape and the toolbar and bottom navigation are hidden.
                    if (isfullscreen == true) {
                        llcontrolview.setVisibility(View.VISIBLE);
                        llcontrolviewfull.setVisibility(View.GONE);
                        ll1.setVisibility(View.GONE);

                        ll2.setBackgroundColor(Color.BLACK);
                        tabLayout.setVisibility(View.GONE);
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll0.getLayoutParams();
                        param.weight = 0f;
                        ll0.setLayoutParams(param);
                        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) ll2.getLayoutParams();
                        param2.weight = 100f;
                        ll2.setLayoutParams(param2);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureview.getLayoutParams();
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        textureview.setLayoutParams(params);
                        imgclosefullscreen.setVisibility(View.VISIBLE);
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        (getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        TabStreamActivity.toolbar.setVisibility(View.GONE);
                        isfullscreen = false;
                    } else {
                        // Leave: restores portrait with header weight 10 and video weight 50 and
                        // brings back the full control bar, navigation and toolbar.
                        llcontrolview.setVisibility(View.INVISIBLE);
                        llcontrolviewfull.setVisibility(View.VISIBLE);
                        showprogress.setVisibility(View.GONE);
                        ll1.setVisibility(View.VISIBLE);
                        ll2.setBackgroundResource(R.drawable.sharp_video_playback);
                        tabLayout.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
                        tabLayout.setPadding(2, 0, 0, 0);
                        tabLayout.setLayoutParams(params1);
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll0.getLayoutParams();
                        param.weight = 10f;
                        ll0.setLayoutParams(param);
                        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) ll2.getLayoutParams();
                        param2.weight = 50f;
                        ll2.setLayoutParams(param2);
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        (getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        TabStreamActivity.toolbar.setVisibility(View.VISIBLE);
                        imgclosefullscreen.setVisibility(View.GONE);
                        isfullscreen = true;
                    }
                }
                else {
                    Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same full-screen toggle without the stopped check; leaving gives the header row weight
        // 15.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isfullscreen==true){
                    llcontrolview.setVisibility(View.VISIBLE);
                    llcontrolviewfull.setVisibility(View.GONE);
                    ll1.setVisibility(View.GONE);
                    ll2.setBackgroundColor(Color.BLACK);
                    tabLayout.setVisibility(View.GONE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll0.getLayoutParams();
                    param.weight = 0f;
                    ll0.setLayoutParams(param);
                    LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) ll2.getLayoutParams();
                    param2.weight = 100f;
                    ll2.setLayoutParams(param2);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureview.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    textureview.setLayoutParams(params);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    (getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    TabStreamActivity.toolbar.setVisibility(View.GONE);
                    imgclosefullscreen.setVisibility(View.VISIBLE);
                    isfullscreen = false;
                }

                else {
                    llcontrolview.setVisibility(View.INVISIBLE);
                    llcontrolviewfull.setVisibility(View.VISIBLE);
                    showprogress.setVisibility(View.GONE);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setBackgroundResource(R.drawable.sharp_video_playback);
                    tabLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
                    tabLayout.setPadding(2,0,0,0);
                    tabLayout.setLayoutParams(params1);

                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll0.getLayoutParams();
                    param.weight = 15f;
                    ll0.setLayoutParams(param);
                    LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) ll2.getLayoutParams();
                    param2.weight = 50f;
                    ll2.setLayoutParams(param2);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    (getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    TabStreamActivity.toolbar.setVisibility(View.VISIBLE);
                    imgclosefullscreen.setVisibility(View.GONE);
                    isfullscreen = true;
                }

            }
        });
        imgclosefullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only leaves full screen, with header weight 15.
                if (isfullscreen==false){
                    llcontrolview.setVisibility(View.INVISIBLE);
                    llcontrolviewfull.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setBackgroundResource(R.drawable.sharp_video_playback);
                    tabLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
                    tabLayout.setPadding(2,0,0,0);
                    tabLayout.setLayoutParams(params1);

                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll0.getLayoutParams();
                    param.weight = 15f;
                    ll0.setLayoutParams(param);
                    LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) ll2.getLayoutParams();
                    param2.weight = 50f;
                    ll2.setLayoutParams(param2);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    (getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    TabStreamActivity.toolbar.setVisibility(View.VISIBLE);
                    imgclosefullscreen.setVisibility(View.GONE);
                    isfullscreen = true;
                }
            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Recording is offered only while playback is not stopped and, below, only while
                // playing.
                if (imgopenstop.getVisibility() == View.GONE) {
                    String rootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                    File root = new File(rootPath);
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    if (mMediaPlayer.isPlaying() == true) {

                        if (isRecord == true) {
                            //bat dau ghi


                            if (tvthongbao.getVisibility() == View.VISIBLE) {
                                // A visible status line means the video is not showing yet, so
                                // recording is refused.
                                Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                                llrecord.setVisibility(View.GONE);
                            } else {
                                // LibVLC records into the folder; the RecordChanged event reports
                                // the saved path when recording stops.
                                mMediaPlayer.record(rootPath);
                                record.setColorFilter(Color.RED);
                                llrecord.setVisibility(View.VISIBLE);
                                recordfull.setColorFilter(Color.RED);
                                isRecord = false;
                                // The record state is also stored under "recordplayback" in
                                // CacheMemory.
                                CacheMemory.getInstance().addStateRecord("recordplayback",isRecord);
                            }

                        } else {
                            //dung ghi
                            mMediaPlayer.record(null);
                            // record(null) above ends the recording.
                            isRecord = true;
                            record.setColorFilter(Color.WHITE);
                            recordfull.setColorFilter(Color.WHITE);
                            llrecord.setVisibility(View.GONE);
                            CacheMemory.getInstance().addStateRecord("recordplayback",isRecord);
                        }
                    } else {
                        Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                }

            }

        });
        // Same toggle from the full control bar, without the playing check.
        recordfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imgopenstop.getVisibility() == View.GONE) {
                    String rootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                    File root = new File(rootPath);
                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    if (isRecord == true) {
                        if (tvthongbao.getVisibility() == View.VISIBLE) {
                            Toast.makeText(getContext(), "Không thể ghi hình", Toast.LENGTH_SHORT).show();
                            llrecord.setVisibility(View.GONE);
                        } else {
                            //bat dau ghi
                            mMediaPlayer.record(rootPath);
                            record.setColorFilter(Color.RED);
                            llrecord.setVisibility(View.VISIBLE);
                            recordfull.setColorFilter(Color.RED);
                            isRecord = false;
                            CacheMemory.getInstance().addStateRecord("recordplayback",isRecord);
                        }

                    } else {
                        //dung ghi
                        mMediaPlayer.record(null);
                        isRecord = true;
                        record.setColorFilter(Color.WHITE);
                        recordfull.setColorFilter(Color.WHITE);
                        llrecord.setVisibility(View.GONE);
                        CacheMemory.getInstance().addStateRecord("recordplayback",isRecord);
                    }
                }
                else {
                    Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Turns automatic reloads back on for date and camera changes, then reloads: directly when
        // ll1 shows the check passed, otherwise through checkCameraWork first.
        btnreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabStreamActivity.checkAutoLoadPlayBack=true;
                if(ll1.getVisibility()==View.VISIBLE){
                    getImageTooltip(convertDate(tvdate.getText().toString()));
                    getListPlayBack(serialSelected, convertDate(tvdate.getText().toString()), CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                }
                else {
                    checkCameraWork(serialSelected);
                    getImageTooltip(convertDate(tvdate.getText().toString()));
                }
                Log.d("getPlayBack", CacheMemory.getInstance().getCacheMemoryCar("carthree") + "/" +serialSelected);

            }
        });
        // The chart's x runs 0..48, two units per hour. Each handler takes the midpoint of the
        // visible range and halves it to hours, rounded to four decimals.
        linechart.setOnChartGestureListener(new OnChartGestureListener() {

            // Drag start: cancels everything pending, stops the player when not recording, opens
            // the tooltip and fills it for the current position.
            @SuppressLint("ResourceAsColor")
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
                    lastPerformedGesture) {
                // Example: a visible range of 26..28 gives a midpoint of 27 and a position of
                // 13.5, i.e. 13:30.
                centerrealtime= (float) ((linechart.getHighestVisibleX()+linechart.getLowestVisibleX())/2) ;
                centerrealtime=centerrealtime/2;
                centerrealtime = Math.round(centerrealtime * 10000.0f) / 10000.0f;
                // Records in CacheMemory that the position has been updated.
                CacheMemory.getInstance().addCameMeroryVitri("vitricapnhat",1);

                Log.d("LogStream", "Điểm bắt đầu: " +centerrealtime+"/"+convertfloattotime(centerrealtime));


                // Drops the pending delayed load, upload polls, Stopped reloads and keep-alive, so
                // nothing from the old position fires during the drag.
                handlecallscrollvideo.removeCallbacksAndMessages(null);
                handlePlaybackvideo.removeCallbacksAndMessages(null);
                handleError.removeCallbacksAndMessages(null);
                handlerMaintain.removeCallbacksAndMessages(null);
                // Restarting by dragging replaces the stopped state.
                imgopenstop.setVisibility(View.GONE);
                if (isRecord == true) {
                    llgetplayback.setVisibility(View.GONE);
                    spinkitfading.setVisibility(View.GONE);
                    spinkit.setVisibility(View.GONE);
                    tvthongbao.setTextColor(Color.WHITE);
                    tvthongbao.setVisibility(View.VISIBLE);
                    tvthongbao.setText("Nhấn thả để bắt đầu video...");
                    tvthongbao.setBackgroundColor(getResources().getColor(R.color.tooltiparrow));
                    // Stops the video without a reload.
                    if (mMediaPlayer != null&&mMediaPlayer.isPlaying()==true){
                        mMediaPlayer.stop();
                        isReloadPlayBack = false;

                    }
                }

                setUpTooltip(true);


                // danhsachkhongxemvideo holds start/end pairs of ranges without video
                for (int i = 0; i < danhsachkhongxemvideo.size(); i++) {
                    if(i<danhsachkhongxemvideo.size()-1){
                        // Gap marks are in chart units, so halving compares in hours; inside a gap
                        // the tooltip turns grey and hides its picture and time.
                        if (centerrealtime > convertvalueX(danhsachkhongxemvideo.get(i))/2
                                && centerrealtime < convertvalueX(danhsachkhongxemvideo.get(i + 1))/2) {
                            lltooltip.setBackgroundResource(R.drawable.bg_tooltip1);
                            imgthumbnail.setVisibility(View.INVISIBLE);
                            tvtimelinetooltip.setVisibility(View.INVISIBLE);

                            break;
                        }
                        i++;
                    }

                }

                // Position as "HHmm", e.g. 13:30 gives "1330", matched against each log image's
                // "HHmm".
                String gio=convertfloattotime(centerrealtime);
                String output = gio.replace(":", "");
                for (int i = 0; i < mArrayImage.size(); i++) {
                    String a = mArrayImage.get(i).getTimeUpdate().split("T")[1];
                    String gio1 = a.split(":")[0];
                    String phut1 = a.split(":")[1];
                    String output1 = gio1 + phut1;
                    String URL1 = String.format("%s?companyId=%s&url=%s&api_key=%s",
                            Url.GetImageTaiXe(getContext()), FeatureActivity.companySelected.getId(), mArrayImage.get(i).getImagePath(), MyApp.token);
                    // A log image from the same minute is shown and remembered under
                    // "layhinhgannhat"; non-matching images load the last remembered one through
                    // attachImage.
                    if(output1.indexOf(output)>-1){

                        Log.d("PlayBack",mArrayImage.get(i).getImagePath());
                        Picasso.get().load(URL1).into(imgthumbnail);
                        CacheMemory.getInstance().addCacheMemoryCar("layhinhgannhat",mArrayImage.get(i).getImagePath());

                    }
                    else {
                        Picasso.get().load(attachImage(FeatureActivity.companySelected.getId(),CacheMemory.getInstance().getCacheMemoryCar("layhinhgannhat"))).into(imgthumbnail);
                    }

                }
                // Pairs are (later, earlier), so a position lies inside a stretch without images
                // when it is below the first and above the second.
                if(cackhoangkhongcohinh.size()>0) {
                    for (int i = 0; i < cackhoangkhongcohinh.size(); i++) {
                        if (i < cackhoangkhongcohinh.size() - 1) {
                            // Example: the pair "1020","1005" and position "1012" show the
                            // placeholder picture.
                            if (Integer.valueOf(output) < Integer.valueOf(cackhoangkhongcohinh.get(i))&&Integer.valueOf(output) > Integer.valueOf(cackhoangkhongcohinh.get(i+1))) {
                                Picasso.get().load(R.drawable.photo_camera__enable).into(imgthumbnail);
                                break;
                            }
                            i++;
                        }
                    }
                }


                tvtimelinetooltip.setText(convertfloattotime(centerrealtime));


                // A new drag starts a fresh upload poll count.
                timestamp1 = 0;
            }

            // Drag end: writes the position to the time label, closes the tooltip and, unless
            // recording, schedules the load 3 s later so a quick follow-up drag can cancel it.
            @SuppressLint("ResourceAsColor")
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture
                    lastPerformedGesture) {
                centerrealtime= (float) ((linechart.getHighestVisibleX()+linechart.getLowestVisibleX())/2);
                centerrealtime=centerrealtime/2;
                centerrealtime = Math.round(centerrealtime * 10000.0f) / 10000.0f;
                Log.d("LogStream", "Điểm kết thúc: " +centerrealtime+"/"+convertfloattotime(centerrealtime));

                // The label written here is what the delayed load parses back into epoch seconds.
                tvdateline.setText(convertfloattotime(centerrealtime)+" "+tvdate.getText());
                tooltip.dismiss();
                // After 3 s without a new drag, stops the player without reload and asks
                // playBackLineChart to load the position.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()==true){
                            Log.d("getPlayBack","Dừng video này " +URL_MAIN);
                            mMediaPlayer.stop();
                            isReloadPlayBack = false;
                        }
                        playBackLineChart(centerrealtime,cameraSelected,serialSelected,convertDatetimeToInt(tvdateline.getText().toString()),0);
                    }
                };
                // While recording, the drag is not loaded and the user is told to stop recording
                // and drag again.
                if (isRecord ==false){
                    //Alert co ghi hinh
                    new AlertDialog.Builder(getContext())
                            .setTitle("Record/Ghi hình")
                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt ghi hình sau đó thực hiện thao tác vuốt lại để tải video mới.")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }
                            ).show();
                }
                else{
                    spinkit.setVisibility(View.VISIBLE);
                    tvthongbao.setText("Đang kết nối thiết bị...");
                    tvthongbao.setBackgroundColor(getResources().getColor(R.color.tooltiparrow));
                    // The pending load sits on handlecallscrollvideo, which the next drag start
                    // clears.
                    handlecallscrollvideo.postDelayed(runnable, 3000);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            // Single tap only logs the gap and video pairs.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                for (int i = 0; i < danhsachkhongxemvideo.size(); i=i+2) {
                    if(i<danhsachkhongxemvideo.size()-1) {
                        Log.d("VanDeVeHinh", danhsachkhongxemvideo.get(i) + "-" + danhsachkhongxemvideo.get(i + 1));
                    }
                }
                for (int i = 0; i < danhsachxemvideo.size(); i=i+2) {
                    if(i<danhsachxemvideo.size()-1) {
                        Log.d("VanDeVeHinh", danhsachxemvideo.get(i) + "---" + danhsachxemvideo.get(i + 1));
                    }
                }

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float
                    velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            // While dragging, updates the label and tooltip live, clamped to 0..24 hours.
            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                centerrealtime= (float) ((linechart.getHighestVisibleX()+linechart.getLowestVisibleX())/2);
                centerrealtime=centerrealtime/2;
                centerrealtime = Math.round(centerrealtime * 10000.0f) / 10000.0f;



                if(centerrealtime<=0f){
                    centerrealtime=0f;
                }
                else if(centerrealtime>=24){
                    // Không được xuốn dưới 00 h và không đc lên 24h
                    centerrealtime=24f;
                }
                tvdateline.setText(convertfloattotime(centerrealtime)+" "+tvdate.getText());
                // Check có video tại vị trí đang xem không
                for (int i = 0; i < danhsachxemvideo.size(); i++) {
                    // Inside a video pair: normal tooltip with picture and time.
                    if(i<danhsachxemvideo.size()-1){
                        if (centerrealtime > convertvalueX(danhsachxemvideo.get(i))/2
                                && centerrealtime < convertvalueX(danhsachxemvideo.get(i + 1))/2) {
                            lltooltip.setBackgroundResource(R.drawable.bg_tooltip);
                            imgthumbnail.setVisibility(View.VISIBLE);
                            tvtimelinetooltip.setVisibility(View.VISIBLE);

                            break;
                        }
                        i++;
                    }

                }
                // The gap check runs second, so at a gap it overrides the styling set above.
                for (int j = 0; j < danhsachkhongxemvideo.size(); j++) {
                    if(j<danhsachkhongxemvideo.size()-1) {
                        if (centerrealtime > convertvalueX(danhsachkhongxemvideo.get(j)) / 2
                                && centerrealtime < convertvalueX(danhsachkhongxemvideo.get(j + 1)) / 2) {
                            lltooltip.setBackgroundResource(R.drawable.bg_tooltip1);
                            imgthumbnail.setVisibility(View.INVISIBLE);
                            tvtimelinetooltip.setVisibility(View.INVISIBLE);

                            break;
                        }
                        j++;
                    }
                }
                tvtimelinetooltip.setText(convertfloattotime(centerrealtime));
                String gio=convertfloattotime(centerrealtime);
                String output = gio.replace(":", "");
                // Unlike drag start, a position without a matching image keeps the previous
                // thumbnail.
                for (int i = 0; i < mArrayImage.size(); i++) {
                    String a = mArrayImage.get(i).getTimeUpdate().split("T")[1];
                    String gio1 = a.split(":")[0];
                    String phut1 = a.split(":")[1];
                    String output1 = gio1 + phut1;
                    String URL1 = String.format("%s?companyId=%s&url=%s&api_key=%s",
                            Url.GetImageTaiXe(getContext()), FeatureActivity.companySelected.getId(), mArrayImage.get(i).getImagePath(), MyApp.token);
                    if(output1.indexOf(output)>-1){
                        Picasso.get().load(URL1).into(imgthumbnail);
                        CacheMemory.getInstance().addCacheMemoryCar("layhinhgannhat",mArrayImage.get(i).getImagePath());
                    }

                }
                // Inside a long stretch without log images the placeholder is loaded and the
                // handler returns.
                for (int i = 0; i < cackhoangkhongcohinh.size(); i++) {
                    if(i<cackhoangkhongcohinh.size()-1) {
                        if (Integer.parseInt(output) < Integer.parseInt(cackhoangkhongcohinh.get(i))&&Integer.parseInt(output) > Integer.parseInt(cackhoangkhongcohinh.get(i+1))) {
                            Picasso.get().load(R.drawable.photo_camera__enable).into(imgthumbnail);
                            return;
                        }
                        i++;
                    }


                }


            }
        });

    }

    /**
     * Builds the image URL for a stored log image path through Url.server, with the company id and
     * the session token as api_key.
     */
    private String attachImage(int idcompany, String imageToolTip) {
        return Url.server("http://routecamera.example/api/Image/GetImageTaiXe") + "?companyId=" + idcompany + "&url=" + imageToolTip + "&api_key=" +MyApp.token;
    }

    /**
     * Validates the picked date and, unless it lies in the future, applies it and reloads. The
     * pick is parsed as local midnight and compared with now; compareTo returns -1 only for a
     * later day, so today passes. While cameraSelected is -1 nothing is applied.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        String selectedTime = sdf.format(myCalendar.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date strDate = dateFormat.parse(convertDate(selectedTime));

            Date currentDate = new Date();

            Log.d("getPlayBack", "" + currentDate.compareTo(strDate));

            if (currentDate.compareTo(strDate) != -1) {
                if (cameraSelected != -1) {
                    timeDialog = sdf.format(myCalendar.getTime());
                    tvdate.setText(timeDialog);
                    // The three visibility checks run independently: the retry button, the full
                    // control bar and the loading spinner each trigger a reload when visible.
                    if (btnreload.getVisibility() == View.VISIBLE) {
                        tvlinechartName.setText("");
                        // Pending polls, reloads, keep-alive and delayed loads are dropped before
                        // the new day loads.
                        handleError.removeCallbacksAndMessages(null);
                        handlePlaybackvideo.removeCallbacksAndMessages(null);
                        handlerMaintain.removeCallbacksAndMessages(null);
                        handlecallscrollvideo.removeCallbacksAndMessages(null);
                        // Stopping with reload off keeps the Stopped event from asking for the old
                        // day again.
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                            isReloadPlayBack = false;
                        }
                        // TabStreamActivity.checkAutoLoadPlayBack can switch automatic reloads
                        // off; btnreload turns them on again.
                        if (TabStreamActivity.checkAutoLoadPlayBack){
                            // ll1 hidden means the conflict check has not passed for this car yet.
                            if (ll1.getVisibility() == View.GONE) {
                                checkCameraWork(serialSelected);
                                getImageTooltip(convertDate(tvdate.getText().toString()));
                            } else {
                                getListPlayBack(serialSelected, convertDate(sdf.format(myCalendar.getTime())), CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                                getImageTooltip(convertDate(tvdate.getText().toString()));
                            }
                        }

                    }
                    if (llcontrolviewfull.getVisibility() == View.VISIBLE) {
                        tvlinechartName.setText("");
                        handleError.removeCallbacksAndMessages(null);
                        handlePlaybackvideo.removeCallbacksAndMessages(null);
                        handlerMaintain.removeCallbacksAndMessages(null);
                        handlecallscrollvideo.removeCallbacksAndMessages(null);
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                            isReloadPlayBack = false;
                        }
                        if(TabStreamActivity.checkAutoLoadPlayBack){
                            if (ll1.getVisibility() == View.GONE) {
                                checkCameraWork(serialSelected);
                                getImageTooltip(convertDate(tvdate.getText().toString()));
                            } else {
                                getListPlayBack(serialSelected, convertDate(sdf.format(myCalendar.getTime())), CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                                getImageTooltip(convertDate(tvdate.getText().toString()));
                            }
                        }
                    }
                    if (skloading.getVisibility() == View.VISIBLE) {
                        tvlinechartName.setText("");
                        // While the list is still loading, only its pending retries are cancelled.
                        handlerlistplayback.removeCallbacksAndMessages(null);
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                            isReloadPlayBack = false;
                        }
                        if (TabStreamActivity.checkAutoLoadPlayBack){
                            if (ll1.getVisibility() == View.GONE) {
                                checkCameraWork(serialSelected);
                                getImageTooltip(convertDate(tvdate.getText().toString()));
                            } else {
                                getListPlayBack(serialSelected, convertDate(sdf.format(myCalendar.getTime())), CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                                getImageTooltip(convertDate(tvdate.getText().toString()));
                            }
                        }
                    }
                }
            }else{
                // A future date is refused and the previous valid date, or today, is restored.
                new AlertDialog.Builder(getContext())
                        .setTitle("Cảnh báo")
                        .setMessage("Ngày không hợp lệ. Vui lòng chọn lại!")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                 if (timeDialog.equals("")){
                                     tvdate.setText(getDate());
                                 }else{
                                     tvdate.setText(timeDialog);
                                 }
                            }
                        }).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills the company spinner with "id-name" entries and selects the current company. A new
     * choice switches FeatureActivity's company, clears the chart, stores the choice in
     * SharedPrefs and reloads cameras and device statuses; while recording the choice is reverted.
     */
    private void setUpChoseCompanyUI() {
        listCompanyName.clear();
        if (FeatureActivity.mListCompany != null) {
            for (CompanyInfo company : FeatureActivity.mListCompany) {
                listCompanyName.add(company.getId() + "-" + company.getName());
            }
        }

        spinnerCompanyhoAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        if (FeatureActivity.companySelected != null) {
            // Finds the current company's position; CompanyPosition keeps its old value when the
            // company is not listed.
            for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
                if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(i).getId()) {
                    FeatureActivity.CompanyPosition = i;
                }
            }
        }
        spinnerCompanyhoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spcompanyho.setAdapter(spinnerCompanyhoAdapter);
        spcompanyho.setSelection(FeatureActivity.CompanyPosition);
        spcompanyho.setTitle("Chọn công ty");
        spcompanyho.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                timestamp = 0;
                timestamp1 = 0;

                if (isRecord == false) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("Record/Ghi hình")
                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển công ty")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                    // Reverting the selection keeps the spinner in step with the company still in
                    // use.
                    spcompanyho.setSelection(FeatureActivity.CompanyPosition);
                } else {
                    FeatureActivity.CompanyPosition = spcompanyho.getSelectedItemPosition();
                    FeatureActivity.companySelected = FeatureActivity.mListCompany.get(i);
                    tvthongbao.setText("Chưa có dữ liệu");
                    tvthongbao.setBackgroundColor(Color.TRANSPARENT);
                    linechart.clear();
                    tvlinechartName.setText("");
                    tvdateline.setText("00:00" + " " + tvdate.getText());
                    // The choice is persisted so it survives a restart.
                    SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);
                    FeatureActivity.GroupPosition = 0;

                    getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
                    getDeviceStatus(FeatureActivity.companySelected.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the company's cameras (every caller here passes idGroup -1), keeps cars that have no
     * service pack or a non-zero one, caches them under CAMERA_KEY plus the company id and selects
     * the first car. HTTP 401 opens the session dialog.
     */
    private void getCameraByGroupId(int idcompany, int idGroup) {
        loadingcamera.startLoadingAlertDialog();
        ApiClient.getCameraByGroupId().getCameraByGroupId(MyApp.token, idcompany, idGroup)
                .enqueue(new Callback<CameraResponse>() {
                    @Override
                    public void onResponse(Call<CameraResponse> call, Response<CameraResponse> responsecamera) {

                            // Content rows are hidden first; the error panel then shows either the
                            // chosen car with a load button or the not-found message.
                            listCamera = new ArrayList<Camera>();
                            ll0.setVisibility(View.INVISIBLE);
                            ll2.setVisibility(View.GONE);
                            ll3.setVisibility(View.GONE);

                            llcontrolviewfull.setVisibility(View.GONE);
                            llerror.setVisibility(View.VISIBLE);

                              if(responsecamera.isSuccessful()){
                                  for (int i = 0; i < responsecamera.body().getData().size(); i++) {
                                      if (responsecamera.body().getData().get(i).getServicePack() != null) {
                                          // A pack whose data is 0 hides the car from the list.
                                          if (responsecamera.body().getData().get(i).getServicePack().getData() != 0) {
                                              listCamera.add(responsecamera.body().getData().get(i));
                                          }
                                      } else {
                                          listCamera.add(responsecamera.body().getData().get(i));
                                      }
                                  }
                                  // The cache lets onCreateView and the car picker reuse the list
                                  // without a request.
                                  CacheMemory.getInstance().addCacheMemoryCamera(CAMERA_KEY + idcompany, (ArrayList<Camera>) listCamera);


                                  if (listCamera.size() > 0) {
                                      CacheMemory.getInstance().addCacheMemoryCar("carthree", listCamera.get(0).getBs());
                                      // The first car and camera 0 become the selection; nothing
                                      // is loaded until the user presses the button.
                                      cameraSelected = 0;
                                      serialSelected = listCamera.get(0).getSerial();
                                      setSpinerCamera(listCamera.get(0).getBs());
                                      imgerror.setVisibility(View.GONE);
                                      skloading.setVisibility(View.GONE);
                                      tvshowthongbao.setText(Html.fromHtml("Đã chọn xe <b>" + CacheMemory.getInstance().getCacheMemoryCar("carthree") + "</b>"));
                                      btnreload.setVisibility(View.VISIBLE);

                                  } else {
                                      llerror.setVisibility(View.VISIBLE);
                                      skloading.setVisibility(View.GONE);
                                      imgerror.setVisibility(View.VISIBLE);
                                      btnreload.setVisibility(View.GONE);
                                      tvshowthongbao.setText("Không tìm thấy thiết bị");
                                  }


                              }else {
                                  if(responsecamera.code() == 401){
                                      ((BaseActivity) getActivity()).showDialogSessionConnect(getContext());
                                  }
                              }

                      loadingcamera.dissmissDialog();
                    }

                    @Override
                    public void onFailure(Call<CameraResponse> call, Throwable t) {
                        Log.d("LogStream", "" + t.getMessage());
                        loadingcamera.dissmissDialog();
                        // A timeout repeats the same request.
                        if ("timeout".equals(t.getMessage()))
                            getCameraByGroupId(idcompany, idGroup);
                        // An unknown host means no network: the activity's lost-connection dialog
                        // is shown.
                        if (t instanceof UnknownHostException) {
                            ((BaseActivity) getActivity()).showDialogLostConnect();
                        } else {
                            llcontrolviewfull.setVisibility(View.VISIBLE);
                            ll2.setVisibility(View.VISIBLE);
                            ll3.setVisibility(View.VISIBLE);

                            llerror.setVisibility(View.GONE);

                            Toast.makeText(getContext(), "Mất kết nối mạng", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }




    /**
     * Greys snapshot, record and full screen in the full control bar and tints stop, until the
     * player reports Playing.
     */
    public void controllDisable(){
        imgstop.setColorFilter(getContext().getResources().getColor(R.color.gray_mo));
        snapshotfull.setEnabled(false);
        snapshotfull.setImageResource(R.drawable.photo_camera__enable);
        recordfull.setEnabled(false);
        recordfull.setImageResource(R.drawable.record_enable);
        fullscreenfull.setEnabled(false);
        fullscreenfull.setImageResource(R.drawable.fullscreen_enable);
    }

    /**
     * Restores the full control bar; only the Playing event calls it.
     */
    public void controllEnable(){
        imgstop.setColorFilter(Color.WHITE);
        snapshotfull.setEnabled(true);
        snapshotfull.setImageResource(R.drawable.photo_camera_white);
        recordfull.setEnabled(true);
        recordfull.setImageResource(R.drawable.record);
        fullscreenfull.setEnabled(true);
        fullscreenfull.setImageResource(R.drawable.fullscreen);
    }

    /**
     * Repeats the playback request with duytri 1 for the same camera, device and time; the answer
     * is ignored, so the call only keeps the server session alive.
     */
    private void getPlayBackMaintain(int idcompany, String serial, int start_time, int end_time) {

        ApiClient2.getPlayback().getPlayback(MyApp.token, idcompany, serial, start_time, end_time, deviceName).enqueue(new Callback<PlayBackV2Response>() {
            @Override
            public void onResponse(Call<PlayBackV2Response> call, Response<PlayBackV2Response> response) {

            }

            @Override
            public void onFailure(Call<PlayBackV2Response> call, Throwable t) {


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Cancels every pending poll, reload and keep-alive, turns off the status-6 follow-up, resets
     * the record controls if recording, and stops the player with reloads disabled so its Stopped
     * event only hides the video.
     */
    @Override
    public void onStop() {
        super.onStop();
        handlerMaintain.removeCallbacksAndMessages(null);
        handlePlaybackvideo.removeCallbacksAndMessages(null);
        handlecallscrollvideo.removeCallbacksAndMessages(null);
        handlerlistplayback.removeCallbacksAndMessages(null);
        handleError.removeCallbacksAndMessages(null);
        checkstatus6 = false;
        if (isRecord == false) {
            Toast.makeText(getContext(), "Đã lưu vào thư muc: DCIM/Camera", Toast.LENGTH_SHORT).show();
            record.setColorFilter(Color.WHITE);
            recordfull.setColorFilter(Color.WHITE);
            llrecord.setVisibility(View.GONE);
            isRecord = true;
        }

        Log.d("getPlayBack", "Lấy lúc onStop " + hasRecord());

        if (mMediaPlayer != null)
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                isReloadPlayBack = false;
            }

        // Stores 3 under "FragmentPosition" in CacheMemory.
        CacheMemory.getInstance().addCameMeroryVitri("FragmentPosition", 3);//Đánh dấu vị trí fragment

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and then its LibVLC instance, both created in
        // onSurfaceTextureAvailable.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mLibVLC.release();
        }
    }

    /**
     * Requests playback for a position given in hours unless it lies inside a gap. Gap marks are
     * in chart units, so each is halved; comparisons are strict, so a position exactly on a
     * boundary, e.g. 9.0 with a gap 09:00–10:00, counts as playable.
     */
    @SuppressLint("ResourceAsColor")
    private void playBackLineChart(float hours, final int idcompany, String serial, int start_time, int end_time) {
        Log.d("PlayBackPro", hours + " Vô đây");
        if (hours <= 0) {
            spinkit.setVisibility(View.GONE);
            tvthongbao.setText("Không có video trong thời gian đã chọn vui lòng chọn thời gian khác");
            tvthongbao.setBackgroundColor(getResources().getColor(R.color.tooltiparrow));
        } else if (hours >= 24) {
            spinkit.setVisibility(View.GONE);
            tvthongbao.setText("Không có video trong thời gian đã chọn vui lòng chọn thời gian khác");
            tvthongbao.setBackgroundColor(getResources().getColor(R.color.tooltiparrow));
        }
        boolean checkloi = false;
        // Danh sách gồm các cặp mốc thời gian liên tiếp, nên duyệt theo bước 2
        for (int i = 0;i < danhsachkhongxemvideo.size();i++){
            if (i < danhsachkhongxemvideo.size() - 1){
                if (hours > (convertvalueX(danhsachkhongxemvideo.get(i)) / 2)
                        && hours < (convertvalueX(danhsachkhongxemvideo.get(i + 1)) / 2))
                {
                    Log.d("VanDeVeHinh",hours + "/" + (convertvalueX(danhsachkhongxemvideo.get(i)) / 2) + "/" + (convertvalueX(danhsachkhongxemvideo.get(i + 1)) / 2));
                    tvthongbao.setText("Không có video trong thời gian đã chọn vui lòng chọn thời gian khác");
                    tvthongbao.setBackgroundColor(getResources().getColor(R.color.tooltiparrow));
                    spinkit.setVisibility(View.GONE);
                    checkloi = true;
                    break;
                }
                i++;
            }
        }

        if (checkloi == false){
            // idcompany carries cameraSelected from the caller and is passed on as the camera.
            getPlayBack(idcompany, serial, start_time, end_time);
        }

    }

    /**
     * Asks the server to serve one camera's recording from an epoch second and handles every
     * status. Status 1 plays the returned stream and starts the 40 s keep-alive; 2 polls every 5 s
     * up to ten times while the device uploads; 4 shows the session-ended message; 5 and 6 report
     * other viewers, 6 also running checkCameraWorkCamera; any other status shows the server's
     * description.
     */
    private void getPlayBack(int camera, String device, int time, int duytri) {

        // Makes sure the chosen plate is cached, looking it up by serial.
        if (CacheMemory.getInstance().getCacheMemoryCar("carthree")==null){
            for (Camera camera1 : listCamera) {
                if (camera1.getSerial().equals(device)) {
                    CacheMemory.getInstance().addCacheMemoryCar("carthree",camera1.getBs());
                }
            }
        }

        // Hides the overlay and loading spinners before the answer decides what to show.
        showprogress.setVisibility(View.GONE);
        tvthongbao.setTextColor(Color.WHITE);
        spinkitfading.setVisibility(View.GONE);
        Log.d(TAG, camera + "/" + device + "/" + time + "/" + convertInttoDate(time));

        ApiClient2.getPlayback().getPlayback(MyApp.token, camera, device, time, duytri, deviceName).enqueue(new Callback<PlayBackV2Response>() {
            @Override
            public void onResponse(Call<PlayBackV2Response> call, Response<PlayBackV2Response> response) {
                Runnable runnableLoadPlayBack = new Runnable() {
                    @Override
                    public void run() {
                        getPlayBack(camera, device, time, duytri);
                    }
                };

                // Keeps the playback session alive every 40 seconds
                Runnable runnableKeepSessionConnect = new Runnable() {
                    @Override
                    public void run() {
                        Log.d("getPlayBack", "Chạy api duy trì " + camera + "/" + device + "/" + time + "/" + convertInttoDate(time));
                        getPlayBackMaintain(camera, device, time, 1);
                        // Reposts itself, so the keep-alive runs until handlerMaintain is cleared.
                        handlerMaintain.postDelayed(this, 40000);
                    }
                };

                // Any answer cancels a waiting upload poll, so polls never pile up.
                handlePlaybackvideo.removeCallbacksAndMessages(null);

                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        // From now on a Stopped event reloads this time.
                        isReloadPlayBack = true;

                        tvthongbao.setVisibility(View.VISIBLE);

                        PlayBackV2Response responseLink = response.body();
                        Log.d(TAG, "Phát video: " + responseLink.getUrl());
                        // The stream is opened over rtsp by replacing every "rtmp" in the returned
                        // address.
                        URL_MAIN = responseLink.getRtmp().replace("rtmp", "rtsp");

                        media = new Media(mLibVLC, Uri.parse(URL_MAIN));
                        mMediaPlayer.setMedia(media);
                        // The player holds its own reference to the media, so the local one is
                        // released right away.
                        media.release();
                        mMediaPlayer.play();

                        tvthongbao.setVisibility(View.GONE);
                        spinkit.setVisibility(View.GONE);
                        llgetplayback.setVisibility(View.GONE);
                        media.setEventListener(new IMedia.EventListener() {
                            @Override
                            public void onEvent(IMedia.Event event) {
                                switch (event.type) {
                                    case IMedia.Event.ParsedChanged:
                                        Log.d(TAG, "Parse Change " + event.getParsedStatus());
                                        break;
                                    case IMedia.Event.DurationChanged:
                                        Log.d(TAG, "Durationchanged ");
                                        break;
                                    case IMedia.Event.MetaChanged:
                                        Log.d(TAG, "Metachange ");
                                        break;
                                    case IMedia.Event.StateChanged:
                                        Log.d(TAG, "StateChange ");
                                        break;
                                    case IMedia.Event.SubItemAdded:
                                        Log.d(TAG, "SubItemAdd");
                                        break;
                                    case IMedia.Event.SubItemTreeAdded:
                                        Log.d(TAG, "SubItem Tree Add ");
                                        break;
                                }
                            }
                        });

                        textureview.setVisibility(View.VISIBLE);

                        // The first keep-alive fires 40 s after playback starts.
                        handlerMaintain.postDelayed(runnableKeepSessionConnect, 40000);

                        // A successful play resets the upload poll count.
                        timestamp1 = 0;
                    } else if (response.body().getStatus() == 2) {
                        // The device is still uploading the video: poll again, at most 10 times

                        tvthongbao.setVisibility(View.VISIBLE);
                        tvthongbao.setText("Đang tải video từ thiết bị. Xin vui lòng chờ!");
                        spinkitfading.setVisibility(View.GONE);
                        spinkit.setVisibility(View.VISIBLE);
                        llgetplayback.setVisibility(View.GONE);
                        imgopenstop.setVisibility(View.GONE);

                        // Ten polls 5 s apart allow about 50 s of uploading before the timeout
                        // message.
                        if (timestamp1 < 10) {
                            timestamp1++;
                            handlePlaybackvideo.postDelayed(runnableLoadPlayBack, 5000);
                        } else {
                            handlePlaybackvideo.removeCallbacksAndMessages(null);
                            spinkit.setVisibility(View.GONE);
                            llgetplayback.setVisibility(View.VISIBLE);
                            btndetail.setVisibility(View.GONE);
                            tvthongbao.setText("Quá thời gian tải video. Vui lòng chọn lại!");
                            llrecord.setVisibility(View.GONE);
                            record.setColorFilter(Color.WHITE);
                            recordfull.setColorFilter(Color.WHITE);
                            timestamp1 = 0;
                        }

                    } else if (response.body().getStatus() == 4) {
                        // Final statuses reset the poll count and the record controls and offer
                        // the retry row.
                        timestamp1 = 0;
                        spinkit.setVisibility(View.GONE);
                        btndetail.setVisibility(View.GONE);
                        tvthongbao.setVisibility(View.VISIBLE);
                        llgetplayback.setVisibility(View.VISIBLE);
                        tvthongbao.setText("Đã hết phiên xem lại. Vui lòng chọn tiếp để xem!");
                        llrecord.setVisibility(View.GONE);
                        record.setColorFilter(Color.WHITE);
                        recordfull.setColorFilter(Color.WHITE);
                    } else if (response.body().getStatus() == 5) {
                        // Names the device holding the playback: device, address without its first
                        // seven characters and the first four token characters.
                        UserWatchingPlayBack userWatchingPlayBack = response.body().getUserWatchingPlayBack();
                        String endUserDevice_token = "[" + userWatchingPlayBack.getEndUserDevice() + "; " + userWatchingPlayBack.getIp().substring(7, userWatchingPlayBack.getIp().toString().length()) + "; "
                                + userWatchingPlayBack.getToken().substring(0, 4) + "_]";

                        timestamp1 = 0;
                        spinkit.setVisibility(View.GONE);
                        tvthongbao.setVisibility(View.VISIBLE);
                        llgetplayback.setVisibility(View.VISIBLE);
                        tvthongbao.setText("Do giới hạn phần cứng và đường truyền nên tại 1 thời điểm không thể cùng lúc Xem lại trên 2 thiết bị. Danh sách thiết bị đang xem: " + endUserDevice_token);
                        btndetail.setVisibility(View.GONE);
                        llrecord.setVisibility(View.GONE);
                        record.setColorFilter(Color.WHITE);
                        recordfull.setColorFilter(Color.WHITE);

                    } else if (response.body().getStatus() == 6) {
                        timestamp1 = 0;
                        spinkit.setVisibility(View.GONE);
                        tvthongbao.setVisibility(View.VISIBLE);
                        llgetplayback.setVisibility(View.VISIBLE);
                        btndetail.setVisibility(View.GONE);
                        llrecord.setVisibility(View.GONE);
                        record.setColorFilter(Color.WHITE);
                        recordfull.setColorFilter(Color.WHITE);
                        tvthongbao.setText("Do giới hạn phần cứng và đường truyền. " + response.body().getDescription());
                        Log.d(TAG, "Bao nhiêu cái vô đây: " + camera);
                        // checkstatus6 is true until onStop, so the follow-up check runs only
                        // while the fragment is in use.
                        if (checkstatus6) {
                            checkCameraWorkCamera(device);
                        }

                    } else {
                        timestamp1 = 0;
                        spinkit.setVisibility(View.GONE);
                        tvthongbao.setVisibility(View.VISIBLE);
                        llgetplayback.setVisibility(View.VISIBLE);
                        btndetail.setVisibility(View.GONE);
                        tvthongbao.setText(response.body().getDescription());
                        llrecord.setVisibility(View.GONE);
                        record.setColorFilter(Color.WHITE);
                        recordfull.setColorFilter(Color.WHITE);
                    }

                } else if (response.code() == 401) {
                    ((BaseActivity) getActivity()).showDialogSessionConnect(getContext());
                }
            }

            @Override
            public void onFailure(Call<PlayBackV2Response> call, java.lang.Throwable t) {
                Log.d("LogStream", "getPlayBack: " + t.getMessage());
                // A timeout only cancels waiting polls and shows no message.
                if ("timeout".equals(t.getMessage())) {
                    handlePlaybackvideo.removeCallbacksAndMessages(null);
                } else {
                    tvthongbao.setText("Gặp sự cố trong quá trình tải video. Vui lòng kiểm tra đường truyền hoặc thiết bị!");
                }
            }
        });
    }

    /**
     * Shows a 10-second countdown and then requests playback again at the time label's position;
     * it runs after the live stream of the selected camera was stopped.
     */
    private void dialogCountDown() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_countdown_dialog, null);
        TextView tvcontent = dialogView.findViewById(R.id.tvcontent);
        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + 10 + "</font></b> giây để thiết bị hoàn tất cập nhật!"));
        dialog.setView(dialogView);
        dialog.setTitle("Thành công");
        dialog.setCancelable(false);
        androidx.appcompat.app.AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        if (alertDialog.isShowing()) {
            // Counts down once a second, then reloads the playback
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Ticks once a second by reposting itself while seconds remain.
                    if (countdown > 0) {
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + countdown + "</font></b> giây để thiết bị hoàn tất cập nhật!"));
                        handlercountdown.postDelayed(this, 1000);
                    } else {
                        // Resets the shared counter for the next dialog before reloading.
                        countdown = 10;
                        handlercountdown.removeCallbacks(this);
                        alertDialog.dismiss();
                        getPlayBack(cameraSelected, serialSelected, convertDatetimeToInt(tvdateline.getText().toString()), 0);
                    }
                }
            };

            handlercountdown.postDelayed(runnable, 1000);
        }
    }

    /**
     * Asks the server to stop one camera's live stream and ignores the answer.
     */
    private void stopPlayStream(String serial, int camera) {
        ApiClient2.getPlayback().StopStream(MyApp.token, serial, camera).enqueue(new Callback<StopStreamResponse>() {
            @Override
            public void onResponse(Call<StopStreamResponse> call, Response<StopStreamResponse> response) {
                if (response.isSuccessful()) {
                    response.body().getStatus();
                }
            }
            @Override
            public void onFailure(Call<StopStreamResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Stops one camera's live stream. For the selected camera, success starts dialogCountDown and
     * a refusal lists the other devices still watching, with the first eight token characters.
     */
    private void stopPlayStream(String serial, int camera, DialogInterface se) {
        ApiClient2.getPlayback().StopStream(MyApp.token, serial, camera).enqueue(new Callback<StopStreamResponse>() {
            @Override
            public void onResponse(Call<StopStreamResponse> call, Response<StopStreamResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        // Only the selected camera's answer drives the dialog, so stopping every
                        // camera of a car shows one countdown.
                        if (camera == cameraSelected) {
                            dialogCountDown();
                        }
                    } else {
                        if (camera == cameraSelected) {
                            List<PersonDevice> personDevices = response.body().getPersonDevices();

                            String s = "";

                            for (int i = 0; i < personDevices.size(); i++) {
                                s += " \n\n" + (i + 1) + ") " + personDevices.get(i).getEndUserDevice() + "; " + personDevices.get(i).getIp().substring(7, personDevices.get(i).getIp().toString().length()) + "; "
                                        + personDevices.get(i).getToken().substring(0, 8) + "*****";
                            }

                            new AlertDialog.Builder(getContext())
                                    .setTitle("Thất bại")
                                    .setMessage("Phát hiện " + personDevices.size() + " thiết bị khác đang xem. Không thể chuyển sang chế độ xem lại xe " + CacheMemory.getInstance().getCacheMemoryCar("carthree") + ". \n\n\nDanh sách thiết bị đang xem: \n " + s)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    }).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StopStreamResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Loading state: hides the content rows and every action button and shows the spinner inside
     * the error panel.
     */
    public void setUpGUILoad(){
        ll0.setVisibility(View.GONE);
        ll2.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);
        llcontrolviewfull.setVisibility(View.GONE);
        llerror.setVisibility(View.VISIBLE);
        imgerror.setVisibility(View.GONE);
        skloading.setVisibility(View.VISIBLE);
        btnchuyen.setVisibility(View.GONE);
        btnreload.setVisibility(View.GONE);
        btnxemthoigiancovideo.setVisibility(View.GONE);
    }

   /**
    * Loads the recorded intervals of a device for one yyyy-MM-dd day. Status 1 with intervals
    * fetches the service pack, shows the player rows and builds the timeline; no intervals shows
    * the not-found message. Status 2 retries every 3 s up to ten times; other statuses show the
    * server's description, and an HTTP error shows the bare error panel.
    */
   private void getListPlayBack(String carnumber, String time,String Bs) {
       Log.d(TAG, "thoiwf gian la: " + time + "/" + carnumber+"/"+Bs);
       setUpGUILoad();
        tvshowthongbao.setText(Html.fromHtml("Đang tải danh sách video từ thiết bị <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>"));

        // Drops the int lists kept from the previous load.
        dsxemint.clear();
        dsxemintdaloc.clear();
        textureview.setVisibility(View.GONE);
        spinkitfading.setVisibility(View.GONE);
        spinkit.setVisibility(View.GONE);
        // Removes the "loadimg" entry from CacheMemory before the new list arrives.
        CacheMemory.getInstance().removeCacheMemoryVitri("loadimg");
        Call<PlayBackResponse> call = ApiClient2.getPlayback().getListPlayback(MyApp.token, carnumber, time);
        call.enqueue(new Callback<PlayBackResponse>() {
            @Override
            public void onResponse(Call<PlayBackResponse> call, Response<PlayBackResponse> response) {
                // The old intervals and chart points are dropped before the answer is read.
                videoIntervals.clear();
                l.clear();
                // retries the list request while the device is still preparing it
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        getListPlayBack(carnumber, time,Bs);
                    }
                };

                if (response.isSuccessful()) {
                    PlayBackData playBackData = response.body().getData();

                    if (response.body().getStatus() == 1) {
                        videoIntervals = playBackData.getVideoInterval();
                        timestamp = 0;
                        if (videoIntervals != null) {
                            if (videoIntervals.size() > 0) {
                                // A detached fragment ignores the answer.
                                if (getActivity() == null) {
                                    return;
                                } else {
                                    // The service pack label is refreshed alongside the new
                                    // timeline.
                                    searchDevice(carnumber);
                                    ll0.setVisibility(View.VISIBLE);
                                    ll2.setVisibility(View.VISIBLE);
                                    ll3.setVisibility(View.VISIBLE);
                                    ll0_bs.setVisibility(View.VISIBLE);
                                    lldisplay.setVisibility(View.VISIBLE);
                                    relative.setVisibility(View.VISIBLE);
                                    relative.setBackgroundColor(Color.BLACK);
                                    llcontrolviewfull.setVisibility(View.VISIBLE);
                                    llerror.setVisibility(View.GONE);
                                    setUpTimeLine(videoIntervals,Bs);
                                    Log.d("LoiNayKhoQua","status1");
                                }
                            } else {
                                ll0.setVisibility(View.GONE);
                                ll2.setVisibility(View.GONE);
                                ll3.setVisibility(View.GONE);
                                lldisplay.setVisibility(View.GONE);
                                relative.setVisibility(View.INVISIBLE);
                                relative.setBackgroundColor(Color.WHITE);
                                llcontrolviewfull.setVisibility(View.GONE);
                                llerror.setVisibility(View.VISIBLE);
                                btnreload.setVisibility(View.VISIBLE);
                                btnreload.setText(getString(R.string.reload));
                                imgerror.setVisibility(View.GONE);
                                tvshowthongbao.setText("Không tìm thấy dữ liệu từ xe " + Bs + " trong ngày và camera đã chọn!");
                            }
                        } else {
                            ll0.setVisibility(View.GONE);
                            ll2.setVisibility(View.GONE);
                            ll3.setVisibility(View.GONE);
                            lldisplay.setVisibility(View.GONE);
                            relative.setVisibility(View.INVISIBLE);
                            relative.setBackgroundColor(Color.WHITE);
                            llcontrolviewfull.setVisibility(View.GONE);
                            llerror.setVisibility(View.VISIBLE);
                            btnreload.setVisibility(View.VISIBLE);
                            btnreload.setText(getString(R.string.reload));
                            imgerror.setVisibility(View.GONE);
                            tvshowthongbao.setText("Không tìm thấy dữ liệu từ xe " + Bs + " trong ngày và camera đã chọn!");
                        }
                    } else if(response.body().getStatus()==2){
                        Log.d("LoiNayKhoQua","status2");
                        // Ten retries 3 s apart allow about 30 s for the device to prepare the
                        // list.
                        if(timestamp<10){
                            timestamp++;
                            handlerlistplayback.postDelayed(runnable,3000);
                        }else{
                            imgerror.setVisibility(View.VISIBLE);
                            tvshowthongbao.setText("Không tìm thấy dữ liệu từ xe " + Bs);
                            skloading.setVisibility(View.GONE);
                            btnreload.setVisibility(View.VISIBLE);
                            btnreload.setText(getString(R.string.reload));
                            timestamp = 0;
                            ll2.setVisibility(View.GONE);
                            ll3.setVisibility(View.GONE);
                            ll0_bs.setVisibility(View.INVISIBLE);
                            llcontrolviewfull.setVisibility(View.GONE);
                            llerror.setVisibility(View.VISIBLE);
                            loadingdata.dissmissDialog();
                        }
                    } else {
                        Log.d("LoiNayKhoQua","status1 trường hợp khác");
                        imgerror.setVisibility(View.VISIBLE);
                        tvshowthongbao.setText(Html.fromHtml("Xe <b>"+Bs+"</b>: "+response.body().getDescription()));
                        skloading.setVisibility(View.GONE);
                        btnreload.setVisibility(View.VISIBLE);
                        if(getActivity()!=null) {
                            btnreload.setText(getString(R.string.reload));
                        }
                        timestamp = 0;
                        loadingdata.dissmissDialog();
                        ll2.setVisibility(View.GONE);
                        ll3.setVisibility(View.GONE);
                        llcontrolviewfull.setVisibility(View.GONE);
                        llerror.setVisibility(View.VISIBLE);
                        loadingdata.dissmissDialog();
                    }
                } else {
                    Log.d("LogStream", "Loi xac thuc: " + response.message());
                    ll2.setVisibility(View.GONE);
                    ll3.setVisibility(View.GONE);
                    llcontrolviewfull.setVisibility(View.GONE);
                    llerror.setVisibility(View.VISIBLE);
                    loadingdata.dissmissDialog();
                }
            }

            @Override
            public void onFailure(Call<PlayBackResponse> call, Throwable t) {
                Log.d("VanDeVeHinh","getListPlayBack "+t.getMessage());
                // A network failure only toasts; the loading panel stays as it was.
                Toast.makeText(getContext(), "Mất kết nối mạng. Vui lòng kiểm tra lại đường truyền!", Toast.LENGTH_SHORT).show();
                loadingdata.dissmissDialog();
            }
        });
    }

    /**
     * Builds the camera choices of one plate and wires both camera spinners. ll1 becomes
     * invisible, so the next load for this car runs the conflict check first.
     */
    private void setSpinerCamera(String bienso) {
        if (getActivity() == null) {
            return;
        }
        ll1.setVisibility(View.INVISIBLE);
        tvdisplaybienso.setText(bienso);
        namcam.clear();
        for(Camera camera:listCamera){
            if(camera.getBs().equals(bienso)){
                // Reads the car's first camera group: cameras from value are taken first, then
                // from error until maxcount is reached, each converted from 1-based to 0-based.
                int maxcount=camera.getCameras().get(0).getMaxcount();
                List<Integer> dsonline = camera.getCameras().get(0).getValue();
                List<Integer> dsoffline = camera.getCameras().get(0).getError();

                // Example: maxcount 4, value [1,3] and error [2,4] give [0,2,1,3], sorted to
                // [0,1,2,3] and shown as Camera 1–4. When value holds more than maxcount entries,
                // no camera is added.
                if(maxcount == dsonline.size()){
                    for (int it =0;it<dsonline.size();it++){
                        namcam.add(dsonline.get(it)-1);
                    }
                } else if(maxcount > dsonline.size()){
                    // With value empty, error must hold at least maxcount entries.
                    if(dsonline.size()==0){
                        for(int it=0;it<maxcount;it++){
                            namcam.add(dsoffline.get(it)-1);
                        }
                    }else {
                        for (int it = 0; it < dsonline.size(); it++) {
                            namcam.add(dsonline.get(it) - 1);
                        }
                        int sumcamoff = maxcount - dsonline.size();
                        for (int it = 0; it < sumcamoff; it++) {
                            namcam.add(dsoffline.get(it) - 1);
                        }
                    }
                }
            }
        }
        // Ascending order; the subtraction is exact for numbers this small.
        Collections.sort(namcam, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs - rhs;
            }
        });
        ArrayList<String> spinnerArray = new ArrayList<>();
        for (int it = 0; it < namcam.size(); it++){
            spinnerArray.add("Camera " + (namcam.get(it) + 1));
        }
        // Both spinners share one adapter, so their positions refer to the same namcam order.
        spinnerCameraAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spinnerCameraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spcamera.setAdapter(spinnerCameraAdapter);
        spinner.setAdapter(spinnerCameraAdapter);

        // The visible camera spinner maps the position through namcam and, while auto-reload is
        // on, reloads for the current plate in whichever of the three states is showing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getChildAt(0).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ((TextView) parent.getChildAt(0)).setTextSize(14);
                ((TextView) parent.getChildAt(0)).setPadding(0, 0, 0, 3);
                Log.d("PlayBackPro","chon camera "+TabStreamActivity.checkAutoLoadPlayBack);
                // While recording the choice is reverted and a dialog explains why.
                if(!isRecord){
                    spcamera.setSelection(cameraSelected);
                    new AlertDialog.Builder(getContext())
                            .setTitle("Record/Ghi hình")
                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển camera")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) { }
                            })
                            .show();
                }else {
                    // Equivalent to cameraSelected = namcam.get(position) when the position is in
                    // range.
                    for (int i = 0; i < namcam.size(); i++) {
                        if (i == position) {
                            cameraSelected =namcam.get(i);
                        }
                    }
                    if(btnreload.getVisibility()==View.VISIBLE){
                        linechart.clear();
                        tvlinechartName.setText("");
                        handleError.removeCallbacksAndMessages(null);
                        handlePlaybackvideo.removeCallbacksAndMessages(null);
                        handlerMaintain.removeCallbacksAndMessages(null);
                        handlecallscrollvideo.removeCallbacksAndMessages(null);
                        // This branch does not stop a running video; it resets the status text
                        // only when nothing plays.
                        if(!mMediaPlayer.isPlaying()){
                            tvthongbao.setVisibility(View.VISIBLE);
                            tvthongbao.setText("Chưa có dữ liệu");
                        }
                        for (Camera camera : listCamera) {
                            if (camera.getBs().equals(bienso) && TabStreamActivity.checkAutoLoadPlayBack) {
                                // ll1 still INVISIBLE means the conflict check for this plate has
                                // not passed.
                                if (ll1.getVisibility() == View.INVISIBLE) {
                                    checkCameraWork(camera.getSerial());
                                    getImageTooltip(convertDate(tvdate.getText().toString()));
                                } else {
                                    getListPlayBack(camera.getSerial(), convertDate(tvdate.getText().toString()), bienso);
                                    getImageTooltip(convertDate(tvdate.getText().toString()));
                                }
                            }
                        }
                    }
                    if(llcontrolviewfull.getVisibility()==View.VISIBLE){
                        linechart.clear();
                        tvlinechartName.setText("");
                        handleError.removeCallbacksAndMessages(null);
                        handlePlaybackvideo.removeCallbacksAndMessages(null);
                        handlerMaintain.removeCallbacksAndMessages(null);
                        handlecallscrollvideo.removeCallbacksAndMessages(null);
                        if(!mMediaPlayer.isPlaying()){
                            tvthongbao.setVisibility(View.VISIBLE);
                            tvthongbao.setText("Chưa có dữ liệu");
                        }
                        for (Camera camera : listCamera) {
                            if (camera.getBs().equals(bienso) && TabStreamActivity.checkAutoLoadPlayBack) {
                                if (ll1.getVisibility() == View.INVISIBLE) {
                                    checkCameraWork(camera.getSerial());
                                    getImageTooltip(convertDate(tvdate.getText().toString()));
                                } else {
                                    getListPlayBack(camera.getSerial(), convertDate(tvdate.getText().toString()), bienso);
                                    getImageTooltip(convertDate(tvdate.getText().toString()));
                                }
                            }
                        }
                    }
                    if(skloading.getVisibility()==View.VISIBLE){
                        linechart.clear();
                        tvlinechartName.setText("");
                        // While the list is still loading, only its pending retries are cancelled
                        // and the player is stopped without reload.
                        handlerlistplayback.removeCallbacksAndMessages(null);
                        if(mMediaPlayer.isPlaying()){
                            mMediaPlayer.stop();
                            isReloadPlayBack=false;
                        }
                        for (Camera camera : listCamera) {
                            if (camera.getBs().equals(bienso) && TabStreamActivity.checkAutoLoadPlayBack) {
                                if (ll1.getVisibility() == View.INVISIBLE) {
                                    checkCameraWork(camera.getSerial());
                                    getImageTooltip(convertDate(tvdate.getText().toString()));
                                } else {
                                    getListPlayBack(camera.getSerial(), convertDate(tvdate.getText().toString()), bienso);
                                    getImageTooltip(convertDate(tvdate.getText().toString()));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spcamera.setTitle("Chọn Camera");
        // The hidden searchable spinner only records the chosen camera and does not reload.
        spcamera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);
                parent.getChildAt(0).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ((TextView) parent.getChildAt(0)).setTextSize(14);
                ((TextView) parent.getChildAt(0)).setPadding(0, 0, 0, 3);
                if(!isRecord){
                    spcamera.setSelection(cameraSelected);
                    new AlertDialog.Builder(getContext())
                            .setTitle("Record/Ghi hình")
                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển camera")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) { }
                            })
                            .show();
                }else {
                    handleError.removeCallbacksAndMessages(null);
                    for (int i = 0; i < namcam.size(); i++) {
                        if (i == position) {
                            cameraSelected = namcam.get(i);
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows a simpler car picker with a search box over the given cameras. When there are more
     * than five cars and the chosen one sits beyond index 5, it is swapped into index 5, e.g. from
     * index 8; the swap changes the caller's list.
     */
    private void setUpSpinnerDialog(ArrayList<Camera> cameras, ArrayList<DeviceStatus> deviceStatuses) {

        if (CacheMemory.getInstance().getCacheMemoryCar("carthree") != null) {
            String carthree = CacheMemory.getInstance().getCacheMemoryCar("carthree");
            if (cameras.size() > 5) {
                for (int i = 0; i < cameras.size(); i++) {
                    if (cameras.get(i).getBs().equals(carthree)) {
                        if (i > 5) {
                            Collections.swap(cameras, 5, i);
                        }
                    }
                }
            }
        }

            if (getActivity() != null) {
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                View v = layoutInflater.inflate(R.layout.custom_dialog_groupcar, null, false);

                builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setView(v);
                builder.setNegativeButton(getString(R.string.close_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (SearchET != null) {
                            SearchET.clearFocus();
                            SearchET.onActionViewCollapsed();
                        }
                    }
                });
                builder.setCancelable(false);
                // The search field is reset and collapsed each time the dialog is built.
                SearchET = v.findViewById(R.id.SearchET);
                ListView Contacts_list_view = v.findViewById(R.id.Contacts_list_view);
                if (SearchET != null) {
                    SearchET.setQuery("", false);
                    SearchET.clearFocus();
                    SearchET.onActionViewCollapsed();
                }
                streamSpinnerAdapter = new StreamSpinnerAdapterVlc(getContext(), cameras, deviceStatuses);
                Contacts_list_view.setAdapter(streamSpinnerAdapter);

                SearchET.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                            // Submitting a query clears listBienso; filtering happens on each text
                            // change instead.
                            listBienso.clear();
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        streamSpinnerAdapter.getFilter().filter(newText);
                        return false;
                    }
                });
                alert = builder.create();
                alert.show();

            }

        }

    /*chuẩn bị hình cho Chart*/
    private ArrayList<Entry> dataValue(float a, float b) {
        // Four points trace a box from y 2 to 3.5 between a and b. The fill line is also at 2, so
        // the stretches drawn along y 2 between boxes stay empty and only the boxes show red; a 16
        // and b 18 draw 08:00–09:00.
        ArrayList<Entry> dataVal = new ArrayList<Entry>();
        dataVal.add(new Entry(a, 2f));
        dataVal.add(new Entry(a, 3.5f));
        dataVal.add(new Entry(b, 3.5f));
        dataVal.add(new Entry(b, 2f));
        return dataVal;
    }

    /*vẽ hình lên Chart*/
    private void setUpLineChart(float time, ArrayList<Entry> dataVal) {
        // Draws the interval boxes as one stepped, filled data set on a fixed 24-hour axis and
        // centres the view on time, given in chart units.
        ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();

        LineDataSet lineDataSet = new LineDataSet(dataVal, "");
        // Stepped mode keeps the box edges vertical instead of sloped.
        lineDataSet.setMode(LineDataSet.Mode.STEPPED);
        lineDataSet.setFillColor(Color.RED);
        lineDataSet.setDrawFilled(true);//màu fill bên trong hình
        lineDataSet.setFillAlpha(255);
        /*vẽ đường viền dưới hình*/
        lineDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // Filling down to y 2 makes the baseline segments between boxes invisible.
                return 2f;
            }
        });

        lineDataSet.setDrawValues(false);//giá trị (start- end của mỗi đoạn)
        lineDataSet.setLineWidth(0.5f);//chiều rộng
        lineDataSet.setDrawCircles(false);//vòng tròn trong mỗi entry
        // A transparent outline leaves only the red fill visible.
        lineDataSet.setColor(Color.TRANSPARENT);// màu viền
        iLineDataSets.add(lineDataSet);

        LineData lineData = new LineData(iLineDataSets);
        linechart.setData(lineData);
        linechart.invalidate();
        // User zoom is off; the zoom level comes from setScaleMinima below.
        linechart.setScaleYEnabled(false);
        linechart.setScaleEnabled(false);
        linechart.setHighlightPerTapEnabled(false);
        linechart.setHighlightPerDragEnabled(false);
        Description description = linechart.getDescription();
        description.setText("");//mô tả bên dưới hình
        linechart.setHorizontalScrollBarEnabled(true);
        linechart.setScrollContainer(true);

        linechart.setHardwareAccelerationEnabled(false);

        linechart.getAxisRight().setLabelCount(2);
        // Y is fixed to 1..4 with labels hidden, so the boxes sit in the middle band.
        linechart.getAxisRight().setAxisMinimum(1f);
        linechart.getAxisRight().setAxisMaximum(4f);
        linechart.getAxisRight().setDrawGridLines(false);
        linechart.getAxisRight().setDrawAxisLine(false);
        linechart.getAxisRight().setDrawLabels(false);

        linechart.getAxisLeft().setLabelCount(2);
        linechart.getAxisLeft().setAxisMinimum(1f);
        linechart.getAxisLeft().setAxisMaximum(4f);
        linechart.getAxisLeft().setDrawGridLines(false);
        linechart.getAxisLeft().setDrawAxisLine(false);
        linechart.getAxisLeft().setDrawLabels(false);

        linechart.getXAxis().setValueFormatter(new MyXAxisValueFormater());
        linechart.getXAxis().setDrawGridLines(false);
        linechart.getXAxis().setDrawAxisLine(false);
        // X spans -1.25..49.25: the day's 0..48 plus a margin on both sides.
        linechart.getXAxis().setAxisMaximum(49.25f);
        linechart.getXAxis().setAxisMinimum(-1.25f);
        linechart.getXAxis().setGranularityEnabled(true);
        // Labels fall on whole points, which MyXAxisValueFormater turns into hours or ticks.
        linechart.getXAxis().setGranularity(1f);

        linechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        linechart.getLegend().setEnabled(false);
        linechart.setExtraTopOffset(5);
        // A minimum X scale of 20 keeps about a twentieth of the axis in view, roughly 2.5 units
        // or 1.25 hours.
        linechart.setScaleMinima(20f, 0);
        linechart.getXAxis().setLabelCount(12);

        linechart.centerViewTo(time, 0, YAxis.AxisDependency.RIGHT);

        // Blue lines at 0 and 48 mark the start and end of the day.
        LimitLine minLimit = new LimitLine(0f, "");
        minLimit.setLineColor(Color.BLUE);
        minLimit.setLineWidth(1f);
        minLimit.disableDashedLine();

        LimitLine maxLimit = new LimitLine(48f, "");//48
        maxLimit.setLineColor(Color.BLUE);
        maxLimit.setLineWidth(1f);

        linechart.getXAxis().addLimitLine(minLimit);
        linechart.getXAxis().addLimitLine(maxLimit);

        // Chart and centre marker take half of ll3's current height; the triangle's bottom margin
        // is that half minus 10 px.
        RelativeLayout.LayoutParams laylinechart = (RelativeLayout.LayoutParams) linechart.getLayoutParams();
        laylinechart.height = ll3.getHeight()/2;
        linechart.setLayoutParams(laylinechart);

        RelativeLayout.LayoutParams layviewtimeline = (RelativeLayout.LayoutParams) viewline.getLayoutParams();
        layviewtimeline.height = ll3.getHeight()/2;
        viewline.setLayoutParams(layviewtimeline);

        RelativeLayout.LayoutParams laytvtriangle = (RelativeLayout.LayoutParams) tvtriangle.getLayoutParams();
        laytvtriangle.setMargins(0,0,0,(ll3.getHeight()/2)-10);

        tvtriangle.setLayoutParams(laytvtriangle);

    }

    /*vẽ video lên TextureView*/
    private void setUpMedia() {

        // step 1: declare the arraylist of parameters
        final ArrayList<String> options = new ArrayList<>();
        // LibVLC options: keep late and skipped frames, verbose logging, the avcodec decoder and
        // RTSP over TCP.
        options.add("--no-drop-late-frames");
        options.add("--no-skip-frames");
        options.add("-vvv"); // verbosity
        options.add("--codec=avcodec");
        options.add("--rtsp-tcp");


        // The player exists only while the surface does: it is built when the surface becomes
        // available and detached when the surface is destroyed.
        textureview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, final int width, final int height) {//AVAILABLE
                // Repeats the chart sizing, as ll3 has its size by the time the surface exists.
                RelativeLayout.LayoutParams laylinechart = (RelativeLayout.LayoutParams) linechart.getLayoutParams();
                laylinechart.height = ll3.getHeight()/2;
                linechart.setLayoutParams(laylinechart);

                RelativeLayout.LayoutParams layviewtimeline = (RelativeLayout.LayoutParams) viewline.getLayoutParams();
                layviewtimeline.height = ll3.getHeight()/2;
                viewline.setLayoutParams(layviewtimeline);

                RelativeLayout.LayoutParams laytvtriangle = (RelativeLayout.LayoutParams) tvtriangle.getLayoutParams();
                laytvtriangle.setMargins(0,0,0,(ll3.getHeight()/2)-10);

                tvtriangle.setLayoutParams(laytvtriangle);

                // Controls stay disabled until the new player reports Playing.
                controllDisable();
                WindowManager systemService = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                systemService.getDefaultDisplay().getMetrics(metrics);
                final int screenWidth = metrics.widthPixels;
                final int screenHeight = metrics.heightPixels;

                // A surface that comes back replaces the player of the one before.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mLibVLC.release();
                }
                // step 2: call the LibVLC engine with the arraylist as the parameter
                mLibVLC = new LibVLC(getContext(), options);
                // A new LibVLC and player are built for every new surface.
                mMediaPlayer = new MediaPlayer(mLibVLC);
                // step 3: disable the digital audio output
                mMediaPlayer.setAudioDigitalOutputEnabled(false);
                // Video goes to the TextureView's surface at its current size.
                mMediaPlayer.getVLCVout().setVideoSurface(st);

                // step 4: set the size of the surface view
                mMediaPlayer.getVLCVout().setWindowSize(width, height);

                // step 5: take the surface view as the output
                mMediaPlayer.getVLCVout().attachViews();

                mMediaPlayer.setEventListener(new MediaPlayer.EventListener() {
                    @Override
                    public void onEvent(MediaPlayer.Event event) {
                        switch (event.type) {
                            // Playing is the only event that re-enables the controls; it also
                            // clears the spinner and status line.
                            case MediaPlayer.Event.Playing:

                                controllEnable();
                                spinkit.setVisibility(View.GONE);
                                tvthongbao.setVisibility(View.GONE);
                                Log.i(TAG, "Event Playing");
                                break;

                            case MediaPlayer.Event.Buffering:
                                Log.i(TAG, "Event Buffering=" + event.getBuffering());
                                // Below 100 % buffered a fading spinner shows; at 100 % every
                                // loading indicator hides.
                                if (event.getBuffering() < 100) {
                                    spinkitfading.setVisibility(View.VISIBLE);
                                } else {
                                    spinkitfading.setVisibility(View.GONE);
                                    tvthongbao.setVisibility(View.GONE);
                                    spinkit.setVisibility(View.GONE);
                                }
                                break;

                            case MediaPlayer.Event.Paused:

                                Log.i(TAG, "Event Pause");
                                break;
                            case MediaPlayer.Event.EncounteredError:
                                Log.i(TAG, "Event Error");
                                break;
                            case MediaPlayer.Event.RecordChanged:
                                Log.i(TAG, event.getRecordPath() + "/" + event.getRecording());
                                // When recording ends, a non-empty path means the file was
                                // written.
                                if (!event.getRecording()) {
                                    if (!event.getRecordPath().equals("")) {
                                        Toast.makeText(getContext(), "Đã lưu ở thư mục DCIM/Camera ", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), "Lỗi trong quá trình ghi hình không lưu được video", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case MediaPlayer.Event.Stopped:
                                // reload the playback link for the selected camera after an unexpected stop
                                Runnable reloadPlayBack = new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "Lấy lại link khi lỗi " + cameraSelected + "/" + serialSelected + "/"
                                                + convertDatetimeToInt(tvdateline.getText().toString()));
                                        getPlayBack(cameraSelected, serialSelected,
                                                convertDatetimeToInt(tvdateline.getText().toString()), 0);
                                    }
                                };
                                // isReloadPlayBack true means the stop came from the stream
                                // itself: after 3 s the same time is requested again. Deliberate
                                // stops clear it first, so then the video is hidden and any
                                // pending reload is dropped.
                                if (isReloadPlayBack) {
                                    Log.d(TAG, "Cho phép Stop");
                                    spinkitfading.setVisibility(View.GONE);
                                    spinkit.setVisibility(View.VISIBLE);
                                    handleError.postDelayed(reloadPlayBack, 3000);
                                } else {
                                    Log.d(TAG, "Không cho phép stop");
                                    textureview.setVisibility(View.GONE);
                                    handleError.removeCallbacksAndMessages(null);
                                }
                                break;
                            case MediaPlayer.Event.Opening:
                                Log.i(TAG, "Event Opening");
                                break;

                            default:
                                break;
                        }
                    }

                });

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {//CHANGE
                // Keeps LibVLC's output size in step with the view.
                mMediaPlayer.getVLCVout().setWindowSize(width, height);

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {//DESTROY
                Log.d(TAG, "destroy texture ");
                // Disables reloads before stopping so the resulting Stopped event does not request
                // playback without a surface.
                if (mMediaPlayer != null) {
                    isReloadPlayBack = false;
                    mMediaPlayer.stop();
                    mMediaPlayer.getVLCVout().detachViews();
                }
                // Returning true lets the framework release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {

            }

        });

    }

    /**
     * Compares two yyyy-MM-dd dates like Date.compareTo, returning negative, 0 or positive;
     * unparsable input gives 0. setUpTimeLine uses a positive result to spot an interval ending on
     * the next day.
     */
    public int compareToDate(String dd1, String dd2){
        int a ;
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = myFormat.parse(dd1);
            Date date2 = myFormat.parse(dd2);
             a = date1.compareTo(date2);
        } catch (ParseException e) {
            a = 0;
            e.printStackTrace();
        }
        return a;
    }

    /**
     * Loads the camera log images between two times for a serial (getImageTooltip passes the
     * company id as the first argument), keeps those of the selected camera and records the long
     * stretches without images. Its results feed the timeline thumbnails.
     */
    private void getCameraLogBySerialV2(int camera, String serialNumber, String timeSelect, String timeSelectNext) {
        ApiClient.getCameraByGroupId().getCameraLogBySerialV2(MyApp.token, camera, serialNumber, timeSelect, timeSelectNext).enqueue(new Callback<CameraLogResponse>() {
            @Override
            public void onResponse(Call<CameraLogResponse> call, Response<CameraLogResponse> response) {
                // Both lists are cleared on any response, so a failed request leaves no
                // thumbnails.
                mArrayImage.clear();
                cackhoangkhongcohinh.clear();
                if (response.isSuccessful()){
                    CameraLogResponse cameraLogResponse = response.body();
                    if (cameraLogResponse.getCameraLogList().size() > 0) {
                        for (int i = 0; i < cameraLogResponse.getCameraLogList().size(); i++) {
                            // Log locations count from 1 while cameraSelected counts from 0.
                            if (cameraLogResponse.getCameraLogList().get(i).getCameraLocation() == cameraSelected+1) {
                                mArrayImage.add(cameraLogResponse.getCameraLogList().get(i));
                            }
                        }

                        // Each neighbouring pair is turned into minutes of the day; if the
                        // earlier-listed image is more than six minutes later than the next, both
                        // "HHmm" marks are stored. Example: 10:20 then 10:05 gives 15 and adds
                        // "1020" and "1005".
                        for (int i = 0; i < mArrayImage.size(); i++) {
                            if (i<(mArrayImage.size())-1) {
                                String c = mArrayImage.get(i).getTimeUpdate().split("T")[1];
                                c = c.split(":")[0] + c.split(":")[1];
                                int ch = Integer.valueOf(c.substring(0,2)) * 60;
                                int ph = Integer.valueOf(c.substring(2, 4));
                                int sumc = ch + ph;

                                String d = mArrayImage.get(i+1).getTimeUpdate().split("T")[1];
                                d = d.split(":")[0] + d.split(":")[1];
                                int dh = Integer.valueOf(d.substring(0,2));
                                int ph1 = Integer.valueOf(d.substring(2, 4));
                                int sumd = dh*60 + ph1;

                                int kq = sumc- sumd;
                                if(kq>6){
                                    cackhoangkhongcohinh.add(c);
                                    cackhoangkhongcohinh.add(d);
                                }
                            }

                        }

                        for (int i = 0; i < cackhoangkhongcohinh.size(); i++) {
                            Log.d("VanDeVeHinh", cackhoangkhongcohinh.get(i));
                        }
                    }
                }else {
                    // An HTTP error only toasts; the lists were already cleared above.
                    Toast.makeText(getContext(), "Không lấy được hình ảnh", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CameraLogResponse> call, Throwable t) {
                Log.d(TAG, "Api hình ảnh: " + t.getMessage());
            }
        });
    }

  /**
   * Countdown shown after btnchuyen. It appears only while clickOpenStop is false and, when it
   * ends, re-arms clickOpenStop without reloading anything.
   */
  private void dialogReloadListPlayBack(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.custom_countdown_dialog,null);
        TextView tvcontent = v.findViewById(R.id.tvcontent);
        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>"+10+"</font></b> giây để thiết bị hoàn tất cập nhật!"));
        builder.setView(v);
        builder.setTitle("Thành công");
        builder.setCancelable(false);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        if (!clickOpenStop){
            alertDialog.show();
        }

        // The countdown starts only for a dialog that is actually showing.
        if (alertDialog.isShowing()){
            handlercountdown.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (countdown>0){
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>"+countdown+"</font></b> giây để thiết bị hoàn tất cập nhật!"));
                        handlercountdown.postDelayed(this,1000);
                    } else {
                        countdown = 10;
                        handlercountdown.removeCallbacks(this);//dừng lại kênh hẹn giờ
                        alertDialog.dismiss();
                        clickOpenStop = true;
                    }

                }
            }, (1000));
        }

    }

    /**
     * Countdown after a playback stop, with the same clickOpenStop gate and re-arm as
     * dialogReloadListPlayBack and no reload.
     */
    private void dialogCountDownNotReload() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getContext());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_countdown_dialog, null);

        final TextView tvcontent = view.findViewById(R.id.tvcontent);

        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + 10 + "</font></b> giây để thiết bị hoàn tất cập nhật!"));

        alert.setView(view);
        alert.setTitle("Thành công");
        alert.setCancelable(false);

        androidx.appcompat.app.AlertDialog dialog = alert.create();

        if(clickOpenStop != true){
            dialog.show();
        }


        if(dialog.isShowing()){
            Runnable countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (countdown > 0) {
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + countdown + "</font></b> giây để thiết bị hoàn tất cập nhật!"));
                        handlercountdown.postDelayed(this, 1000); // Update countdown every 1 second

                    } else {

                        // countdown finished: reset it and close the dialog
                        countdown = 10;
                        handlercountdown.removeCallbacks(this);
                        dialog.dismiss();
                        clickOpenStop = true;
                    }
                }
            };
            handlercountdown.postDelayed(countdownRunnable, 1000); // Start the countdown runnable
        }
    }

    /**
     * Asks the server to end playback on one camera. On status 1 or 2 it drops every pending poll,
     * reload and keep-alive and disables Stopped reloads; only the call whose stream equals
     * tdStreamType (the selected camera from the caller) shows the countdown and hides the video.
     */
    public void stopPlayBack(String serials, int stream, int tdStreamType) {
        Call<StopPlayBackResponse> call = ApiClient2.getPlayback().StopPlayBack(MyApp.token,serials,stream);
        call.enqueue(new Callback<StopPlayBackResponse>() {
            @Override
            public void onResponse(Call<StopPlayBackResponse> call, Response<StopPlayBackResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus() == 1|| response.body().getStatus() == 2){
                            handlePlaybackvideo.removeCallbacksAndMessages(null);
                            handlerMaintain.removeCallbacksAndMessages(null);
                            handleError.removeCallbacksAndMessages(null);
                            isReloadPlayBack = false;
                            if(stream == tdStreamType){
                                dialogCountDownNotReload();
                                // Ẩn giao diện
                                textureview.setVisibility(View.GONE);
                            }
                    }
                }
            }

            @Override
            public void onFailure(Call<StopPlayBackResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Returns the day after a "dd-MM-yyyy" date, in the same format; the interval list uses it to
     * date an end time that falls past midnight. Requires API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public String before(String a) {
        // Xác định định dạng ngày tháng
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd-MM-yyyy");

        // Tạo đối tượng LocalDate
        LocalDate ngay = LocalDate.parse(a, dtf);

        // Đọc ngày tháng hiện tại của hệ thống
        LocalDateTime now = LocalDateTime.now();

        //Cộng thêm 1 ngày
        LocalDate dayBefore = ngay.plusDays(1);

        return  dayBefore.format(dtf).toString();
    }

    /**
     * Lists the "begin,end" pairs of "HH:mm:ss dd-MM-yyyy" times from setUpTimeLine, numbered from
     * 1, with each interval's start, end and length.
     */
    public class KhoangThoiGianAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private List<String> list;
        private List<String> listfull;

        /**
         * The adapter filters its own copy of the caller's list. listfull is a copy taken
         * here, so items added to the caller's list later never appear after filtering.
         */
        public KhoangThoiGianAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = new ArrayList<>(list);
            listfull = new ArrayList<>(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call instead of reusing the recycled view.
            view = inflater.inflate(R.layout.custom_playback_khoangthoigian, viewGroup, false);

            TextView tvkhoangcach = view.findViewById(R.id.tvkhoangcach);
            TextView tvtungay = view.findViewById(R.id.tvfrom);
            TextView tvdenngay = view.findViewById(R.id.tvto);

            int a = (i + 1);

            tvkhoangcach.setText("K " + a + ":");

            tvtungay.setText(list.get(i).split(",")[0]);
            tvdenngay.setText(list.get(i).split(",")[1]);

            //khoảng thời gian
            TextView tvstt = view.findViewById(R.id.tvstt);
            TextView tvbatdau = view.findViewById(R.id.tvbatdau);
            TextView tvketthuc = view.findViewById(R.id.tvketthuc);
            TextView tvsophut = view.findViewById(R.id.tvsophut);
            LinearLayout llthongkethoigian = view.findViewById(R.id.llthongkethoigian);

            tvstt.setText((i + 1) + "");

            String keystart = "";
            String keyend = "";
            String getBatdau = "";
            String getKetthuc = "";

            // keystart holds the begin time, keyend the begin date, getBatdau the end time and
            // getKetthuc the end date.
            keystart = list.get(i).split(",")[0].split(" ")[0];
            keyend = list.get(i).split(",")[0].split(" ")[1];

            getBatdau = list.get(i).split(",")[1].split(" ")[0];
            getKetthuc = list.get(i).split(",")[1].split(" ")[1];


            tvbatdau.setText(keystart);
            // If both ends share a date, only the end time is shown; otherwise the end time is
            // followed by the day after the begin date.
            if (keyend.equals(getKetthuc)) {
                tvketthuc.setText(getBatdau);
            } else {
                tvketthuc.setText(getBatdau + "\n" + "(" + before(keyend) + ")");
            }

            // Length in seconds: 08:00:00 and 08:30:15 on one day give 1815, shown as "00:30:15".
            int key = convertDatetimeToInt1(list.get(i).split(",")[0]);
            int time = convertDatetimeToInt1(list.get(i).split(",")[1]);

            tvsophut.setText(timeConversion1((long) time - key));

            Log.d("PlayBackProVip", (time + "/" + key + "/" + convertInttoDate(time) + "/" + convertInttoDate(key)));

            return view;
        }

        Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<String> filteredList = new ArrayList<>();
                if (charSequence == null || charSequence.length() == 0) {
                    filteredList.addAll(listfull);
                } else {
                    // Matching is case-insensitive on the trimmed query.
                    String filterPatern = charSequence.toString().toLowerCase().trim();

                    for (String item : listfull) {
                        if (item.toLowerCase().contains(filterPatern)) {
                            filteredList.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Clearing and refilling list leaves the caller's list untouched, because it is a
                // copy.
                list.clear();
                list.addAll((List) filterResults.values);
                notifyDataSetChanged();
            }
        };

        @Override
        public Filter getFilter() {
            return mFilter;
        }
    }

    /**
     * Each camera must have at least one entry in getCameras(), since the row reads index 0 for
     * the count. Filtering clears and refills the adapter's own copy of the cameras list, and
     * listfull is a snapshot taken here.
     */
    public class StreamSpinnerAdapterVlc extends BaseAdapter implements Filterable {
        private ArrayList<TextView> listTextView = new ArrayList<>();
        private Context context;
        private List<Camera> cameras;
        private List<Camera> listfull;
        private List<DeviceStatus> listStatus;

        public StreamSpinnerAdapterVlc(Context context, List<Camera> cameras, List<DeviceStatus> listStatus) {
            this.context = context;
            this.cameras = new ArrayList<>(cameras);
            this.listStatus = listStatus;
            listfull = new ArrayList<>(cameras);
        }

        @Override
        public int getCount() {
            return cameras.size();
        }

        @Override
        public Object getItem(int i) {
            return cameras.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds one car row: plate, camera count from the first camera group, last update time
         * and a status icon from the listStatus row with the same plate.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custom_spinner_device_vlc_2, viewGroup, false);
            ImageView imgcustomdevice = view.findViewById(R.id.iconcustomdevice);
            TextView txtdv = view.findViewById(R.id.txtdv);
            TextView txttrangthai = view.findViewById(R.id.txttrangthai);
            TextView tvCameraNumber = view.findViewById(R.id.tvCameraNumber);
            TextView tvUpdateTime = view.findViewById(R.id.tvUpdateTime);


            txtdv.setText(cameras.get(position).getBs());
            tvCameraNumber.setText("(" + cameras.get(position).getCameras().get(0).getMaxcount() + ")");

            for (DeviceStatus deviceStatus : listStatus) {
                if (cameras.get(position).getBs().equals(deviceStatus.getBs())) {

                    tvUpdateTime.setText(TabStreamActivity.convertUpdateTime(deviceStatus.getTimeUpdate()));

                    // Status precedence: lost GSM first, then no GPS, then engine off, then moving
                    // (speed above 0), else stopped.
                    if (deviceStatus.getLostgsm()) {
                        imgcustomdevice.setImageResource(R.drawable.tripbreak_car);
                        txttrangthai.setText(getString(R.string.filter_mat_lien_lac));
                    } else if (!deviceStatus.getStatusGps()) {
                        imgcustomdevice.setImageResource(R.drawable.triplostgps_car);
                        txttrangthai.setText(getString(R.string.filter_xe_mat_gps));
                    } else if (!deviceStatus.getTrangThaiMay()) {
                        imgcustomdevice.setImageResource(R.drawable.triplock_car);
                        txttrangthai.setText(getString(R.string.filter_xe_tat_may));
                    } else if (deviceStatus.getSpeed() > 0.0f) {
                        imgcustomdevice.setImageResource(R.drawable.triprun_car);
                        txttrangthai.setText(getString(R.string.filter_xe_chay));
                    } else {
                        imgcustomdevice.setImageResource(R.drawable.tripstop_car);
                        txttrangthai.setText(getString(R.string.filter_xe_dung_do));
                    }
                }
            }

            txtdv.setTextColor(Color.BLACK);
            // The currently chosen plate is shown in red.
            if (CacheMemory.getInstance().getCacheMemoryCar("carthree") != null) {
                if (cameras.get(position).getBs().equals(CacheMemory.getInstance().getCacheMemoryCar("carthree"))) {
                    txtdv.setTextColor(Color.RED);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While recording, changing car is refused and the picker closes once the
                    // dialog is confirmed.
                    if(!isRecord){
                        new AlertDialog.Builder(getContext())
                                .setTitle("Record/Ghi hình")
                                .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi đổi xe")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertClick = true;
                                        alert.dismiss();
                                    }
                                }).show();

                    }
                    else {

                        // Uses the fragment's editText and alert, which the car picker dialog
                        // assigns.
                        editText.setText("");

                        hideKeybaord(editText);
                        spinkit.setVisibility(View.GONE);
                        // Drops everything pending for the old car before switching.
                        handlerlistplayback.removeCallbacksAndMessages(null);
                        handlePlaybackvideo.removeCallbacksAndMessages(null);
                        handlerMaintain.removeCallbacksAndMessages(null);
                        handlecallscrollvideo.removeCallbacksAndMessages(null);
                        tvlinechartName.setText("");
                        // The new plate goes into CacheMemory first, since the loaders and
                        // messages read the plate from there.
                        CacheMemory.getInstance().addCacheMemoryCar("carthree", cameras.get(position).getBs());
                        txtdv.setTextColor(Color.RED);
                        //lay serial gan
                        for (Camera camera : listCamera) {
                            // The serial is taken from the fragment's listCamera, not from this
                            // adapter's filtered copy.
                            if (camera.getBs().equals(cameras.get(position).getBs())) {
                                serialSelected = camera.getSerial();
                            }
                        }

                        // Stops without reload so the old car's video is not requested again.
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                            isReloadPlayBack = false;
                        }

                        imgerror.setVisibility(View.GONE);
                        btnreload.setVisibility(View.GONE);
                        skloading.setVisibility(View.VISIBLE);

                        tvshowthongbao.setText(Html.fromHtml("Đã chọn xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>"));
                        ll1.setVisibility(View.INVISIBLE);

                        // setSpinerCamera hides ll1, so the next load of this car starts with the
                        // conflict check.
                        setSpinerCamera(cameras.get(position).getBs());

                        // Re-arms both dialog guards, since the picker closes and the interval
                        // dialog now belongs to the old car.
                        alertClick = true;
                        alertClickShowTime = true;
                        alert.dismiss();
                    }

                }
            });
            return view;
        }

        Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Camera> filteredList = new ArrayList<>();
                if (charSequence == null || charSequence.length() == 0) {
                    filteredList.addAll(listfull);
                } else {
                    String filterPatern = charSequence.toString().toLowerCase().trim();

                    for (Camera item : listfull) {
                        // Matches the query against the plate only.
                        if (item.getBs().toLowerCase().contains(filterPatern)) {
                            filteredList.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the adapter's copy; listfull keeps the full set for the next query.
                cameras.clear();
                cameras.addAll((List) filterResults.values);
                notifyDataSetChanged();
            }
        };

        @Override
        public Filter getFilter() {
                return mFilter;
            }
        }

    // Axis values run 0..48, two units per hour; odd points in range show a tick mark
    public class MyXAxisValueFormater implements IAxisValueFormatter {
        /**
         * Truncates v to an int: even values 0..48 become hour labels, e.g. 14 gives "7h"; other
         * values give "|" unless below 0 or above 48, which give an empty label. The even checks
         * come first, so -0.5 still reads "0h".
         */
        @Override
        public String getFormattedValue(float v, AxisBase axisBase) {
            // The label size is set again on every formatted value.
            axisBase.setTextSize(12);
            int a;
            a = (int) v;
            if (a == 0) {
                return "0h";
            } else if (a == 2) {
                return "1h";
            } else if (a == 4) {
                return "2h";
            } else if (a == 6) {
                return "3h";
            } else if (a == 8) {
                return "4h";
            } else if (a == 10) {
                return "5h";
            } else if (a == 12) {
                return "6h";
            } else if (a == 14) {
                return "7h";
            } else if (a == 16) {
                return "8h";
            } else if (a == 18) {
                return "9h";
            } else if (a == 20) {
                return "10h";
            } else if (a == 22) {
                return "11h";
            } else if (a == 24) {
                return "12h";
            } else if (a == 26) {
                return "13h";
            } else if (a == 28) {
                return "14h";
            } else if (a == 30) {
                return "15h";
            } else if (a == 32) {
                return "16h";
            } else if (a == 34) {
                return "17h";
            } else if (a == 36) {
                return "18h";
            } else if (a == 38) {
                return "19h";
            } else if (a == 40) {
                return "20h";
            } else if (a == 42) {
                return "21h";
            } else if (a == 44) {
                return "22h";
            } else if (a == 46) {
                return "23h";
            } else if (a == 48) {
                return "24h";
            } else if (v < 0 || v > 48) {
                return "";
            }
            return "|";
        }
    }

}
