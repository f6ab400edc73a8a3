package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.ybq.android.spinkit.SpinKitView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.videolan.libvlc.MediaPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.PlayBackData;
import vn.garraren.app.adsungps.network.model.PlayBackResponse;
import vn.garraren.app.adsungps.network.model.VideoInterval;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;
import vn.garraren.app.adsungps.util.CacheMemory;
import vn.garraren.app.adsungps.util.CustomSpinerSearchable;

/**
 * Fragment that lists one vehicle's recorded video for a chosen day and camera, draws the time
 * line and plays it. The handlers, interval list, chart entries and camera selection are static.
 * All instances share them, so clearing a handler also cancels posts made by another instance.
 */
@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {
    private static String TAG = "getPlayBack";
    private LinearLayout ll0_bs;

    private LineChart linechart;
    private TextureView textureview;
    private LinearLayout ll1, lldisplay,ll3,llerror,llcontrolviewfull;
    ArrayList <Integer> namcam = new ArrayList<>();
    private ArrayList<Integer> dsxemint = new ArrayList<>();
    private ArrayList<Integer> dsxemintdaloc = new ArrayList<>();

    private ArrayAdapter spinnerCameraAdapter;
    private CustomSpinerSearchable spcamera;
    private Spinner spinner;
    private static List<VideoInterval> videoIntervals = new ArrayList<>();

    private LinearLayout ll2;
    private RelativeLayout relative;
    private SpinKitView spinkit,spinkitfading,skloading;
    private TextView tvdisplaybienso,tvshowthongbao,tvthongbao,tvlinechartName;
    private ImageView imgerror;


    private MediaPlayer mMediaPlayer = null;
    private boolean isReloadPlayBack = true;
    /**
     * Unlike the handlers below, this one is bound to the looper of the thread that first loads
     * the class.
     */
    private static Handler handlerlistplayback = new Handler();
    private static Handler handlePlaybackvideo = new Handler(Looper.getMainLooper());
    private static Handler handlecallscrollvideo = new Handler(Looper.getMainLooper());

    private static Handler handleError = new Handler(Looper.getMainLooper());

    private Button btnreload;
    private int timestamp = 0;
    private static int cameraSelected =-1;
    private static List<Camera> listCamera = new ArrayList<>();
    private LinearLayout ll0;
    private static ArrayList<Entry> l = new ArrayList<>();
    TextView tvdate;
    LoadingDialog loadingdata;


    private static Handler handlerMaintain = new Handler();

    public static boolean isRecord = true;

   /**
    * Requests the recorded intervals for carnumber on time and switches the layout to match the
    * reply. Status 1 with a non-empty list shows the player and time line. Status 1 with a null or
    * empty list shows a "no data" message and a reload button. Status 2 means the device is still
    * preparing the list, so the request is repeated. Any other status shows the server's
    * description. Bs is used in the messages and passed to setUpTimeLine.
    */
   private void getListPlayBack(String carnumber, String time,String Bs) {
       Log.d(TAG, "thoiwf gian la: " + time + "/" + carnumber+"/"+Bs);
       setUpGUILoad();
        tvshowthongbao.setText(Html.fromHtml("Đang tải danh sách video từ thiết bị <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>"));

        // Cleared before the request, so a failed or pending call keeps nothing from the previous
        // vehicle or camera.
        dsxemint.clear();
        dsxemintdaloc.clear();
        textureview.setVisibility(View.GONE);
        spinkitfading.setVisibility(View.GONE);
        spinkit.setVisibility(View.GONE);
        CacheMemory.getInstance().removeCacheMemoryVitri("loadimg");
        Call<PlayBackResponse> call = ApiClient2.getPlayback().getListPlayback(MyApp.token, carnumber, time);
        call.enqueue(new Callback<PlayBackResponse>() {
            @Override
            public void onResponse(Call<PlayBackResponse> call, Response<PlayBackResponse> response) {
                // Cleared on every reply, retries included, so the time line never mixes old and
                // new intervals.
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
                        // Replaces the shared static list with the reply's list, which may be
                        // null; the check below covers that.
                        videoIntervals = playBackData.getVideoInterval();
                        // timestamp is the retry counter for status 2. A real list resets it, so
                        // the next wait starts from zero.
                        timestamp = 0;
                        if (videoIntervals != null) {
                            if (videoIntervals.size() > 0) {
                                // The reply may arrive after the fragment is detached, and the
                                // view work and searchDevice below need an attached activity.
                                if (getActivity() == null) {
                                    return;
                                } else {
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
                        // Up to 10 retries, 3000 ms apart, which is about 30 seconds before giving
                        // up. Each retry re-enters this method, which shows the loading layout
                        // again.
                        if(timestamp<10){
                            timestamp++;
                            handlerlistplayback.postDelayed(runnable,3000);
                        }else{
                            imgerror.setVisibility(View.VISIBLE);
                            tvshowthongbao.setText("Không tìm thấy dữ liệu từ xe " + Bs);
                            skloading.setVisibility(View.GONE);
                            btnreload.setVisibility(View.VISIBLE);
                            btnreload.setText(getString(R.string.reload));
                            // Reset so a later reload gets a fresh set of 10 retries.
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
                        // getString throws when the fragment is not attached.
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
                Toast.makeText(getContext(), "Mất kết nối mạng. Vui lòng kiểm tra lại đường truyền!", Toast.LENGTH_SHORT).show();
                loadingdata.dissmissDialog();
            }
        });
    }

    /**
     * Builds the camera choices for vehicle bienso from listCamera and binds them to both
     * spinners. Only the first entry of getCameras() is read. Online channels come first, then
     * offline ones fill up to maxcount. When the online list is longer than maxcount, nothing is
     * added for that vehicle. Stored values are one less than the channel numbers.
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
                int maxcount=camera.getCameras().get(0).getMaxcount();
                List<Integer> dsonline = camera.getCameras().get(0).getValue();
                List<Integer> dsoffline = camera.getCameras().get(0).getError();

                if(maxcount == dsonline.size()){
                    for (int it =0;it<dsonline.size();it++){
                        namcam.add(dsonline.get(it)-1);
                    }
                } else if(maxcount > dsonline.size()){
                    // With no online channels, the offline list must hold at least maxcount
                    // entries or get throws.
                    if(dsonline.size()==0){
                        for(int it=0;it<maxcount;it++){
                            namcam.add(dsoffline.get(it)-1);
                        }
                    }else {
                        for (int it = 0; it < dsonline.size(); it++) {
                            namcam.add(dsonline.get(it) - 1);
                        }
                        // The offline list must hold at least sumcamoff entries. Example: maxcount
                        // 4 and online [3,1] give sumcamoff 2, so two offline entries are taken.
                        // With offline [4,2], namcam becomes [2,0,3,1] before sorting.
                        int sumcamoff = maxcount - dsonline.size();
                        for (int it = 0; it < sumcamoff; it++) {
                            namcam.add(dsoffline.get(it) - 1);
                        }
                    }
                }
            }
        }
        // Ascending order. The example above becomes [0,1,2,3], shown as "Camera 1" to "Camera 4".
        Collections.sort(namcam, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs - rhs;
            }
        });
        ArrayList<String> spinnerArray = new ArrayList<>();
        for (int it = 0; it < namcam.size(); it++){
            // Adds the 1 back, so the label shows the device's channel number.
            spinnerArray.add("Camera " + (namcam.get(it) + 1));
        }
        spinnerCameraAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spinnerCameraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spcamera.setAdapter(spinnerCameraAdapter);
        // Both spinners share one adapter, so a position means the same namcam entry in either.
        spinner.setAdapter(spinnerCameraAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view showing the current selection; its style is set again on
                // every selection.
                parent.getChildAt(0).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ((TextView) parent.getChildAt(0)).setTextSize(14);
                ((TextView) parent.getChildAt(0)).setPadding(0, 0, 0, 3);
                Log.d("PlayBackPro","chon camera "+TabStreamActivity.checkAutoLoadPlayBack);
                // While recording, switching is refused: the selection is set back and a dialog
                // asks the user to stop recording first. cameraSelected stays unchanged.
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
                    // Same result as namcam.get(position). A position outside namcam leaves
                    // cameraSelected unchanged.
                    for (int i = 0; i < namcam.size(); i++) {
                        if (i == position) {
                            cameraSelected =namcam.get(i);
                        }
                    }
                    // The three blocks below each react to one screen state: error with a reload
                    // button, playback controls shown, or list still loading. Each one clears the
                    // chart and cancels pending posts for the previous camera before loading the
                    // new one.
                    if(btnreload.getVisibility()==View.VISIBLE){
                        linechart.clear();
                        tvlinechartName.setText("");
                        // removeCallbacksAndMessages(null) drops every pending runnable and
                        // message on these shared handlers.
                        handleError.removeCallbacksAndMessages(null);
                        handlePlaybackvideo.removeCallbacksAndMessages(null);
                        handlerMaintain.removeCallbacksAndMessages(null);
                        handlecallscrollvideo.removeCallbacksAndMessages(null);
                        if(!mMediaPlayer.isPlaying()){
                            tvthongbao.setVisibility(View.VISIBLE);
                            tvthongbao.setText("Chưa có dữ liệu");
                        }
                        for (Camera camera : listCamera) {
                            // A reload happens only while TabStreamActivity.checkAutoLoadPlayBack
                            // is set; otherwise the choice is only stored.
                            if (camera.getBs().equals(bienso) && TabStreamActivity.checkAutoLoadPlayBack) {
                                // ll1 INVISIBLE leads to checkCameraWork, otherwise straight to
                                // getListPlayBack. The tooltip images are fetched in both cases.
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
                        // Cancels pending status-2 retries so they cannot reload the previous
                        // camera's list.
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
                    // This spinner only stores the choice and cancels pending error posts; it
                    // starts no reload itself.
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

}
