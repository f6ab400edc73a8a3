package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.videolan.libvlc.MediaPlayer;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.CameraLog;
import vn.garraren.app.adsungps.network.model.Interval;
import vn.garraren.app.adsungps.util.CacheMemory;

/**
 * Playback screen for recorded camera video. The date label, the 0–24 h timeline chart and the
 * interval list all choose a playback start time, and a libVLC MediaPlayer renders into
 * textureview. Most state is static, so it is shared by every instance and outlives the fragment's
 * views. Several flags read the opposite way to their names: isRecord is true when NOT recording,
 * and isfullscreen is true when NOT in full screen.
 */
@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {
    private BottomNavigationView tabLayout;
    LinearLayout lltooltip;
    private TextureView textureview;
    private Button btnchuyen;
    private static StreamSpinnerAdapterVlc  streamSpinnerAdapter;
    private LineChart linechart;
    private static float centerrealtime=0;
    private  LinearLayout llcontrolviewfull,llcontrolview,ll0;
    private LinearLayout llgetplayback,llrecord,ll2;
    private ImageView imgstop,imgopenstop,img_pause,snapshot,fullscreen,record,fullscreenfull,snapshotfull,recordfull,imgclosefullscreen,
    imgsnapshotshow;
    private TextView tvthongbao,tvdateline,tvtimelinetooltip;
    private RelativeLayout showprogress,relative;
    private static  String URL_MAIN="";
    private ImageView imgTabcar,imgshowtime;
    private static int cameraSelected=-1;
    private static List<Camera> listCamera = new ArrayList<>();
    private static ArrayList<Interval> mListInterval = new ArrayList<>();
    private static String serialSelected="";
    public  static  boolean isRecord=true;
    private String CAMERA_KEY="cameras";
    TextView tvdate;
    private static Handler handlePlaybackvideo = new Handler(Looper.getMainLooper());
    private static Handler handlecallscrollvideo = new Handler(Looper.getMainLooper());
    private static Handler handleError = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer = null;
    private boolean isShowProgress = true;
    private static Handler displayShowSnapshot = new Handler(Looper.getMainLooper());
    private Animation myAnim;
    private static Handler handlerMaintain = new Handler();
    private static ArrayList<String> danhsachkhongxemvideo= new ArrayList<>();
    private static ArrayList<String> danhsachxemvideo= new ArrayList<>();
    private static ArrayList<String> hienthidanhsachxemvideo= new ArrayList<>();

    private SpinKitView spinkit,spinkitfading;
    private Button btnreload,btnxemthoigiancovideo,btnreloadgetplayback;
    private TextView tvGoiCuoc;
    private TextView tvtongthoigian;
    private static ArrayList<String> cackhoangkhongcohinh= new ArrayList<>();
    private EditText editText;
    SearchView SearchET;
    private SearchView searchView;
    private ListView lv;
    private LinearLayout ll1;
    androidx.appcompat.app.AlertDialog.Builder builder;
    androidx.appcompat.app.AlertDialog alert;
    androidx.appcompat.app.AlertDialog.Builder builder1;
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isReloadPlayBack = true;
    private boolean isfullscreen = true;
    private boolean alertClick = true;
    private boolean alertClickShowTime = true;
    private boolean clickOpenStop = true;
    androidx.appcompat.app.AlertDialog alert1;

    private static List<CameraLog> mArrayImage = new ArrayList<>();
    private ImageView imgthumbnail;
    private KhoangThoiGianAdapter khoangThoiGianAdapter;
    ArrayList<Integer> namcam= new ArrayList<Integer>();
   final Calendar myCalendar = Calendar.getInstance();
    SimpleTooltip tooltip;
    private int timestamp1 = 0;

    /**
     * Attaches every click, text and chart gesture listener. All view fields must already be bound
     * before this runs, because each handler dereferences them without null checks.
     */
    private void addEvent() {

        tvGoiCuoc.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
               searchDevice1(serialSelected);
            }
        });

        // ll1 is made visible just before the check, so the list and the tooltip images are always
        // requested for the date in tvdate.
        btnxemthoigiancovideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Blocks a second stop dialog while the list is being reloaded. Every channel in
                // namcam is stopped before the playback list is fetched again.
                clickOpenStop=false;
                for (int i=0;i<namcam.size();i++){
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
                // alertClick stays false while the vehicle dialog is open, so repeated taps cannot
                // stack dialogs. Only the close icon sets it back to true.
                if (alertClick) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                     View convertView = inflater.inflate(R.layout.custom_dialog_car_v1, null, false);

                    lv = (ListView) convertView.findViewById(R.id.lvOption);
                    editText = (EditText) convertView.findViewById(R.id.edtSearch);
                    ImageView imgCloLeDialog = (ImageView)convertView.findViewById(R.id.imgCloseDialog);

                    TextView tvthongbao = (TextView)convertView.findViewById(R.id.tvthongbao);
                    // The camera list comes from the cache, keyed by CAMERA_KEY plus the selected
                    // company id. If the cache has no entry, the previous static listCamera is
                    // still shown, together with the empty-list notice.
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
                    streamSpinnerAdapter= new StreamSpinnerAdapterVlc(getContext(), listCamera, TabStreamActivity.mDeviceStatus);
                    lv.setAdapter(streamSpinnerAdapter);

                    builder = new androidx.appcompat.app.AlertDialog.Builder(getContext() ,android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

                    builder.setView(convertView);
                    builder.setCancelable(false);

                    alert = builder.create();
                    // Không show title hộp thoại
                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    // The dialog theme is full screen, but FLAG_FULLSCREEN is cleared so the
                    // status bar stays visible, which the next lines tint black.
                    alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    Window window =alert.getWindow();
                    window.setStatusBarColor(Color.BLACK);
                    alert.show();
                    alertClick = false;
                    imgCloLeDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                            // Each keystroke re-filters the adapter. An empty string restores the
                            // full list.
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
                getPlayBack(cameraSelected, serialSelected,convertDatetimeToInt(tvdateline.getText().toString()),0);
            }
        });
        imgopenstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgopenstop.setVisibility(View.GONE);
                getPlayBack(cameraSelected, serialSelected,convertDatetimeToInt(tvdateline.getText().toString()),0);
            }
        });
        imgstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Changing video is refused while recording. isRecord false means a recording is
                // in progress.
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
                        // clickOpenStop prevents a second confirmation dialog. Confirming leaves
                        // it false, and only "no" resets it.
                        if(clickOpenStop) {
                            clickOpenStop = false;
                            new AlertDialog.Builder(getContext())
                                    .setTitle("Thông báo")
                                    .setMessage(Html.fromHtml("Bạn có chắc chắn muốn tắt xem lại xe <b>" + CacheMemory.getInstance().getCacheMemoryCar("carthree") + "</b> không?"))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // Each channel in namcam is stopped, and the resume
                                                    // button is then shown. Its visibility is what the
                                                    // snapshot, record and full-screen handlers treat as
                                                    // "video not ready".
                                                    for (int i=0;i<namcam.size();i++){
                                                        stopPlayBack(serialSelected, namcam.get(i),cameraSelected);
                                                    }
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
                        Toast.makeText(getContext(), "Đảm bảo rằng video còn hoạt động trước khi tắt", Toast.LENGTH_SHORT).show();

                    }
                }


            }
        });

        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // Dates after the current moment cannot be picked.
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                    datePickerDialog.show();
                }

            }
        });
        imgshowtime.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                if (getActivity() != null) {
                    // alertClickShowTime works like alertClick for the interval-list dialog. Both
                    // the close icon and picking an interval reset it.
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
                        tvsoluongkc.setText(hienthidanhsachxemvideo.size()+" khoảng");

                        // totaltime is the sum of end - begin over all intervals, in the units
                        // Interval uses, and is passed to timeConversion. An empty list gives 0.
                        int totaltime =0;
                        for (int j =0;j<mListInterval.size();j++){
                            int begin=mListInterval.get(j).getBegin();
                            int end=mListInterval.get(j).getEnd();
                            totaltime+=(end-begin);
                        }

                        tvtitledate.setText(tvdate.getText().toString());
                        tvtongthoigian.setText(timeConversion(totaltime));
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
                                TimePickerDialog datePickerDialog = new TimePickerDialog(getContext(),R.style.DialogTheme, time, myCalendar
                                        .get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE),  true);

                                datePickerDialog.show();
                            }
                        });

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
                                    // Items are expected to look like "hh:mm:ss …, …". The text
                                    // before the first comma, and then before the first space, is
                                    // parsed. Any other shape throws on split index or parseInt.
                                    final String text = khoangThoiGianAdapter.getItem(position).toString();
                                    final String ketqua = text.split(",")[0];
                                    final String ketqualanhai = ketqua.split(" ")[0];

                                    int hour = Integer.parseInt(ketqualanhai.split(":")[0]);
                                    int minute = Integer.parseInt(ketqualanhai.split(":")[1]);
                                    int second = Integer.parseInt(ketqualanhai.split(":")[2]);
                                    // Any non-zero seconds round the minute up, carrying into the
                                    // hour. 09:59:30 gives t2 "10:00" and t1 "10:00:30", and
                                    // 23:59:30 gives "24:00". t1 keeps the original seconds.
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
                                    // The chart is centered on the converted value directly,
                                    // without the halving that the gesture handlers apply.
                                    centerrealtime = convertvalueX(t1);
                                    linechart.centerViewTo(centerrealtime, 0f, YAxis.AxisDependency.RIGHT);

                                    // The running video is stopped first, and isReloadPlayBack is
                                    // set to false, so the load below replaces it.
                                    if (mMediaPlayer.isPlaying()) {
                                        mMediaPlayer.stop();
                                        isReloadPlayBack = false;
                                    }
                                    llgetplayback.setVisibility(View.GONE);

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
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showprogress.setVisibility(View.GONE);
                    }
                };
                // In normal view (isfullscreen true), the controls overlay is offered only while
                // playing. In full screen it toggles regardless. Each time it is shown, it hides
                // itself after 5 s.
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
                if(mMediaPlayer.isPlaying()==true){
                    // Pausing drops every pending mHandler post, including an auto-hide queued by
                    // the overlay toggle, so the controls stay visible while paused. Resuming
                    // re-queues the 5 s hide.
                    mHandler.removeCallbacksAndMessages(null);
                    mMediaPlayer.pause();
                    img_pause.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                }
                else {
                    mHandler.postDelayed(runnable,5000);
                    mMediaPlayer.play();
                    img_pause.setImageResource(R.drawable.ic_baseline_pause_24);
                }
                // The pause control is hidden whenever the resume button is showing, whichever
                // branch ran.
                if(imgopenstop.getVisibility() == View.VISIBLE){
                    img_pause.setVisibility(View.GONE);
                }
            }
        });
        snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A snapshot is only taken when the resume button is hidden, which this screen
                // treats as "video loaded".
                if (imgopenstop.getVisibility() == View.GONE) {

                    String rootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                    File root = new File(rootPath);
                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    String newfile = "playback" + "_";

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Dashes, colons and dots are replaced so the timestamp can be used in a
                        // file name. For example, 10:15:30.123 becomes 10_15_30_123. Below API 26
                        // no timestamp is added, so every snapshot is named playback_.jpg.
                        newfile += LocalDateTime.now().toString().replace("-", "_").replace(":", "_").replace(".", "_");
                    }
                    newfile += ".jpg";
                    File file = new File(rootPath, newfile);
                    // The frame comes from whatever the TextureView is currently showing. The
                    // preview is shown for 1 s and then hidden.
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
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                        stream.flush();
                        stream.close();
                        Toast.makeText(getContext(), "Đã lưu ở thư mục DCIM/Camera", Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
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
                // Same flow as the snapshot handler above, for the control bar shown in full
                // screen.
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
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                        stream.flush();
                        stream.close();
                        Toast.makeText(getContext(), "Đã lưu ở thư mục DCIM/Camera", Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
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
                // Entering full screen collapses ll0 (weight 0) and gives ll2 all the space
                // (weight 100). It also hides the tab bar and toolbar, requests sticky immersive
                // mode and locks the screen to landscape. The other branch reverses all of this
                // and returns to portrait.
                if (imgopenstop.getVisibility() == View.GONE) {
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
                        // This branch restores weights 10/50, while fullscreen and
                        // imgclosefullscreen restore 15/50.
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
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same toggle as fullscreenfull but without the video-ready check, so
                // it also works before playback starts.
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
                // This only acts when in full screen (isfullscreen false), and restores the normal
                // layout with weights 15/50.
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

                // Recording needs a loaded video (resume button hidden) and a playing player. It
                // also needs no status message on tvthongbao, because a visible message means the
                // stream is not showing.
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
                                Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                                llrecord.setVisibility(View.GONE);
                            } else {
                                // libVLC writes the recording into the given directory. Passing
                                // null ends the recording.
                                mMediaPlayer.record(rootPath);
                                record.setColorFilter(Color.RED);
                                llrecord.setVisibility(View.VISIBLE);
                                recordfull.setColorFilter(Color.RED);
                                isRecord = false;
                                // The record state is mirrored into CacheMemory under
                                // "recordplayback" on both start and stop, so the cached value
                                // always matches isRecord.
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
                    } else {
                        Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                }

            }

        });
        recordfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imgopenstop.getVisibility() == View.GONE) {
                    String rootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                    File root = new File(rootPath);
                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    // Unlike record, this handler does not check isPlaying before starting. It
                    // still refuses to start while a status message is visible.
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
        btnreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkAutoLoadPlayBack is set before reloading. When the list panel is visible,
                // the interval list is refetched. Otherwise the camera is checked first. Tooltip
                // images are reloaded in both cases.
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
        linechart.setOnChartGestureListener(new OnChartGestureListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
                    lastPerformedGesture) {
                // The chart's X axis runs at twice the hour scale, so half of the visible midpoint
                // is the hour of day. For example, visible X 20..30 gives a midpoint of 25, which
                // becomes 12.5 h, or 12:30. Rounding to 4 decimals turns 12.345678 into 12.3457.
                // Math.round(float) returns an int, and dividing by 10000.0f brings it back to a
                // float.
                centerrealtime= (float) ((linechart.getHighestVisibleX()+linechart.getLowestVisibleX())/2) ;
                centerrealtime=centerrealtime/2;
                centerrealtime = Math.round(centerrealtime * 10000.0f) / 10000.0f;
                CacheMemory.getInstance().addCameMeroryVitri("vitricapnhat",1);

                Log.d("LogStream", "Điểm bắt đầu: " +centerrealtime+"/"+convertfloattotime(centerrealtime));


                // Cancels any playback load, retry or scroll reload that is still queued. Without
                // this, a load scheduled by an earlier gesture end could start while the user is
                // dragging again. These handlers are static, so this also cancels posts made by
                // any other instance.
                handlecallscrollvideo.removeCallbacksAndMessages(null);
                handlePlaybackvideo.removeCallbacksAndMessages(null);
                handleError.removeCallbacksAndMessages(null);
                handlerMaintain.removeCallbacksAndMessages(null);
                imgopenstop.setVisibility(View.GONE);
                // While recording (isRecord false), the player keeps running and the prompt is not
                // shown, so the recording is not cut by a drag.
                if (isRecord == true) {
                    llgetplayback.setVisibility(View.GONE);
                    spinkitfading.setVisibility(View.GONE);
                    spinkit.setVisibility(View.GONE);
                    tvthongbao.setTextColor(Color.WHITE);
                    tvthongbao.setVisibility(View.VISIBLE);
                    tvthongbao.setText("Nhấn thả để bắt đầu video...");
                    tvthongbao.setBackgroundColor(R.color.tooltiparrow);
                    // isReloadPlayBack is cleared whenever the player is stopped by this screen
                    // rather than by a playback failure.
                    if (mMediaPlayer != null&&mMediaPlayer.isPlaying()==true){
                        mMediaPlayer.stop();
                        isReloadPlayBack = false;

                    }
                }

                setUpTooltip(true);


                // danhsachkhongxemvideo holds start/end pairs of ranges without video
                for (int i = 0; i < danhsachkhongxemvideo.size(); i++) {
                    // The i++ at the end of the body, together with the loop's own increment,
                    // steps two at a time over start/end pairs. The size-1 guard ignores a
                    // trailing unpaired entry. Entries are converted with convertvalueX and halved
                    // so they are in the same hour units as centerrealtime.
                    if(i<danhsachkhongxemvideo.size()-1){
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

                String gio=convertfloattotime(centerrealtime);
                // output is the timeline time with the colons removed, so it can be compared digit
                // by digit with image times and with the entries of cackhoangkhongcohinh.
                String output = gio.replace(":", "");
                for (int i = 0; i < mArrayImage.size(); i++) {
                    // getTimeUpdate is expected to hold a 'T' followed by hh:mm…. For example,
                    // "…T09:30:15" gives "0930". A value without 'T' or ':' throws
                    // ArrayIndexOutOfBoundsException.
                    String a = mArrayImage.get(i).getTimeUpdate().split("T")[1];
                    String gio1 = a.split(":")[0];
                    String phut1 = a.split(":")[1];
                    String output1 = gio1 + phut1;
                    String URL1 = String.format("%s?companyId=%s&url=%s&api_key=%s",
                            Url.GetImageTaiXe(getContext()), FeatureActivity.companySelected.getId(), mArrayImage.get(i).getImagePath(), MyApp.token);
                    // This is a substring match of output inside the image's hhmm. A matching
                    // image is loaded and remembered under "layhinhgannhat". A non-matching one
                    // reloads the remembered image, so the thumbnail only changes when an entry
                    // matches.
                    if(output1.indexOf(output)>-1){

                        Log.d("PlayBack",mArrayImage.get(i).getImagePath());
                        // Picasso cancels an earlier pending request on the same ImageView, so
                        // among the loads issued by this loop the last one wins.
                        Picasso.get().load(URL1).into(imgthumbnail);
                        CacheMemory.getInstance().addCacheMemoryCar("layhinhgannhat",mArrayImage.get(i).getImagePath());

                    }
                    else {
                        Picasso.get().load(attachImage(FeatureActivity.companySelected.getId(),CacheMemory.getInstance().getCacheMemoryCar("layhinhgannhat"))).into(imgthumbnail);
                    }

                }
                // cackhoangkhongcohinh is read as pairs whose first value is numerically greater
                // than the second. When output falls strictly between them, the thumbnail shows
                // the placeholder camera icon instead of a photo. Integer.valueOf throws
                // NumberFormatException if output or an entry is not all digits.
                if(cackhoangkhongcohinh.size()>0) {
                    for (int i = 0; i < cackhoangkhongcohinh.size(); i++) {
                        if (i < cackhoangkhongcohinh.size() - 1) {
                            if (Integer.valueOf(output) < Integer.valueOf(cackhoangkhongcohinh.get(i))&&Integer.valueOf(output) > Integer.valueOf(cackhoangkhongcohinh.get(i+1))) {
                                Picasso.get().load(R.drawable.photo_camera__enable).into(imgthumbnail);
                                break;
                            }
                            i++;
                        }
                    }
                }


                tvtimelinetooltip.setText(convertfloattotime(centerrealtime));


                // timestamp1 restarts from 0 on every new drag.
                timestamp1 = 0;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture
                    lastPerformedGesture) {
                // This is the same midpoint/2 hour calculation as at gesture start. Here the
                // result is not clamped to 0..24, unlike in onChartTranslate.
                centerrealtime= (float) ((linechart.getHighestVisibleX()+linechart.getLowestVisibleX())/2);
                centerrealtime=centerrealtime/2;
                centerrealtime = Math.round(centerrealtime * 10000.0f) / 10000.0f;
                Log.d("LogStream", "Điểm kết thúc: " +centerrealtime+"/"+convertfloattotime(centerrealtime));

                tvdateline.setText(convertfloattotime(centerrealtime)+" "+tvdate.getText());
                // Dismissing the tooltip assumes setUpTooltip has run at gesture start and has
                // assigned it.
                tooltip.dismiss();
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
                // During recording the timeline move is not applied. The label shows the new time,
                // but no new video is loaded until the user stops recording and drags again.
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
                    tvthongbao.setBackgroundColor(R.color.tooltiparrow);
                    // The load is delayed 3 s, and the next gesture start cancels it through
                    // handlecallscrollvideo. Quick successive drags therefore trigger only one
                    // reload, at the final position.
                    handlecallscrollvideo.postDelayed(runnable, 3000);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // This only logs the video / no-video pairs, stepping by two. It has no effect on
                // the UI.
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

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // Recomputed on every move event, so the date-line label follows the finger. The
                // example at gesture start applies here too.
                centerrealtime= (float) ((linechart.getHighestVisibleX()+linechart.getLowestVisibleX())/2);
                centerrealtime=centerrealtime/2;
                centerrealtime = Math.round(centerrealtime * 10000.0f) / 10000.0f;



                // Clamping happens before the label is set, so while dragging the label never
                // shows a time before 00:00 or after 24:00. The no-video and thumbnail checks
                // below also use the clamped value.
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
                    // Pairs are walked two at a time, as in the no-video loop. The first matching
                    // range switches the tooltip to the "has video" style.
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
                // This check runs after the video check. When a position lies inside both kinds of
                // range, the no-video style wins because it is applied last.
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
                for (int i = 0; i < mArrayImage.size(); i++) {
                    String a = mArrayImage.get(i).getTimeUpdate().split("T")[1];
                    String gio1 = a.split(":")[0];
                    String phut1 = a.split(":")[1];
                    String output1 = gio1 + phut1;
                    String URL1 = String.format("%s?companyId=%s&url=%s&api_key=%s",
                            Url.GetImageTaiXe(getContext()), FeatureActivity.companySelected.getId(), mArrayImage.get(i).getImagePath(), MyApp.token);
                    // Unlike at gesture start, a non-matching image does not reload the remembered
                    // one, so the thumbnail stays on the last match.
                    if(output1.indexOf(output)>-1){
                        Picasso.get().load(URL1).into(imgthumbnail);
                        CacheMemory.getInstance().addCacheMemoryCar("layhinhgannhat",mArrayImage.get(i).getImagePath());
                    }

                }
                for (int i = 0; i < cackhoangkhongcohinh.size(); i++) {
                    if(i<cackhoangkhongcohinh.size()-1) {
                        if (Integer.parseInt(output) < Integer.parseInt(cackhoangkhongcohinh.get(i))&&Integer.parseInt(output) > Integer.parseInt(cackhoangkhongcohinh.get(i+1))) {
                            Picasso.get().load(R.drawable.photo_camera__enable).into(imgthumbnail);
                            // Returning here skips nothing further, because this is the last step.
                            // The placeholder icon simply replaces any photo requested above.
                            return;
                        }
                        i++;
                    }


                }


            }
        });

    }
}
