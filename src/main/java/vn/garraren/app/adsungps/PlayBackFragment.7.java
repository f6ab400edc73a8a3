package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.github.ybq.android.spinkit.SpinKitView;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.PersonDevice;
import vn.garraren.app.adsungps.network.model.PlayBackV2Response;
import vn.garraren.app.adsungps.network.model.StopStreamResponse;
import vn.garraren.app.adsungps.network.model.UserWatchingPlayBack;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;
import vn.garraren.app.adsungps.util.CacheMemory;

/**
 * Requests a recorded clip from the server, plays it through LibVLC on the texture view, keeps the
 * server session alive and shows a message for each reply status.
 */
@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {

    private static String TAG = "getPlayBack";

    private TextureView textureview;

    private boolean checkstatus6 = true;

    /**
     * Status 1 plays, 2 means the device is still uploading and polls again, 4 means the session
     * ended, 5 means another device is watching, 6 is a hardware or bandwidth limit, and any other
     * status shows the server's description.
     */
    private void getPlayBack(int camera, String device, int time, int duytri) {

        // Caches the plate of the camera whose serial matches device under "carthree", only when
        // nothing is cached yet; later calls keep the first value, which the stop-stream failure
        // dialog shows.
        if (CacheMemory.getInstance().getCacheMemoryVitri("carthree")==null){
            for (Camera camera1 : listCamera) {
                if (camera1.getSerial().equals(device)) {
                    CacheMemory.getInstance().addCacheMemoryCar("carthree",camera1.getBs());
                }
            }
        }

        showprogress.setVisibility(View.GONE);
        tvthongbao.setTextColor(Color.WHITE);
        spinkitfading.setVisibility(View.GONE);
        Log.d(TAG, camera + "/" + device + "/" + time + "/" + convertInttoDate(time));

        ApiClient2.getPlayback().getPlayback(MyApp.token, camera, device, time, duytri, deviceName).enqueue(new Callback<PlayBackV2Response>() {
            @Override
            public void onResponse(Call<PlayBackV2Response> call, Response<PlayBackV2Response> response) {
                // Repeats the same request with the same arguments; only used for the status-2
                // poll.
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
                        handlerMaintain.postDelayed(this, 40000);
                    }
                };

                // Clears any pending retry before handling this reply, so at most the one retry
                // posted below is queued.
                handlePlaybackvideo.removeCallbacksAndMessages(null);

                if (response.isSuccessful()) {
                    // A successful response is assumed to carry a body; every branch below reads
                    // it without a null check.
                    if (response.body().getStatus() == 1) {
                        isReloadPlayBack = true;

                        tvthongbao.setVisibility(View.VISIBLE);

                        PlayBackV2Response responseLink = response.body();
                        Log.d(TAG, "Phát video: " + responseLink.getUrl());
                        URL_MAIN = responseLink.getRtmp().replace("rtmp", "rtsp");

                        // The local Media reference is released right after it is handed to the
                        // player.
                        media = new Media(mLibVLC, Uri.parse(URL_MAIN));
                        mMediaPlayer.setMedia(media);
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

                        // Starts a self-reposting 40-second keep-alive chain; this method never
                        // removes earlier chains from handlerMaintain, so each status-1 reply adds
                        // one.
                        handlerMaintain.postDelayed(runnableKeepSessionConnect, 40000);

                        // A successful start resets the retry budget for the next wait.
                        timestamp1 = 0;
                    } else if (response.body().getStatus() == 2) {
                        // The device is still uploading the video: poll again, at most 10 times

                        tvthongbao.setVisibility(View.VISIBLE);
                        tvthongbao.setText("Đang tải video từ thiết bị. Xin vui lòng chờ!");
                        spinkitfading.setVisibility(View.GONE);
                        spinkit.setVisibility(View.VISIBLE);
                        llgetplayback.setVisibility(View.GONE);
                        imgopenstop.setVisibility(View.GONE);

                        // timestamp1 counts status-2 retries 5 seconds apart: ten retries are
                        // posted (about 50 s of waiting), and the eleventh status-2 reply gives up
                        // and resets the counter.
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
                        UserWatchingPlayBack userWatchingPlayBack = response.body().getUserWatchingPlayBack();
                        // Needs an ip of at least 7 characters and a token of at least 4, or
                        // substring throws; the first 7 ip characters are dropped and only 4 token
                        // characters are shown.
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
                // A message of exactly "timeout" only cancels pending retries and leaves the
                // current text; any other failure shows the connection error text.
                if ("timeout".equals(t.getMessage())) {
                    handlePlaybackvideo.removeCallbacksAndMessages(null);
                } else {
                    tvthongbao.setText("Gặp sự cố trong quá trình tải video. Vui lòng kiểm tra đường truyền hoặc thiết bị!");
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class; both
     * handlers are static, so pending callbacks are shared by every instance of this fragment.
     */
    private static Handler handlerMaintain = new Handler();

    private static Handler handlePlaybackvideo = new Handler(Looper.getMainLooper());
    private int timestamp1 = 0;
    private static List<Camera> listCamera = new ArrayList<>();

    private Button btndetail, btnreload, btnxemthoigiancovideo, btnchuyen;
    private LinearLayout ll0, ll2, ll3, llrecord, llgetplayback, llcontrolviewfull, llerror;
    private TextView tvdateline, tvthongbao;
    private static String URL_MAIN = "";
    private RelativeLayout showprogress;
    private LibVLC mLibVLC = null;
    private MediaPlayer mMediaPlayer = null;
    private SpinKitView spinkit, spinkitfading, skloading;
    private boolean isReloadPlayBack = true;
    private ImageView record, recordfull, imgopenstop, imgerror;
    private Media media;

    private Handler handlercountdown = new Handler();
    private int countdown = 10;

    /**
     * Non-cancelable wait dialog: it shows 10, ticks down once a second to 0, and one second later
     * dismisses and reloads, about 11 seconds in all.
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
                    if (countdown > 0) {
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + countdown + "</font></b> giây để thiết bị hoàn tất cập nhật!"));
                        handlercountdown.postDelayed(this, 1000);
                    } else {
                        // Resetting to 10 lets the next dialog start its count from the top.
                        countdown = 10;
                        handlercountdown.removeCallbacks(this);
                        alertDialog.dismiss();
                        // Reloads the time shown in tvdateline with duytri 0, while the keep-alive
                        // path passes 1.
                        getPlayBack(cameraSelected, serialSelected, convertDatetimeToInt(tvdateline.getText().toString()), 0);
                    }
                }
            };

            handlercountdown.postDelayed(runnable, 1000);
        }
    }

    /**
     * Fire-and-forget stop: the reply status is read but never acted on, and failures are ignored.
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
     * Stop that, on status 1 for the selected camera, waits through the countdown and then reloads
     * playback; any other status lists the devices still watching.
     */
    private void stopPlayStream(String serial, int camera, DialogInterface se) {
        ApiClient2.getPlayback().StopStream(MyApp.token, serial, camera).enqueue(new Callback<StopStreamResponse>() {
            @Override
            public void onResponse(Call<StopStreamResponse> call, Response<StopStreamResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        // Replies for a camera other than the one now selected are dropped, so a
                        // late answer cannot open a dialog for a camera the user has left.
                        if (camera == cameraSelected) {
                            dialogCountDown();
                        }
                    } else {
                        if (camera == cameraSelected) {
                            List<PersonDevice> personDevices = response.body().getPersonDevices();

                            String s = "";

                            for (int i = 0; i < personDevices.size(); i++) {
                                // Needs an ip of at least 7 characters and a token of at least 8;
                                // each entry reads like " \n\n1) name; ip; abcdefgh*****".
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
     * Static selection, shared across instances; -1 means no camera chosen yet.
     */
    private static int cameraSelected = -1;
    private static String serialSelected = "";
    private static String deviceName = "";

    /**
     * Hides every playback control and shows only the loading spinner inside the error area.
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
}
