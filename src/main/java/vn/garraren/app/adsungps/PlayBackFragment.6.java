package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.ybq.android.spinkit.SpinKitView;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.videolan.libvlc.MediaPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.CameraResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.PlayBackV2Response;
import vn.garraren.app.adsungps.network.retrofit.ApiClient;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;
import vn.garraren.app.adsungps.util.CacheMemory;
import vn.garraren.app.adsungps.util.CustomSpinerSearchable;
import vn.garraren.app.adsungps.util.SharedPrefs;

@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {
    /**
     * Handler() with no argument binds to the looper of the thread that first loads this class.
     * The other handlers are pinned to the main looper.
     */
    private static Handler handlerlistplayback = new Handler();
    private static Handler handlePlaybackvideo = new Handler(Looper.getMainLooper());
    private static Handler handlecallscrollvideo = new Handler(Looper.getMainLooper());

    private static  Handler handleError = new Handler(Looper.getMainLooper());

    /**
     * -1 means no camera is chosen. updateLabel then only checks the date and reloads nothing.
     */
    private static int cameraSelected = -1;
    private static List<Camera> listCamera = new ArrayList<>();
    private static String serialSelected = "";
    /**
     * Inverted flag: false means a recording is in progress and true means idle. onStop sets it
     * back to true after saving.
     */
    public static boolean isRecord = true;
    private static String timeDialog = "";
    /**
     * Holds time markers in consecutive pairs. playBackLineChart reads it two entries at a time.
     */
    private static ArrayList<String> danhsachkhongxemvideo = new ArrayList<>();
    private static String deviceName = "";

    TextView tvdate;

    LoadingDialog loadingcamera;
    private SpinKitView spinkit;


    private ImageView imgstop, fullscreenfull, snapshotfull, recordfull;
    private ImageView record;
    private ArrayList<String> listCompanyName = new ArrayList<>();
    private ArrayAdapter spinnerCompanyhoAdapter;
    private CustomSpinerSearchable spcompanyho;
    private LinearLayout ll0;
    private static Handler handlerMaintain = new Handler();
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout llrecord;
    private LineChart linechart;
    private boolean checkstatus6 = true;
    private ImageView imgerror;
    private Button btnreload;
    private LinearLayout llerror;
    private TextView tvthongbao;
    private String CAMERA_KEY = "cameras";
    private LinearLayout llcontrolviewfull;
    private TextView tvlinechartName, tvdateline;
    private  LinearLayout ll1;
    private SpinKitView skloading;
    //Dành cho video
    private int timestamp = 0;
    private int timestamp1 = 0;

    private TextView tvshowthongbao;

    private MediaPlayer mMediaPlayer = null;
    /**
     * Set to false every time this class stops the player, so the stop is known to be deliberate.
     */
    private boolean isReloadPlayBack = true;

    private String attachImage(int idcompany, String imageToolTip) {
        return "http://routecamera.example/api/Image/GetImageTaiXe?companyId=" + idcompany + "&url=" + imageToolTip + "&api_key=" +MyApp.token;
    }

    /**
     * Holds the date the user picked; updateLabel formats it twice.
     */
    final Calendar myCalendar = Calendar.getInstance();

    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        String selectedTime = sdf.format(myCalendar.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The converted text must parse as yyyy-MM-dd. Otherwise ParseException is only
            // printed and the pick is ignored.
            Date strDate = dateFormat.parse(convertDate(selectedTime));

            Date currentDate = new Date();

            Log.d("getPlayBack", "" + currentDate.compareTo(strDate));

            // The parsed date is midnight of the chosen day. Today and past days compare as not
            // after now, and so pass. Any later day opens the warning dialog instead.
            if (currentDate.compareTo(strDate) != -1) {
                if (cameraSelected != -1) {
                    // Remembered so the warning dialog can put back the last accepted date.
                    timeDialog = sdf.format(myCalendar.getTime());
                    tvdate.setText(timeDialog);
                    // The three visibility checks below are independent of each other. Each one
                    // that matches cancels its pending work and reloads on its own.
                    if (btnreload.getVisibility() == View.VISIBLE) {
                        tvlinechartName.setText("");
                        handleError.removeCallbacksAndMessages(null);
                        handlePlaybackvideo.removeCallbacksAndMessages(null);
                        handlerMaintain.removeCallbacksAndMessages(null);
                        handlecallscrollvideo.removeCallbacksAndMessages(null);
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                            isReloadPlayBack = false;
                        }
                        // Without auto-load, only the date label changes. Nothing is fetched.
                        if (TabStreamActivity.checkAutoLoadPlayBack){
                            // With ll1 gone, the camera is checked first. Otherwise the playback
                            // list is fetched directly for the plate cached under "carthree".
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
                        // While loading, only the pending list request is cancelled. The other
                        // handlers are left alone.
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
                new AlertDialog.Builder(getContext())
                        .setTitle("Cảnh báo")
                        .setMessage("Ngày không hợp lệ. Vui lòng chọn lại!")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                 // Empty means no date has been accepted yet, so the label falls
                                 // back to getDate().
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


    private void setUpChoseCompanyUI() {
        listCompanyName.clear();
        if (FeatureActivity.mListCompany != null) {
            for (CompanyInfo company : FeatureActivity.mListCompany) {
                // Labels are "id-name", so a company with id 12 named "Abc" shows as "12-Abc". The
                // list order matches mListCompany, which onItemSelected relies on.
                listCompanyName.add(company.getId() + "-" + company.getName());
            }
        }

        spinnerCompanyhoAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, listCompanyName);
        if (FeatureActivity.companySelected != null) {
            // Matches by id. If no company matches, CompanyPosition keeps whatever value it had
            // before.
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

                // Switching company while recording is refused, and the spinner is moved back to
                // the previous position.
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
                    spcompanyho.setSelection(FeatureActivity.CompanyPosition);
                } else {
                    // Spinner index i maps straight into mListCompany because the labels were
                    // built in the same order.
                    FeatureActivity.CompanyPosition = spcompanyho.getSelectedItemPosition();
                    FeatureActivity.companySelected = FeatureActivity.mListCompany.get(i);
                    tvthongbao.setText("Chưa có dữ liệu");
                    tvthongbao.setBackgroundColor(Color.TRANSPARENT);
                    linechart.clear();
                    tvlinechartName.setText("");
                    // Resets the chart time label to the start of the selected day, for example
                    // "00:00 05-03-2024".
                    tvdateline.setText("00:00" + " " + tvdate.getText());
                    SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);
                    // A new company starts again from its first group.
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

    private void getCameraByGroupId(int idcompany, int idGroup) {
        loadingcamera.startLoadingAlertDialog();
        ApiClient.getCameraByGroupId().getCameraByGroupId(MyApp.token, idcompany, idGroup)
                .enqueue(new Callback<CameraResponse>() {
                    @Override
                    public void onResponse(Call<CameraResponse> call, Response<CameraResponse> responsecamera) {

                            // A new list replaces the old one, and the layouts are hidden until
                            // the response decides what to show.
                            listCamera = new ArrayList<Camera>();
                            ll0.setVisibility(View.INVISIBLE);
                            ll2.setVisibility(View.GONE);
                            ll3.setVisibility(View.GONE);

                            llcontrolviewfull.setVisibility(View.GONE);
                            llerror.setVisibility(View.VISIBLE);

                              if(responsecamera.isSuccessful()){
                                  // Cameras with no service pack are kept. Cameras with a service
                                  // pack are kept only when its data is non-zero.
                                  for (int i = 0; i < responsecamera.body().getData().size(); i++) {
                                      if (responsecamera.body().getData().get(i).getServicePack() != null) {
                                          if (responsecamera.body().getData().get(i).getServicePack().getData() != 0) {
                                              listCamera.add(responsecamera.body().getData().get(i));
                                          }
                                      } else {
                                          listCamera.add(responsecamera.body().getData().get(i));
                                      }
                                  }
                                  // Cached per company, so company 12 is stored under "cameras12".
                                  CacheMemory.getInstance().addCacheMemoryCamera(CAMERA_KEY + idcompany, (ArrayList<Camera>) listCamera);


                                  if (listCamera.size() > 0) {
                                      // The first camera becomes the selection, and its plate is
                                      // cached under "carthree". updateLabel reads that key later.
                                      CacheMemory.getInstance().addCacheMemoryCar("carthree", listCamera.get(0).getBs());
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
                                  // Only 401 gets its own handling. Any other failed code leaves
                                  // the error layout shown with its previous message.
                                  if(responsecamera.code() == 401){
                                      ((BaseActivity) getActivity()).showDialogSessionConnect(getContext());
                                  }
                              }

                      // Reached on every response path, so the loading dialog always closes.
                      loadingcamera.dissmissDialog();
                    }

                    @Override
                    public void onFailure(Call<CameraResponse> call, Throwable t) {
                        Log.d("LogStream", "" + t.getMessage());
                        // Dismissed before any retry, because the retry opens the dialog again.
                        loadingcamera.dissmissDialog();
                        // Matches the exact message "timeout" and retries at once with the same
                        // arguments, with no limit. Execution still continues into the branch
                        // below.
                        if ("timeout".equals(t.getMessage()))
                            getCameraByGroupId(idcompany, idGroup);
                        // An unknown host gets the lost-connection dialog. Every other failure
                        // restores the control layouts and shows a toast.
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




    public void controllDisable(){
        // imgstop is only tinted gray and stays clickable. The other three controls are disabled
        // and get their greyed-out images.
        imgstop.setColorFilter(getContext().getResources().getColor(R.color.gray_mo));
        snapshotfull.setEnabled(false);
        snapshotfull.setImageResource(R.drawable.photo_camera__enable);
        recordfull.setEnabled(false);
        recordfull.setImageResource(R.drawable.record_enable);
        fullscreenfull.setEnabled(false);
        fullscreenfull.setImageResource(R.drawable.fullscreen_enable);
    }

    public void controllEnable(){
        imgstop.setColorFilter(Color.WHITE);
        snapshotfull.setEnabled(true);
        snapshotfull.setImageResource(R.drawable.photo_camera_white);
        recordfull.setEnabled(true);
        recordfull.setImageResource(R.drawable.record);
        fullscreenfull.setEnabled(true);
        fullscreenfull.setImageResource(R.drawable.fullscreen);
    }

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
     * The handlers are static and outlive this fragment. Clearing them stops posted work from
     * running after the fragment is stopped, for every instance.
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
        // A recording still running at stop is treated as saved. The toast and the restored record
        // icons reflect that.
        if (isRecord == false) {
            Toast.makeText(getContext(), "Đã lưu vào thư muc: DCIM/Camera", Toast.LENGTH_SHORT).show();
            record.setColorFilter(Color.WHITE);
            recordfull.setColorFilter(Color.WHITE);
            llrecord.setVisibility(View.GONE);
            isRecord = true;
        }

        Log.d("getPlayBack", "Lấy lúc onStop " + hasRecord());

        // The player may never have been created, so it is null-checked here, unlike in
        // updateLabel.
        if (mMediaPlayer != null)
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                isReloadPlayBack = false;
            }

        // Records 3 as the last fragment position in the shared cache.
        CacheMemory.getInstance().addCameMeroryVitri("FragmentPosition", 3);//Đánh dấu vị trí fragment

    }

    @SuppressLint("ResourceAsColor")
    private void playBackLineChart(float hours, final int idcompany, String serial, int start_time, int end_time) {
        Log.d("PlayBackPro", hours + " Vô đây");
        // Values outside (0, 24) only show the notice here. Execution still continues to the gap
        // check and the request.
        if (hours <= 0) {
            spinkit.setVisibility(View.GONE);
            tvthongbao.setText("Không có video trong thời gian đã chọn vui lòng chọn thời gian khác");
            tvthongbao.setBackgroundColor(R.color.tooltiparrow);
        } else if (hours >= 24) {
            spinkit.setVisibility(View.GONE);
            tvthongbao.setText("Không có video trong thời gian đã chọn vui lòng chọn thời gian khác");
            tvthongbao.setBackgroundColor(R.color.tooltiparrow);
        }
        boolean checkloi = false;
        // Danh sách gồm các cặp mốc thời gian liên tiếp, nên duyệt theo bước 2
        for (int i = 0;i < danhsachkhongxemvideo.size();i++){
            // The last index has no partner and is skipped, so an odd trailing marker is ignored.
            if (i < danhsachkhongxemvideo.size() - 1){
                // Both bounds are strict, so hours exactly on a marker count as outside the gap.
                // For example, markers giving 2 and 4 block 3 but not 2 or 4.
                if (hours > (convertvalueX(danhsachkhongxemvideo.get(i)) / 2)
                        && hours < (convertvalueX(danhsachkhongxemvideo.get(i + 1)) / 2))
                {
                    Log.d("VanDeVeHinh",hours + "/" + (convertvalueX(danhsachkhongxemvideo.get(i)) / 2) + "/" + (convertvalueX(danhsachkhongxemvideo.get(i + 1)) / 2));
                    tvthongbao.setText("Không có video trong thời gian đã chọn vui lòng chọn thời gian khác");
                    tvthongbao.setBackgroundColor(R.color.tooltiparrow);
                    spinkit.setVisibility(View.GONE);
                    checkloi = true;
                    break;
                }
                // Together with the loop's own increment this moves by two, so four entries check
                // the pairs (0,1) and (2,3).
                i++;
            }
        }

        // Playback is requested only when hours fall in no gap.
        if (checkloi == false){
            getPlayBack(idcompany, serial, start_time, end_time);
        }

    }


}
