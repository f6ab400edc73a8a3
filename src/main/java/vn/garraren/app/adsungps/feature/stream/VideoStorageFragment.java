/*
 * Lets the user pick a vehicle, one of its cameras and a day, then merges three server answers
 * into one display list for child fragments. getListPlayBack fetches the day's recorded intervals
 * and polls while the server answers status 2. On success it calls getImageBySerial, whose reply
 * runs setUpListVideo; that method joins intervals, snapshots and already-produced video logs into
 * mDisplayVideo and swaps in the child fragment for the current tab. getListVideoLog runs beside
 * that chain, so setUpListVideo uses whatever mVideoLogs holds when it runs. Selection and date
 * live in static fields here and on TabStreamActivity, shared with other screens.
 */
package vn.garraren.app.adsungps.feature.stream;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.adapter.CameraItemCLick;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.VLC.DisplayVideo;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.CameraCluster;
import vn.garraren.app.adsungps.network.model.CameraLog;
import vn.garraren.app.adsungps.network.model.CameraLogResponse;
import vn.garraren.app.adsungps.network.model.CameraResponse;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.Interval;
import vn.garraren.app.adsungps.network.model.PlayBackResponse;
import vn.garraren.app.adsungps.network.model.VideoInterval;
import vn.garraren.app.adsungps.network.model.VideoLog;
import vn.garraren.app.adsungps.network.model.VideoLogResponse;
import vn.garraren.app.adsungps.network.retrofit.ApiClient;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;

public class VideoStorageFragment extends Fragment {
    private BottomNavigationView tabLayout;
    private Button btnReload;
    private Button btnTaiDuLieu;
    public static RadioButton radDangTai;
    private RadioButton radHienCo;
    public static RadioButton radDaTai;
    private Spinner spCamera;
    private SpinnerCameraAdapter spinnerCameraAdapter;
    /**
     * Public static view handles, assigned in addControl, so they point at the most recently built
     * view.
     */
    public static LinearLayout llOptionExtra;
    public static int percent;
    /**
     * Child tab index read by setUpListVideo: 0 loads ObtaindFragment, 1 LoadedFragment, 2
     * LoadingFragment. The radio group sets it, and btnTaiDuLieu resets it to 0.
     */
    public static int tabVideoStorage;
    private TextView tvErrorNotify;
    public static RadioGroup radGroup;
    private TextView tvBienSoTaiDuLieu;
    private RelativeLayout rLoading;
    private TextView tvDate;
    private LinearLayout llerror;
    private TextView tvShowThongBaoChonXe;
    private LinearLayout llTaiDuLieu;
    private RelativeLayout loading;
    private TextView tvBienSoShow;
    public static boolean filter;
    private RelativeLayout viewFragment;
    /**
     * Time of the last accepted tap on the vehicle button, in elapsedRealtime milliseconds, used
     * by showCar's 1000 ms debounce.
     */
    private long mLastClickTime = 0;
    private LoadingDialog loadingListPlayBack;
    private LoadingDialog loadingVideoLog;
    private LoadingDialog loadingImage;
    private ImageView imgMatrix,imgTabCar,imgFilter;
    private CameraAdapter cameraAdapter;
    public static boolean updateFlag;
    /**
     * Time-of-day bounds appended after a "T" to the yyyy-MM-dd date for the video log request.
     * addControl and a date change reset them to the whole day.
     */
    public static String timeFrom = "";
    public static String timeTo = "";
    /**
     * Holds the picked day; the date picker opens on it and it starts at the current moment.
     */
    final Calendar myCalendar =Calendar.getInstance();
    /**
     * DatePicker reports a zero-based month, which matches Calendar.MONTH, so the three values are
     * stored unchanged before updateLabel compares and reloads.
     */
    DatePickerDialog.OnDateSetListener date =new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            myCalendar.set(Calendar.YEAR,i);
            myCalendar.set(Calendar.MONTH,i1);
            myCalendar.set(Calendar.DAY_OF_MONTH,i2);
            updateLabel();
        }
    };

    /**
     * Selected day as dd-MM-yyyy; convertDate reorders it to yyyy-MM-dd before it reaches any
     * service.
     */
    public static String choseDate = "";
    public static Handler handler = new Handler();
    /**
     * Chooses what a spinner selection does when auto-load is on: true means a full reload
     * (playback list plus video log), false means only the video log for the new camera against
     * the cached intervals.
     */
    public static boolean checkCarNew = false;
    /**
     * Number of status-2 retries already scheduled for the playback list. It is capped at 10 with
     * 3 s between tries, so polling stops after about 30 s.
     */
    private int timeStamp = 0;
    /**
     * Carries the playback retry runnables; cleared when a different vehicle is chosen and in
     * onDestroy, so no stale poll fires.
     */
    private Handler handleListPlayBack = new Handler();
    /**
     * Intervals from the last status-1 playback reply, replaced by reference; setUpListVideo and
     * the camera-only refresh both read it.
     */
    private static List<VideoInterval> videoIntervals = new ArrayList<>();
    public static List<VideoLog> mVideoLogs = new ArrayList<>();
    private List<CameraLog> cameraLogs = new ArrayList<>();
    private static List<Interval> mListInterval = new ArrayList<>();
    /**
     * One entry per recorded interval of the selected camera, rebuilt in place by setUpListVideo
     * so the list object stays the same.
     */
    public static List<DisplayVideo> mDisplayVideo = new ArrayList<>();
    /**
     * Spinner entries built from the vehicle's first camera cluster, kept sorted by zero-based
     * camera index.
     */
    private List<Cam> ds = new ArrayList<>();
    /**
     * Zero-based index of the selected camera. The spinner shows it plus one, and camera logs are
     * matched against it plus one.
     */
    public static int cameraClick = 0;

    public static VideoStorageFragment getInstance(BottomNavigationView tabLayout, ImageView imgTabCar) {
        VideoStorageFragment videoStorageFragment = new VideoStorageFragment(tabLayout,imgTabCar);
        return videoStorageFragment;
    }

    /**
     * Keeps the host's tab bar and vehicle button; addEvent later attaches the vehicle picker to
     * imgTabCar.
     */
    public VideoStorageFragment(BottomNavigationView tabLayout, ImageView imgTabCar)
    {
        this.tabLayout = tabLayout;
        this.imgTabCar = imgTabCar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_storage, container, false);
        loadingListPlayBack = new LoadingDialog(getActivity());
        loadingImage = new LoadingDialog(getActivity());
        loadingVideoLog = new LoadingDialog(getActivity());
        // addControl must run first: addEvent and setUpLoadData both use the views it looks up,
        // and setUpSpinnerCamera writes to them.
        addControl(rootView);
        addEvent();
        setUpLoadData();
        return rootView;
    }

    /**
     * With a vehicle already chosen the spinner is rebuilt at once. Otherwise auto-load is
     * switched off, so the spinner selection that follows the camera list fetch loads nothing
     * until btnTaiDuLieu is pressed.
     */
    private void setUpLoadData()
    {
        if(TabStreamActivity.videoStorage != null)
        {
            setUpSpinnerCamera(TabStreamActivity.videoStorage);
        }else
        {
            TabStreamActivity.checkAutoLoad = false;
            // Posted on a Handler bound to the current thread's looper, so the request starts 500
            // ms later on the UI thread. Group -1 is passed as the group id.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
                }
            }, 500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is rebuilt, the first spinner selection then does a full reload instead of
        // a camera-only refresh against intervals cached by the old view.
        checkCarNew = true;
    }

    private void showCar() {
        // Taps less than 1000 ms after the last accepted one are dropped. For example, taps at
        // 5000 ms and 5600 ms open the dialog once.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        View dialog2 = getLayoutInflater().inflate(R.layout.custom_dialog_car_v3, null, false);
        RecyclerView recyclerView = (RecyclerView) dialog2.findViewById(R.id.lvOption);
        LinearLayoutManager LayoutManager1 = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(LayoutManager1);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                LayoutManager1.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);

        EditText edtCar = (EditText) dialog2.findViewById(R.id.edtSearch);
        ImageView imgClose = (ImageView) dialog2.findViewById(R.id.imgCloseDialog);
        TextView tvthongbao = (TextView) dialog2.findViewById(R.id.tvthongbao);

        // Full-screen theme for the picker. Clearing FLAG_FULLSCREEN below keeps the status bar
        // visible, and it is painted black.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        builder.setView(dialog2);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setStatusBarColor(Color.BLACK);

        // The adapter is handed TabStreamActivity.mListCamera itself, and its filter refills that
        // list in place. A search therefore narrows the shared list until an empty query restores
        // it from the adapter's copy.
        cameraAdapter = new CameraAdapter(getContext(), TabStreamActivity.mListCamera, TabStreamActivity.mDeviceStatus);
        recyclerView.setAdapter(cameraAdapter);
        cameraAdapter.setOnItemClick(new CameraItemCLick() {
            @Override
            public void onClick(View view, Camera camera, int pos) {
                // Counts from the previous vehicle are dropped from the tab labels until
                // setUpListVideo sets them again.
                radHienCo.setText(getString(R.string.all));
                radDaTai.setText("Đã có");
                radDangTai.setText("Đang tải");
                if(TabStreamActivity.videoStorage != null)
                {
                    if(TabStreamActivity.videoStorage.getBs().equals(camera.getBs()))
                    {
                        checkCarNew = false;
                    }else
                    {
                        checkCarNew = true;
                        handleListPlayBack.removeCallbacksAndMessages(null);
                        timeStamp = 0;
                    }
                }
                TabStreamActivity.videoStorage = camera;
                // Rebuilds the camera spinner; its selection listener then applies checkCarNew and
                // checkAutoLoad to decide what to fetch.
                setUpSpinnerCamera(TabStreamActivity.videoStorage);
                handler.removeCallbacksAndMessages(null);
                edtCar.clearFocus();
                // Emptying the search box runs the filter with an empty query, which restores the
                // full list in the shared camera list before the dialog closes.
                edtCar.setText("");
                hideKeyboard(edtCar);
                dialog.dismiss();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtCar.clearFocus();
                edtCar.setText("");
                hideKeyboard(edtCar);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        edtCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cameraAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The dialog is shown only when there are vehicles. Otherwise only the notice view, which
        // is inside the never-shown dialog, is made visible.
        if (TabStreamActivity.mListCamera.size() > 0) {
            dialog.show();
            tvthongbao.setVisibility(View.GONE);
        } else {
            tvthongbao.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Vehicle list for the picker. Each row shows the plate, camera count and a status icon, and
     * the list can be filtered by a substring of the plate.
     */
    public class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.RecyclerViewHolder> implements Filterable {

        private List<Camera> listfull;
        private CameraItemCLick danhSachXeItemListener;
        private Context context;
        private List<Camera> mListDevice;
        private List<DeviceStatus> mDeviceStatus;

        public CameraAdapter(Context context, List<Camera> mListDevice, List<DeviceStatus> mDeviceStatus) {
            this.context = context;
            this.mListDevice = mListDevice;
            this.mDeviceStatus = mDeviceStatus;
            // Copy taken at construction; every filter pass searches this copy, not the list being
            // displayed.
            listfull = new ArrayList<>(mListDevice);
        }

        public void setOnItemClick(CameraItemCLick camera) {
            this.danhSachXeItemListener = camera;
        }


        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.custom_spinner_device_vlc_2, parent, false);
            RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(itemLayoutView);
            return recyclerViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.txtdv.setText(mListDevice.get(position).getBs());
            // Count shown is the first cluster's maxcount, so every vehicle must carry at least
            // one camera cluster.
            holder.tvCameraNumber.setText("(" + mListDevice.get(position).getCameras().get(0).getMaxcount()+ ")");

            // Marks the currently chosen plate in a distinct colour; other rows are set to black.
            if(TabStreamActivity.videoStorage != null)
            {
                if(TabStreamActivity.videoStorage.getBs().equals(mListDevice.get(position).getBs()))
                {
                    holder.txtdv.setTextColor(getActivity().getResources().getColor(R.color.option_color_dark));
                }else {
                    holder.txtdv.setTextColor(Color.BLACK);
                }
            }
            // Defaults are reset on every bind because holders are recycled. A row with no
            // matching status keeps the no-status text, car icon and hidden info.
            holder.tvUpdateTime.setVisibility(View.GONE);
            holder.imgIcon.setImageResource(R.drawable.car_icon);
            holder.ll_camerainfo.setVisibility(View.GONE);
            holder.txtTrangThai.setText("Không có trạng thái");
            // Linear scan by plate; if several statuses share a plate, the last one wins. Checks
            // run in order: lost GSM, lost GPS, engine off, speed zero, overspeed, running. For
            // example, GSM fine, GPS fine, engine on and speed 0 gives the stopped text and icon.
            for (DeviceStatus status : mDeviceStatus) {
                if (status.getBs().equals(mListDevice.get(position).getBs())) {
                    holder.ll_camerainfo.setVisibility(View.VISIBLE);
                    holder.tvUpdateTime.setText(FeatureActivity.convertUpdateTime(status.getTimeUpdate()));
                    holder.tvUpdateTime.setVisibility(View.VISIBLE);
                    if (status.getLostgsm() == true) {
                        holder.txtTrangThai.setText(context.getString(R.string.filter_mat_lien_lac));
                        holder.imgIcon.setImageResource(R.drawable.tripbreak_car);
                    } else {
                        if (status.getStatusGps() == true) {
                            if (status.getTrangThaiMay() == true) {
                                if (status.getSpeed() > 0) {
                                    if (status.getIsOverSpeed() == true) {
                                        holder.txtTrangThai.setText(context.getString(R.string.filter_xe_qua_toc_do));
                                        holder.imgIcon.setImageResource(R.drawable.car_over_speed_dialog);
                                    } else {
                                        holder.txtTrangThai.setText(context.getString(R.string.filter_xe_chay));
                                        holder.imgIcon.setImageResource(R.drawable.triprun_car);
                                    }
                                } else {
                                    holder.txtTrangThai.setText(context.getString(R.string.filter_xe_dung_do));
                                    holder.imgIcon.setImageResource(R.drawable.tripstop_car);
                                }
                            } else {
                                holder.txtTrangThai.setText(context.getString(R.string.filter_xe_tat_may));
                                holder.imgIcon.setImageResource(R.drawable.triplock_car);
                            }
                        } else {
                            holder.txtTrangThai.setText(context.getString(R.string.filter_xe_mat_gps));
                            holder.imgIcon.setImageResource(R.drawable.triplostgps_car);
                        }
                    }
                }
            }

            // The listener uses the position captured at bind time to read mListDevice.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (danhSachXeItemListener != null) {
                        danhSachXeItemListener.onClick(v, mListDevice.get(position), position);
                    }
                }
            });
        }

        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView txtdv;
            TextView txtTrangThai;
            TextView tvUpdateTime;
            ImageView imgIcon;
            TextView tvCameraNumber;
            LinearLayout ll_camerainfo;


            public RecyclerViewHolder(@NonNull View itemView) {
                super(itemView);
                imgIcon = (ImageView) itemView.findViewById(R.id.iconcustomdevice);
                txtdv = (TextView) itemView.findViewById(R.id.txtdv);
                txtTrangThai = (TextView) itemView.findViewById(R.id.txttrangthai);
                tvUpdateTime = (TextView) itemView.findViewById(R.id.tvUpdateTime);
                tvCameraNumber = (TextView) itemView.findViewById(R.id.tvCameraNumber);
                ll_camerainfo = (LinearLayout) itemView.findViewById(R.id.ll_camerainfo);

            }
        }

        @Override
        public int getItemCount() {
            return mListDevice.size();
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * performFiltering runs off the UI thread. It trims and lowercases the query and keeps
         * plates that contain it; a null or empty query keeps everything.
         */
        Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Camera> filterList = new ArrayList<>();

                if (constraint == null || constraint.length() == 0) {
                    filterList.addAll(listfull);
                } else {
                    String filterPattern = constraint.toString().toLowerCase().trim();

                    for (Camera item : listfull) {
                        if (item.getBs().toLowerCase().contains(filterPattern)) {
                            filterList.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filterList;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces the displayed list's contents in place, which
                // also changes the list passed to the constructor.
                mListDevice.clear();

                mListDevice.addAll((ArrayList) results.values);
                notifyDataSetChanged();
            }
        };
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Keeps each vehicle whose service pack is absent or whose pack data is non-zero, then selects
     * the first kept one. Checks on the body run only for a successful response; an unsuccessful
     * one leaves the current selection as it was.
     */
    private void getCameraByGroupId(int companyId, int groupId) {
        Call<CameraResponse> mService = ApiClient.getCameraByGroupId().getCameraByGroupId(MyApp.token, companyId, groupId);
        mService.enqueue(new Callback<CameraResponse>() {

            @Override
            public void onResponse(Call<CameraResponse> call, Response<CameraResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getData().size() > 0) {
                        TabStreamActivity.mListCamera = new ArrayList<>();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (response.body().getData().get(i).getServicePack() != null) {
                                if (response.body().getData().get(i).getServicePack().getData() != 0) {
                                    TabStreamActivity.mListCamera.add(response.body().getData().get(i));
                                }
                            }else
                            {
                                TabStreamActivity.mListCamera.add(response.body().getData().get(i));
                            }
                        }
                        Log.d("VideoPlayBack", TabStreamActivity.mListCamera.size() + "");
                        if(TabStreamActivity.mListCamera.size() > 0)
                        {
                            // The first vehicle becomes the selection. Because setUpLoadData
                            // turned auto-load off first, the spinner it builds does not fetch
                            // data yet.
                            TabStreamActivity.videoStorage = TabStreamActivity.mListCamera.get(0);
                            setUpSpinnerCamera(TabStreamActivity.videoStorage);
                            Log.d("VideoPlayBack", TabStreamActivity.videoStorage.getSerial() + "/" + TabStreamActivity.videoStorage.getBs());
                        }else
                        {
                            // Every vehicle was filtered out, so nothing is selected and the
                            // buttons fetch nothing.
                            TabStreamActivity.videoStorage = null;
                        }
                    } else {
                        TabStreamActivity.videoStorage = null;
                    }
                }
            }

            @Override
            public void onFailure(Call<CameraResponse> call, Throwable t) {

            }
        });
    }

    private void addEvent() {
        imgTabCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCar();
            }
        });
        btnTaiDuLieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns auto-load on for later spinner and date changes, and forces the child tab
                // back to index 0 for the next list build without changing the checked radio
                // button.
                TabStreamActivity.checkAutoLoad = true;
                tabVideoStorage = 0;
                rLoading.setVisibility(View.GONE);
                // With no vehicle selected (an empty or failed camera list), nothing is fetched,
                // as with the reload button.
                if (TabStreamActivity.videoStorage != null) {
                    getListVideoLog(TabStreamActivity.videoStorage.getSerial(), cameraClick, convertDate(choseDate) + "T" + timeFrom, convertDate(choseDate) + "T" + timeTo);
                    getListPlayBack(TabStreamActivity.videoStorage.getSerial(), convertDate(choseDate));
                }
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen day, and setMaxDate stops days after the
                // current moment from being chosen.
                DatePickerDialog datePickerDialog =   new DatePickerDialog(getContext(),date,myCalendar
                        .get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });

        // Same fetch as the load button, but it leaves checkAutoLoad and the tab index as they
        // are.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TabStreamActivity.videoStorage != null)
                {
                    getListVideoLog(TabStreamActivity.videoStorage.getSerial(), cameraClick, convertDate(choseDate) + "T" + timeFrom, convertDate(choseDate) + "T" + timeTo);
                    getListPlayBack(TabStreamActivity.videoStorage.getSerial(), convertDate(choseDate));
                }

            }
        });
    }


    /**
     * Writes the picked day to the label, and only when it differs from choseDate does it store it
     * and reload. The reload also needs a vehicle and auto-load, and first widens the time window
     * to the whole day.
     */
    private void updateLabel(){
        String myFormat="dd-MM-yyyy";
        SimpleDateFormat sdf=new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));
        if(!sdf.format(myCalendar.getTime()).equals(choseDate))
        {
            //Nếu khác ngày
            choseDate = sdf.format(myCalendar.getTime());
            if(TabStreamActivity.videoStorage != null)
            {
                Log.d("VideoPlayBack",choseDate);
                if(TabStreamActivity.checkAutoLoad == true) {

                    timeFrom = "00:00";
                    timeTo = "23:59";
                    getListVideoLog(TabStreamActivity.videoStorage.getSerial(), cameraClick, convertDate(choseDate) + "T"+ timeFrom, convertDate(choseDate) + "T" + timeTo);
                    getListPlayBack(TabStreamActivity.videoStorage.getSerial(), convertDate(choseDate));
                }
            }
        }
    }

    private void addControl(View rootView) {
        // Each new view starts on the whole day and on today's date as computed by getDate,
        // overwriting the static values left by an earlier instance.
        timeFrom = "00:00";
        timeTo = "23:59";
        tvDate = (TextView) rootView.findViewById(R.id.tvDate);
        tvDate.setText(getDate());
        VideoStorageFragment.choseDate = getDate();
        spCamera = (Spinner) rootView.findViewById(R.id.spCamera);

        tvBienSoTaiDuLieu = (TextView) rootView.findViewById(R.id.tvBienSoTaiDuLieu);
        rLoading = (RelativeLayout) rootView.findViewById(R.id.rLoading);
        btnTaiDuLieu = (Button) rootView.findViewById(R.id.btnTaiDuLieu);
        llerror = (LinearLayout) rootView.findViewById(R.id.llerror);
        tvErrorNotify = (TextView) rootView.findViewById(R.id.tvErrorNotify);
        btnReload = (Button) rootView.findViewById(R.id.btnReload);
        viewFragment = (RelativeLayout) rootView.findViewById(R.id.viewFragment);
        tvBienSoShow = (TextView) rootView.findViewById(R.id.tvBienSoShow);
        radGroup = (RadioGroup) rootView.findViewById(R.id.radGroup);
        radHienCo = (RadioButton) rootView.findViewById(R.id.radHienCo);
        radDaTai = (RadioButton) rootView.findViewById(R.id.radDaTai);
        radDangTai = (RadioButton) rootView.findViewById(R.id.radDangTai);
        // Switching tabs stores the index and replaces the child fragment at once, whether or not
        // data has been loaded.
        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i)
                {
                    case R.id.radHienCo:
                    {
                        Log.d("PlayBackPro","Hiên có");
                        tabVideoStorage = 0;
                        loadFragment(ObtaindFragment.getInstance(imgMatrix,imgFilter));
                        break;
                    }
                    case R.id.radDaTai:
                    {
                        Log.d("PlayBackPro","Đã tải");
                        tabVideoStorage = 1;
                        loadFragment(LoadedFragment.getInstance(imgFilter,imgMatrix));
                        break;
                    }
                    case R.id.radDangTai:
                    {
                        Log.d("PlayBackPro","Đang tải");
                        tabVideoStorage = 2;
                        loadFragment(LoadingFragment.getInstance(imgFilter,imgMatrix));
                        break;
                    }
                }

            }
        });

        // Looked up after the radio listener is registered; the listener reads these fields only
        // when a tab is tapped, by which time they are set.
        imgMatrix = (ImageView) rootView.findViewById(R.id.imgMatrix);
        imgFilter = (ImageView) rootView.findViewById(R.id.imgFilter);
        llOptionExtra = (LinearLayout) rootView.findViewById(R.id.llOptionExtra);
        loading = (RelativeLayout) rootView.findViewById(R.id.loading);
        tvShowThongBaoChonXe = (TextView) rootView.findViewById(R.id.tvShowThongBaoChonXe);
        llTaiDuLieu = (LinearLayout) rootView.findViewById(R.id.llTaiDuLieu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any scheduled playback retry so none runs after the fragment is destroyed.
        handleListPlayBack.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the error and content, shows the loading view and requests the day's intervals. Status
     * 1 with intervals continues to the snapshots, status 1 without them shows a no-data message,
     * status 2 schedules a retry, and any other status shows the server's description.
     */
    private void getListPlayBack(String Serial, String date) {
        llerror.setVisibility(View.GONE);
        viewFragment.setVisibility(View.GONE);
        llTaiDuLieu.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // Reads the plate from the current selection, so callers must have a vehicle chosen.
        tvShowThongBaoChonXe.setText(Html.fromHtml("Đang tải danh sách lưu trữ video từ thiết bị <b>" + TabStreamActivity.videoStorage.getBs() + "</b>."));
        Call<PlayBackResponse> mService = ApiClient2.getPlayback().getListPlayback(MyApp.token, Serial, date);
        mService.enqueue(new Callback<PlayBackResponse>() {
            @Override
            public void onResponse(Call<PlayBackResponse> call, Response<PlayBackResponse> response) {
                // Built for each reply so a retry repeats the same serial and date. Only a vehicle
                // change or onDestroy removes it from the handler.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.d("PlayBackPro","reload 3s");
                        getListPlayBack(Serial, date);
                    }
                };
                // Empties the list currently held before the status is checked, so a failed or
                // pending reply leaves no stale intervals. A status-1 reply then replaces it with
                // the response's list.
                videoIntervals.clear();
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        videoIntervals = response.body().getData().getVideoInterval();
                        if (videoIntervals != null && videoIntervals.size() > 0) {
                            llerror.setVisibility(View.GONE);
                            viewFragment.setVisibility(View.VISIBLE);
                            // This service takes time-then-date strings covering the chosen day,
                            // unlike the T-joined dates sent to the playback services.
                            getImageBySerial(FeatureActivity.companySelected.getId(),"00:00:00 " +convertDate(choseDate),"23:59:59 "+ convertDate(choseDate), Serial);
                        } else {
                            viewFragment.setVisibility(View.GONE);
                            llerror.setVisibility(View.VISIBLE);
                            tvErrorNotify.setText(Html.fromHtml("Xe <b>" + TabStreamActivity.videoStorage.getBs() + "</b>. Không có dữ liệu trong ngày và camera đã chọn!"));
                            loading.setVisibility(View.GONE);
                        }
                        rLoading.setVisibility(View.GONE);
                        timeStamp = 0;
                    } else if (response.body().getStatus() == 2) {
                        // Example: with the counter at 0, a status-2 reply raises it to 1 and
                        // schedules a retry in 3 s. The eleventh consecutive status-2 reply finds
                        // it at 10, resets it and hides the loading view without showing an error.
                        if (timeStamp < 10) {
                            timeStamp += 1;
                            handleListPlayBack.postDelayed(runnable, 3000);
                        } else {
                            timeStamp = 0;
                            loading.setVisibility(View.GONE);
                        }
                    } else {
                        timeStamp = 0;
                        rLoading.setVisibility(View.GONE);
                        viewFragment.setVisibility(View.GONE);
                        loadingListPlayBack.dissmissDialog();
                        llerror.setVisibility(View.VISIBLE);
                        tvErrorNotify.setText(response.body().getDescription());
                        loading.setVisibility(View.GONE);
                    }
                } else {
                    loading.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<PlayBackResponse> call, Throwable t) {
                // A message of exactly "timeout" offers a retry of the same request or leaves the
                // activity. The dialog is shown only while the activity is not finishing, and any
                // other failure shows the lost-connection dialog.
                timeStamp = 0;
                loading.setVisibility(View.GONE);
                if ("timeout".equals(t.getMessage())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.title_thongbao));
                    builder.setMessage(getString(R.string.thongbao_devicestatus));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getListPlayBack(Serial, date);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    if (!getActivity().isFinishing()) {
                        dialog.show();
                    }
                } else {
                    ((BaseActivity) getActivity()).showDialogLostConnect();
                }
            }
        });
    }

    /**
     * Replaces the cached snapshots with the day's camera logs for the vehicle, then builds the
     * display list from the intervals held at that moment. A 401 response shows the session dialog
     * instead.
     */
    private void getImageBySerial(int id, String Begin,String End,String Serial){
        Log.d("VideoPlayBack","Lấy hình: " + Serial);
        Call<CameraLogResponse> mService = ApiClient.getCameraByGroupId().getCameraLogBySerialV2(MyApp.token,id,Serial,Begin,End);
        mService.enqueue(new Callback<CameraLogResponse>() {
            @Override
            public void onResponse(Call<CameraLogResponse> call, Response<CameraLogResponse> response) {
                if(response.isSuccessful())
                {
                    cameraLogs.clear();
                    for(int i = 0; i < response.body().getCameraLogList().size(); i++)
                    {
                        cameraLogs.add(response.body().getCameraLogList().get(i));
                    }
                    Log.d("PlayBackPro","Số lượng hình: " + cameraLogs.size());
                    setUpListVideo(videoIntervals);
                }else
                {
                    if(response.code() == 401)
                    {
                        ((BaseActivity)getActivity()).showDialogSessionConnect(getActivity());
                    }
                }
                // Hidden after both successful and unsuccessful responses, ending the loading
                // started by getListPlayBack.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CameraLogResponse> call, Throwable t) {
                loading.setVisibility(View.GONE);
                if (t instanceof UnknownHostException) {
                    ((BaseActivity) getActivity()).showDialogLostConnect();

                }
            }
        });
    }

    /**
     * Refreshes mVideoLogs without touching the UI; the next setUpListVideo run picks the new logs
     * up. A null list in a successful reply leaves the logs empty, and an unsuccessful one keeps
     * the previous logs.
     */
    private void getListVideoLog(String Serial, int Camera, String timeFrom, String timeTo) {
        Call<VideoLogResponse> mService = ApiClient2.getPlayback().getVideoLog(MyApp.token, Serial, Camera, timeFrom, timeTo);
        mService.enqueue(new Callback<VideoLogResponse>() {
            @Override
            public void onResponse(Call<VideoLogResponse> call, Response<VideoLogResponse> response) {
                if (response.isSuccessful()) {
                    mVideoLogs.clear();
                    if (response.body().getVideoLogList() != null) {
                        // Replaced by reference, so mVideoLogs then points at the response's list
                        // object.
                        mVideoLogs = response.body().getVideoLogList();
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoLogResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Camera-only refresh for the same vehicle: fetches the whole day's video log for the new
     * camera, then rebuilds the display from the cached intervals and snapshots without calling
     * the playback service. A blocking dialog covers the request.
     */
    private void getListVideoChangeCamera(String Serial, int Camera, String timeFromV2, String timeToV2) {
        loadingVideoLog.startLoadingAlertDialog();
        Call<VideoLogResponse> mService = ApiClient2.getPlayback().getVideoLog(MyApp.token, Serial, Camera, timeFromV2, timeToV2);
        mService.enqueue(new Callback<VideoLogResponse>() {
            @Override
            public void onResponse(Call<VideoLogResponse> call, Response<VideoLogResponse> response) {
                if (response.isSuccessful()) {
                    mVideoLogs.clear();
                    if (response.body().getVideoLogList() != null) {
                        mVideoLogs = response.body().getVideoLogList();
                    }
                    Log.d("PlayBackPro","Video hiện đang có " +mVideoLogs.size());
                    setUpListVideo(videoIntervals);
                }
                loadingVideoLog.dissmissDialog();
            }

            @Override
            public void onFailure(Call<VideoLogResponse> call, Throwable t) {
                loadingVideoLog.dissmissDialog();
            }
        });
    }

    /**
     * Reorders day-month-year into year-month-day by splitting on dashes. Input with fewer than
     * three dash-separated parts throws ArrayIndexOutOfBoundsException.
     */
    private String convertDate(String date) {
        String day = date.split("-")[0];
        String month = date.split("-")[1];
        String year = date.split("-")[2];
        String finalDate = year + "-" + month + "-" + day;
        return finalDate;
    }

    /**
     * Builds one display entry per interval of the selected camera, attaches a nearby snapshot to
     * each, marks entries whose start matches a produced video, updates the tab counts and reloads
     * the current child tab.
     */
    private void setUpListVideo(List<VideoInterval> vi) {
        // Cleared in place so the public static list keeps its identity.
        mDisplayVideo.clear();
        // If several entries share the selected camera, the last one wins. If none match,
        // the camera has no intervals.
        mListInterval = new ArrayList<>();
        for (int i = 0; i < vi.size(); i++) {
            if (vi.get(i).getCamera() == cameraClick) {
                mListInterval = vi.get(i).getInterval();
            }
        }
        if (mListInterval.size() > 0) {
            for (int i = 0; i < mListInterval.size(); i++) {
                mDisplayVideo.add(new DisplayVideo("", mListInterval.get(i), false, false, ""));
            }
        }

        // Snapshot logs number cameras from one, so camera index 0 matches location 1.
        List<CameraLog> cameralog = new ArrayList<>();
        for (int i = 0; i < cameraLogs.size(); i++) {
            if (cameraLogs.get(i).getCameraLocation() == (cameraClick + 1)) {
                cameralog.add(cameraLogs.get(i));
            }
        }
        // For each interval, the first snapshot taken strictly within 180 s of its start is
        // attached. For example, a start of 1000 gives the open window 820 to 1180: a snapshot at
        // 1100 matches and one at 1180 does not.
        if (cameralog.size() > 0) {
            for (int i = 0; i < mListInterval.size(); i++) {
                int Begin = mListInterval.get(i).getBegin();
                int Begin300 = (Begin - 180);
                int Begin300V2 = (Begin + 180);
                for (int j = 0; j < cameralog.size(); j++) {
                    // Rearranges the T-joined timestamp into time-then-date so it fits
                    // convertDateTimeToInt's pattern.
                    String CameraTime = cameralog.get(j).getTimeUpdate().split("T")[1] + " " + cameralog.get(j).getTimeUpdate().split("T")[0];
                    if (Begin300 < convertDateTimeToInt(CameraTime) && convertDateTimeToInt(CameraTime) < Begin300V2) {
                        mDisplayVideo.get(i).setURL(cameralog.get(j).getImagePath());
                        break;
                    }
                }
            }
        }

        // A video log marks an entry as loaded only when its time, in whole seconds, equals the
        // interval start exactly; the first matching entry takes it.
        if (mVideoLogs.size() > 0) {
            for (int i = 0; i < mVideoLogs.size(); i++) {
                String VideoTime = mVideoLogs.get(i).getTime().split("T")[1] + " " + mVideoLogs.get(i).getTime().split("T")[0];
                for (int j = 0; j < mDisplayVideo.size(); j++) {
                    if (convertDateTimeToInt(VideoTime) == mDisplayVideo.get(j).getIntervalChart().getBegin()) {
                        mDisplayVideo.get(j).setLoaded(true);
                        mDisplayVideo.get(j).setLoading(false);
                        mDisplayVideo.get(j).setUrlVideo(mVideoLogs.get(i).getUrl());
                        break;
                    }
                }
            }
            // The count is of all video logs returned, whether or not each matched an interval.
            radDaTai.setText("Đã có (" + mVideoLogs.size() + ")");
        } else {
            radDaTai.setText("Đã có");
        }

        if(mDisplayVideo.size() > 0)
        {
            radHienCo.setText("Tất cả (" + mDisplayVideo.size() + ")");
        }else
        {
            radHienCo.setText("Tất cả");
        }

        // Replacing the child fragment makes the tab redraw from the rebuilt static list.
        if(tabVideoStorage == 0)
        {
            //Đang ở tab đang có
            loadFragment(ObtaindFragment.getInstance(imgMatrix, imgFilter));
        }else if (tabVideoStorage == 1)
        {
            //Đang ở tab đã tải
            loadFragment(LoadedFragment.getInstance(imgFilter,imgMatrix));
        }else if(tabVideoStorage == 2)
        {
            //Đang ở tab đang tải
            loadFragment(LoadingFragment.getInstance(imgFilter,imgMatrix));
        }
    }

    /**
     * Replaces whatever child occupies the container; commit() applies the change asynchronously.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }

    /**
     * Parses time-then-date with a 1-to-24 hour field in the default time zone and returns epoch
     * seconds cast to int. A string that fails to parse returns 0.
     */
    public int convertDateTimeToInt(String date) {
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("kk:mm:ss yyyy-MM-dd");
        Date d;
        long time = 0;
        int res = 0;
        try {
            d = simpleDateFormat.parse(date);
            time = d.getTime() / 1000;
            res = (int) time;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Builds the spinner entries from the first camera cluster: value holds available cameras and
     * error holds failing ones, both one-based, and maxcount is the total. Example: maxcount 4,
     * value [1,3] and error [2,4] give indexes 0 and 2 without a flag, then 1 and 3 flagged "1",
     * sorted to 0,1,2,3.
     */
    private void setUpSpinnerCamera(Camera ca)
    {
        ds.clear();
        tvBienSoTaiDuLieu.setText(Html.fromHtml("Đã chọn xe <b>" + ca.getBs() + "</b>"));
        tvBienSoShow.setText(ca.getBs());
        ArrayList<CameraCluster> cc = ca.getCameras();
        String key = cc.get(0).getKey();
        List<Integer> value = cc.get(0).getValue();
        List<Integer> error = cc.get(0).getError();
        int maxcount = cc.get(0).getMaxcount();
        // When maxcount is smaller than the value list, neither branch runs and the spinner stays
        // empty.
        if(maxcount == value.size())
        {
            for(int i = 0; i < value.size(); i++)
            {
                ds.add(new Cam("",value.get(i) - 1,key,ca.getBs()));
            }
        }else {
            if(maxcount > value.size())
            {
                if(value.size() == 0)
                {
                    for(int i = 0; i < maxcount; i++)
                    {
                        ds.add(new Cam("1",error.get(i) - 1,key,ca.getBs()));
                    }
                }else if(value.size() > 0)
                {
                    for(int i =0 ; i < value.size(); i++)
                    {
                        ds.add(new Cam("",value.get(i) - 1,key,ca.getBs()));
                    }
                    int temp = (maxcount - value.size());
                    // Takes the first maxcount minus available entries from error, so error must
                    // hold at least that many.
                    for(int i = 0 ; i < temp; i++)
                    {
                        ds.add(new Cam("1",error.get(i) - 1,key,ca.getBs()));
                    }
                }
            }
        }

        // Ascending by zero-based camera index; indexes are small, so the subtraction cannot
        // overflow.
        Collections.sort(ds, new Comparator<Cam>() {
            @Override
            public int compare(final Cam object1, final Cam object2) {
                return object1.getCamera() - object2.getCamera();
            }
        });

        Log.d("VideoPlayBack","Số lượng cam " + ds.size());

        spinnerCameraAdapter = new SpinnerCameraAdapter(getContext(),ds);
        spCamera.setAdapter(spinnerCameraAdapter);
        spCamera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection updates the shared camera index before any fetch, so the requests
                // and setUpListVideo use the new camera.
                cameraClick = ds.get(position).getCamera();
                Log.d("PlayBackPro", "Có autoLoad không: " + TabStreamActivity.checkAutoLoad);
                if (TabStreamActivity.checkAutoLoad == true) {
                    Log.d("PlayBackPro","Có cho load xe mới không " + checkCarNew);
                    if (checkCarNew == false) {
                        // Camera-only refresh for the whole day, regardless of timeFrom and
                        // timeTo.
                        getListVideoChangeCamera(TabStreamActivity.videoStorage.getSerial(), cameraClick, convertDate(choseDate) + "T00:00:00", convertDate(choseDate) + "T23:59:59");
                    }else
                    {
                        // Full reload uses the stored time window together with the playback list
                        // request.
                        rLoading.setVisibility(View.GONE);
                        getListVideoLog(TabStreamActivity.videoStorage.getSerial(), cameraClick, convertDate(choseDate) + "T" + timeFrom, convertDate(choseDate) + "T" + timeTo);
                        getListPlayBack(TabStreamActivity.videoStorage.getSerial(), convertDate(choseDate));

                    }
                }
                Log.d("PalyBackPro", "Chọn camera: " + cameraClick);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Spinner adapter that inflates a fresh row for every call and labels it with the one-based
     * camera number. getItem returns null, so the selection listener reads the entry from ds by
     * position.
     */
    public class SpinnerCameraAdapter extends BaseAdapter {

        private Context context;
        private List<Cam> camList;

        public SpinnerCameraAdapter(Context context, List<Cam> camList) {
            this.context = context;
            this.camList = camList;
        }

        @Override
        public int getCount() {
            return camList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.custom_item_string, null);
            TextView tv = (TextView) convertView.findViewById(R.id.tvitem);
            tv.setText("Camera " + (camList.get(position).getCamera() + 1));
            return convertView;
        }
    }

    /**
     * Today's date as dd-MM-yyyy in GMT+7, whereas the date picker path formats in the device's
     * default zone.
     */
    private String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return format.format(new Date());
    }

}
