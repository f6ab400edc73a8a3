/*
 * Plays a camera's live stream through LibVLC onto a TextureView and keeps it running with server
 * requests and timed retries. playVLCViewV2 builds the LibVLC instance and sets the surface and
 * button listeners. Each new surface gets a fresh MediaPlayer and a call to playStreamV2, which
 * asks the server for the stream and acts on the returned status: it starts playback, retries
 * after 5 s, or shows a message, a reload button or a playback-mode dialog. A successful start
 * repeats a keep-alive request every 40 s on handlermaintain, and a Stopped event requests the
 * stream again after 3 s unless the camera's StopReload cache entry is 0. The isDetattachMedia
 * flag, the maintainLoop runnable and the CacheMemory keys StopReload and ClickCancelPlayBack
 * (plus the camera number) carry state between these callbacks.
 */
package vn.garraren.app.adsungps.feature.stream.VLC;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.FragmentLibVlc;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.stream.Cam;
import vn.garraren.app.adsungps.network.model.StopPlayBackResponse;
import vn.garraren.app.adsungps.network.model.StreamResponse;
import vn.garraren.app.adsungps.network.retrofit.ApiClient1;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;
import vn.garraren.app.adsungps.util.CacheMemory;

public class VLCView {
    private Context context;
    /**
     * Replaced by a new player each time a surface becomes available, so it is only ready once the
     * first surface callback has run.
     */
    private MediaPlayer mMediaPlayer = null;
    private LibVLC mLibVLC = null;
    /**
     * isDetattachMedia is true while a surface is attached and false after it is destroyed. Both
     * the Stopped handler and its delayed runnable check it before requesting the stream again.
     */
    private boolean onoff = true, isDetattachMedia = true, isPlaying = true;
    /**
     * Last buffering percentage reported by a Buffering event, from 0 up to 100.
     */
    private float buffer = 0;
    /**
     * RTSP address of the most recent successful stream start; stays empty until the server first
     * answers with status 1.
     */
    private String url = "";
    AlertDialog.Builder builder;
    boolean show = true;
    /**
     * Mirrors the recording flag of the last RecordChanged event.
     */
    private boolean isRecordVlc = false;

    /**
     * Status code of the last stream response that came back with a successful HTTP code, whatever
     * branch handled it.
     */
    private int status;
    private Handler handlerBodem = new Handler();
    /**
     * Holds the keep-alive runnable that is currently posted, so that a later successful start can
     * remove it before posting its own and only one 40 s chain runs at a time.
     */
    private Runnable maintainLoop;


    int countdown = 10; // Độ dài bộ đếm ngược
    /**
     * Drives the dialogCountDown ticks. It works with the shared countdown field, which is reset
     * to 10 when a countdown ends.
     */
    Handler handlercountdown = new Handler();
    AlertDialog alert;

    /**
     * Both passed-in objects are replaced later: mLibVLC in playVLCViewV2 and mMediaPlayer once
     * the texture surface is available; a surface that comes back releases and replaces both.
     */
    public VLCView(Context context, MediaPlayer mMediaPlayer, LibVLC mLibVLC) {
        this.context = context;
        this.mMediaPlayer = mMediaPlayer;
        this.mLibVLC = mLibVLC;
    }

    /**
     * The returned player is released and replaced whenever the TextureView gets a new surface, so
     * a reference held by a caller can go stale.
     */
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Reflects only the latest Buffering event, so the value can be stale once playback stops.
     */
    public float getBuffer() {
        return buffer;
    }

    /**
     * Only codes from successful HTTP responses are stored; network failures and session errors
     * leave the previous value.
     */
    public int getStatusVlc() {
        return status;
    }

    /**
     * Empty until a stream has started; afterwards it keeps the last address even if playback has
     * stopped.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set from RecordChanged events only, so it turns false when VLC reports that recording has
     * ended.
     */
    public boolean isRecordVlcFunc() {
        return isRecordVlc;
    }

    /**
     * Call this before the TextureView's surface becomes available, because only the listener set
     * here creates the player that playStreamV2 needs. The handlers passed in are shared with
     * playStreamV2 and the surface callbacks: handlerfragment carries the 5 s retries,
     * handlermaintain the 40 s keep-alive and handlerror the 3 s reload after a stop.
     */
    public void playVLCViewV2(LinearLayout llerrorinside, LinearLayout llrecord, ArrayList<Cam> camList,
                              ImageView imgopenstop, TextureView mTextureview, SpinKitView spinKitView, RelativeLayout layout2,
                              TextView txtmatketnoi, Handler handlerfragment, Handler handlermaintain, Handler handlerror, String device, int camera, String deviceName,
                              Button btnreload) {
        // Kept final so that the surface callback can build a replacement LibVLC with the same
        // options; --rtsp-tcp makes RTSP run over TCP, and -vvv enables verbose logging.
        final ArrayList<String> args = new ArrayList<>();
        args.add("--no-drop-late-frames");
        args.add("--no-skip-frames");
        args.add("-vvv");
        args.add("--codec=avcodec");
        args.add("--rtsp-tcp");

        // Replaces any LibVLC passed to the constructor; every MediaPlayer created later is built
        // on this instance or on a recreated one.
        mLibVLC = new LibVLC(context, args);
        mTextureview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // Re-enables the automatic reload that was switched off when the previous surface
                // was destroyed.
                isDetattachMedia = true;
                // A player left from an earlier surface is released along with its LibVLC, and
                // LibVLC is recreated, so each surface starts from a fresh engine.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mLibVLC.release();
                    mLibVLC = new LibVLC(context, args);
                }
                mMediaPlayer = new MediaPlayer(mLibVLC);
                mMediaPlayer.getVLCVout().setVideoSurface(surface);
                mMediaPlayer.getVLCVout().setWindowSize(width, height);
                // The video surface and window size have to be set on the output before
                // attachViews binds it.
                mMediaPlayer.getVLCVout().attachViews();
                // playStreamV2 only enqueues a request, and play() is called later from its
                // response, so the event listener set next is attached before playback starts.
                playStreamV2(llerrorinside, mTextureview, imgopenstop, llrecord, camList,
                        device, camera, deviceName, handlerfragment, handlermaintain, txtmatketnoi, spinKitView, btnreload);

                mMediaPlayer.setEventListener(new MediaPlayer.EventListener() {

                    @Override
                    public void onEvent(MediaPlayer.Event event) {
                        switch (event.type) {
                            case MediaPlayer.Event.Opening:
                                Log.i("LogStream", "Event Opening");
                                break;
                            case MediaPlayer.Event.Buffering:
                                buffer = event.getBuffering();
                                Log.i("LogStream", "Event Buffering=" + event.getBuffering() + "/" + device);
                                // Any value below 100 keeps the spinner visible; for example, 42.5
                                // shows it and 100 hides it.
                                if (event.getBuffering() < 100) {
                                    spinKitView.setVisibility(View.VISIBLE);
                                } else {
                                    spinKitView.setVisibility(View.GONE);
                                }
                                break;
                            // Hides the connecting text once frames are playing.
                            case MediaPlayer.Event.Playing:
                                Log.i("LogStream", "Event Playing ");
                                txtmatketnoi.setVisibility(View.GONE);
                                break;
                            case MediaPlayer.Event.Paused:
                                Log.i("LogStream", "Event Pause ");
                                break;
                            // The reload waits 3 s and checks isDetattachMedia again when it runs,
                            // because the surface may have been destroyed during the wait.
                            case MediaPlayer.Event.Stopped:
                                Log.d("LogStream", "Stop");
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDetattachMedia) {
                                            spinKitView.setVisibility(View.VISIBLE);
                                            playStreamV2(llerrorinside, mTextureview, imgopenstop, llrecord, camList,
                                                    device, camera, deviceName, handlerfragment, handlermaintain, txtmatketnoi, spinKitView, btnreload);
                                            Log.d("LogStream", "reload trong vòng 3s 3s " + device);
                                        }
                                    }
                                };
                                // Reload rule for key StopReload plus the camera, for example
                                // "StopReload2" for camera 2: no entry means reload, a nonzero
                                // entry means reload, and an entry of 0 means the stream stays
                                // stopped.
                                if (CacheMemory.getInstance().getCacheMemoryVitri("StopReload" + camera) == null) {
                                    if (isDetattachMedia) {
                                        handlerror.postDelayed(runnable, 3000);
                                    }

                                } else {
                                    if (CacheMemory.getInstance().getCacheMemoryVitri("StopReload" + camera) != 0) {
                                        if (isDetattachMedia) {
                                            handlerror.postDelayed(runnable, 3000);
                                        }
                                    }
                                }
                                break;
                            case MediaPlayer.Event.EncounteredError:
                                Log.i("LogStream", "Event Error");
                                break;
                            // When recording ends, a non-empty record path means the file was
                            // saved; an empty path shows the error toast.
                            case MediaPlayer.Event.RecordChanged:
                                Log.i("LogStream", event.getRecordPath() + "/" + event.getRecording());
                                isRecordVlc = event.getRecording();
                                if (!event.getRecording()) {
                                    if (!event.getRecordPath().equals("")) {
                                        Toast.makeText(context, "Đã lưu ở thư mục DCIM/Camera ", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "Lỗi trong quá trình ghi hình không lưu được video", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                        }
                    }
                });
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                // Keeps VLC's output window matched to the view after a resize, such as a
                // rotation.
                mMediaPlayer.getVLCVout().setWindowSize(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Cleared before stop() because stopping raises a Stopped event, and with the flag
                // still true that event would schedule another reload. The flag is set back to
                // true when a new surface becomes available.
                isDetattachMedia = false;
                // The player is stopped before its views are detached from the dying surface.
                mMediaPlayer.stop();
                mMediaPlayer.getVLCVout().detachViews();
                Log.d("LogStream", "surface texture destroy " + device + "/" + camera);
                // Cancels the keep-alive loop and any pending 5 s retry so that no request runs
                // for a view with no surface. The handlerror reload is left posted, but its
                // runnable sees the cleared flag and does nothing.
                handlermaintain.removeCallbacksAndMessages(null);
                handlerfragment.removeCallbacksAndMessages(null);


                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });

        // Requests the stream again but leaves any StopReload entry in place, so automatic reloads
        // after a stop stay in their current state.
        btnreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtmatketnoi.setText("Đang kết nối thiết bị...");
                playStreamV2(llerrorinside, mTextureview, imgopenstop, llrecord, camList,
                        device, camera, deviceName, handlerfragment, handlermaintain, txtmatketnoi, spinKitView, btnreload);
            }
        });
        imgopenstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgopenstop.setVisibility(View.GONE);
                txtmatketnoi.setText("Đang kết nối thiết bị...");
                // Removing the StopReload entry lets Stopped events trigger automatic reloads
                // again for this camera.
                CacheMemory.getInstance().removeCacheMemoryVitri("StopReload" + camera);
                playStreamV2(llerrorinside, mTextureview, imgopenstop, llrecord, camList,
                        device, camera, deviceName, handlerfragment, handlermaintain, txtmatketnoi, spinKitView, btnreload);
            }
        });

    }

    /**
     * Shows a dialog that cannot be cancelled and counts down once per second on handlercountdown,
     * then dismisses it and requests the stream again. This gives the device time to switch out of
     * playback mode.
     */
    public void dialogCountDown(LinearLayout llerrorinside, TextureView mTextureView, ImageView imgopenstop,
                                LinearLayout llrecord, ArrayList<Cam> camList, String device, int camera, String deviceName,
                                Handler handlerfragment,
                                Handler handlermaintain, TextView txtmatketnoi, SpinKitView spinKitView, Button btnreload) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate và set layout cho view
        final View exitView = inflater.inflate(R.layout.custom_countdown_dialog, null);

        final TextView tvcontent = (TextView) exitView.findViewById(R.id.tvcontent);
        // The first text is fixed at 10 to match the starting value of countdown.
        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + "10" + "</font></b> giây để thiết bị hoàn tất cập nhật."));

        builder.setView(exitView);
        builder.setTitle("Thành công");
        builder.setCancelable(false);
        // Kept as a local so that the countdown runnable can dismiss this exact dialog.
        AlertDialog dialog = builder.create();
        dialog.show();
        if (dialog.isShowing()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Trace from 10: ticks at 1 s to 10 s show 9 down to 0, and the 11th tick, at
                    // 11 s, finds 0, resets the counter and finishes.
                    if (countdown > 0) {
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + countdown + "</font></b> giây để thiết bị hoàn tất cập nhật."));
                        // Thực hiện đếm ngược tiếp theo sau 1 giây
                        handlercountdown.postDelayed(this, 1000);

                    } else {
                        countdown = 10;
                        handlercountdown.removeCallbacks(this);
                        // Đếm ngược hoàn thành, thực hiện các hành động sau đây
                        dialog.dismiss();
                        // Starts a fresh stream request once the wait is over, which goes through
                        // the normal status handling.
                        playStreamV2(llerrorinside, mTextureView, imgopenstop, llrecord, camList,
                                device, camera, deviceName, handlerfragment, handlermaintain, txtmatketnoi, spinKitView, btnreload);
                    }
                }
            };
            // Bắt đầu đếm ngược
            handlercountdown.postDelayed(runnable, 1000);
        }

    }

    /**
     * Asks the server to stop playback for one camera of the device. The call is asynchronous, and
     * a failure is ignored.
     */
    public void stopPlayBack(String device, int camera, int cameracu) {
        ApiClient2.getPlayback().StopPlayBack(MyApp.token, device, camera).enqueue(new Callback<StopPlayBackResponse>() {
            @Override
            public void onResponse(Call<StopPlayBackResponse> call, Response<StopPlayBackResponse> response) {
                if (response.isSuccessful()) {

                    // Only a body status of 1 clears the camera's ClickCancelPlayBack entry; any
                    // other status leaves it, so a later status-6 response can show the dialog
                    // again.
                    if (response.body().getStatus() == 1) {
                        CacheMemory.getInstance().removeCacheMemoryVitri("ClickCancelPlayBack" + camera);
                    }
                }
            }

            @Override
            public void onFailure(Call<StopPlayBackResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the stream address for one camera and acts on the status in the response: 1 plays
     * it, 2 retries after 5 s, 5 and any unknown code show the reload button, and 6 reports that
     * the camera is in playback mode. The method can call itself through the 5 s retry, so a run
     * of status-2 answers keeps polling until another status arrives or the surface is destroyed.
     */
    private void playStreamV2(LinearLayout llerrorinside, TextureView mTextureView,
                              ImageView imgopenstop, LinearLayout llrecord, ArrayList<Cam> camList, String device, int camera, String deviceName,
                              Handler handlerfragment,
                              Handler handlermaintain, TextView txtmatketnoi, SpinKitView spinKitView, Button btnreload) {
        // Shown before each request so that the error and status area is visible while the
        // response is pending.
        llerrorinside.setVisibility(View.VISIBLE);
        ApiClient1.getPlayStream().getPlayStreamv2(MyApp.token, device, camera, deviceName).enqueue(new Callback<StreamResponse>() {
            @Override
            public void onResponse(Call<StreamResponse> call, Response<StreamResponse> response) {
                // Retry action for status 2, posted on handlerfragment, which the
                // surface-destroyed callback clears.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        playStreamV2(llerrorinside, mTextureView, imgopenstop, llrecord, camList, device,
                                camera, deviceName, handlerfragment, handlermaintain, txtmatketnoi, spinKitView, btnreload);
                    }
                };
                // Sends a keep-alive request and posts itself again, so once started it repeats
                // every 40 s until handlermaintain is cleared or the callback is removed.
                Runnable runnableMaintain = new Runnable() {
                    @Override
                    public void run() {
                        Log.d("LogStream", "Chạy api duy trì 40s");
                        PlayStreamv2maintain(device, camera, deviceName);
                        handlermaintain.postDelayed(this, 40000);
                    }

                };
                if (response.isSuccessful()) {

                    StreamResponse streamResponse = response.body();
                    if (streamResponse.getStatus() == 1) {
                        final Media m = new Media(mLibVLC, Uri.parse(streamResponse.getRtmp().replace("rtmp", "rtsp")));
                        // Enables hardware decoding without forcing it, and the caching option
                        // gives a network buffer of 500 ms.
                        m.setHWDecoderEnabled(true, false);
                        m.addOption(":network-caching=500");
                        mMediaPlayer.setMedia(m);
                        // setMedia takes its own reference to the media, so the local one is
                        // released right away.
                        m.release();
                        mMediaPlayer.play();
                        handlerfragment.removeCallbacks(runnable);
                        Log.d("LogStream", "hủy handlerfragment ở vlc");
                        url = streamResponse.getRtmp().replace("rtmp", "rtsp");
                        // The previous keep-alive chain is removed before the new one is stored
                        // and posted, so repeated successes do not stack loops; the first
                        // keep-alive runs 40 s after the start.
                        handlermaintain.removeCallbacks(maintainLoop);
                        maintainLoop = runnableMaintain;
                        handlermaintain.postDelayed(maintainLoop, 40000); // gọi duy trì live stream
                        btnreload.setVisibility(View.GONE);
                        imgopenstop.setVisibility(View.GONE);
                        // A successful start clears both the stop-reload and playback-dialog
                        // markers for this camera.
                        CacheMemory.getInstance().removeCacheMemoryVitri("StopReload" + camera);
                        CacheMemory.getInstance().removeCacheMemoryVitri("ClickCancelPlayBack" + camera);
                        // A visible record indicator means a recording was running. The shared
                        // dangghihinh counter goes down by one but never below 0, and the record
                        // icon is reset only when FragmentLibVlc.itemVideo equals camera + 1, so
                        // camera 0 matches itemVideo 1. The same block is repeated for statuses 2,
                        // 5 and unknown codes.
                        if (llrecord.getVisibility() == View.VISIBLE) {
                            if (FragmentLibVlc.dangghihinh > 0) {
                                FragmentLibVlc.dangghihinh--;
                                if (FragmentLibVlc.itemVideo == camera + 1) {
                                    FragmentLibVlc.imgrecord.setImageResource(R.drawable.record);
                                }

                            }
                            llrecord.setVisibility(View.GONE);
                            FragmentLibVlc.imgfullscreenrecord.setVisibility(View.GONE);
                            Toast.makeText(context, "Ghi hình gián đoạn, video sẽ tự động lưu vào bộ nhớ trong DCIM/Camera", Toast.LENGTH_SHORT).show();
                        }

                        mTextureView.setVisibility(View.VISIBLE);
                    } else if (streamResponse.getStatus() == 2) {
                        // For status 2, any recording is treated as interrupted, the keep-alive is
                        // stopped and the request is repeated after 5 s while the connecting text
                        // and spinner stay on screen.
                        if (llrecord.getVisibility() == View.VISIBLE) {
                            if (FragmentLibVlc.dangghihinh > 0) {
                                FragmentLibVlc.dangghihinh--;
                                if (FragmentLibVlc.itemVideo == camera + 1) {
                                    FragmentLibVlc.imgrecord.setImageResource(R.drawable.record);
                                }

                            }
                            llrecord.setVisibility(View.GONE);
                            FragmentLibVlc.imgfullscreenrecord.setVisibility(View.GONE);
                            Toast.makeText(context, "Ghi hình gián đoạn, video sẽ tự động lưu vào bộ nhớ trong DCIM/Camera", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("LogStream", "reload lại link trong vòng 5s: " + device + "/" + camera);
                        // Each status-2 answer posts one new retry, so the polling goes on as a
                        // chain of single requests.
                        handlerfragment.postDelayed(runnable, 5000);
                        handlermaintain.removeCallbacks(maintainLoop);
                        txtmatketnoi.setVisibility(View.VISIBLE);
                        txtmatketnoi.setText("Đang kết nối thiết bị. Vui lòng đợi trong giây lát!");
                        spinKitView.setVisibility(View.VISIBLE);
                        btnreload.setVisibility(View.GONE);


                    } else if (streamResponse.getStatus() == 5) {
                        // For status 5, the spinner stops and the reload button appears, and the
                        // connecting text keeps whatever it last showed.
                        handlerfragment.removeCallbacks(runnable);
                        spinKitView.setVisibility(View.GONE);
                        txtmatketnoi.setVisibility(View.VISIBLE);
                        btnreload.setVisibility(View.VISIBLE);

                        if (llrecord.getVisibility() == View.VISIBLE) {
                            if (FragmentLibVlc.dangghihinh > 0) {
                                FragmentLibVlc.dangghihinh--;
                                if (FragmentLibVlc.itemVideo == camera + 1) {
                                    FragmentLibVlc.imgrecord.setImageResource(R.drawable.record);
                                }

                            }
                            llrecord.setVisibility(View.GONE);
                            FragmentLibVlc.imgfullscreenrecord.setVisibility(View.GONE);
                            Toast.makeText(context, "Ghi hình gián đoạn, video sẽ tự động lưu vào bộ nhớ trong DCIM/Camera", Toast.LENGTH_SHORT).show();
                        }
                    } else if (streamResponse.getStatus() == 6) {  // Camera đang được xem
                        // For status 6, polling ends and the reload button appears. The text shows
                        // the other viewer's details when the token is not ours, and the server
                        // description when it is.
                        handlerfragment.removeCallbacks(runnable);
                        spinKitView.setVisibility(View.GONE);
                        txtmatketnoi.setVisibility(View.VISIBLE);
                        btnreload.setVisibility(View.VISIBLE);
                        if (!streamResponse.getStreamData().getToken().equals(MyApp.token)) {
                            // The shown IP drops its first seven characters and the token is cut
                            // to its first eight followed by a mask. A shorter value would make
                            // substring throw.
                            txtmatketnoi.setText("Thiết bị đang ở chế độ xem lại. Thiết bị đang xem lại camera "
                                    + (camera + 1) + " :[" + streamResponse.getStreamData().getEndUserDevice() + "; " + streamResponse.getStreamData().getIp().substring(7, streamResponse.getStreamData().getIp().toString().length()) + "; " + streamResponse.getStreamData().getToken().substring(0, 8) + "*****" + "]");
                        } else {
                            txtmatketnoi.setText(streamResponse.getDescription());
                        }

                        // The dialog appears only if ClickCancelPlayBack for this camera is
                        // already set. The first status-6 answer only sets the entry (see below),
                        // so the dialog shows from the second such answer on, for example after
                        // the user taps reload.
                        if (CacheMemory.getInstance().getCacheMemoryVitri("ClickCancelPlayBack" + camera) != null) {
                            if (streamResponse.getStreamData().getToken().equals(MyApp.token)) {
                                new android.app.AlertDialog.Builder(context)
                                        .setTitle("Thông báo")
                                        .setMessage(Html.fromHtml("Camera <b>" + (camera + 1) + "</b> xe <b>" + CacheMemory.getInstance().getCacheMemoryCar("car") + "</b>" + " đang ở chế độ <b><i>Xem lại</i></b>. Bạn có muốn chuyển sang chế độ <b><i>Xem trực tiếp</i></b>?"))
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                // Stops playback on every camera in camList, not
                                                // only this one, and starts the countdown only for
                                                // the matching camera; that countdown then requests
                                                // the stream again.
                                                for (int i = 0; i < camList.size(); i++) {
                                                    stopPlayBack(device, camList.get(i).getCamera(), camera);
                                                    if (camList.get(i).getCamera() == camera) {
                                                        dialogCountDown(llerrorinside, mTextureView, imgopenstop, llrecord, camList, device, camera, deviceName, handlerfragment, handlermaintain, txtmatketnoi, spinKitView, btnreload);
                                                    }
                                                }

                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).show();
                            } else {

                                // Builds the same masked details of the other viewer as the status
                                // text above, for the list in the information-only dialog.
                                String endUserDevice = streamResponse.getStreamData().getEndUserDevice() + "; " + streamResponse.getStreamData().getIp().substring(7, streamResponse.getStreamData().getIp().toString().length()) + "; " + streamResponse.getStreamData().getToken().substring(0, 8) + "*****";
                                new android.app.AlertDialog.Builder(context)
                                        .setTitle("Thông báo")
                                        .setMessage(Html.fromHtml("Camera <b>" + (camera + 1) + "</b> xe <b>" + CacheMemory.getInstance().getCacheMemoryCar("car") + "." + "</b> <br/> Phát hiện 1 thiết bị khác đang xem ở chế độ <b><i>xem lại</i></b>. Không thể chuyển sang chế độ <b><i>xem trực tiếp</i></b>. Nếu thiết bị đó của bạn vui lòng bấm tắt trước khi xem. <br/><br/>Danh sách thiết bị đang xem: <br/><br/> " + endUserDevice))
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        }).show();

                            }
                        }
                        // Set on every status-6 answer; it is cleared by a status-1 answer or by
                        // stopPlayBack with body status 1.
                        CacheMemory.getInstance().addCameMeroryVitri("ClickCancelPlayBack" + camera, 1);

                    } else {
                        // For any other status, the spinner stops and a retry button appears. The
                        // description "Camera không sẵn sàng" is replaced by a fuller local
                        // message, and any other description is shown as it is.
                        if (llrecord.getVisibility() == View.VISIBLE) {
                            if (FragmentLibVlc.dangghihinh > 0) {
                                FragmentLibVlc.dangghihinh--;
                                if (FragmentLibVlc.itemVideo == camera + 1) {
                                    FragmentLibVlc.imgrecord.setImageResource(R.drawable.record);
                                }
                            }
                            llrecord.setVisibility(View.GONE);
                            FragmentLibVlc.imgfullscreenrecord.setVisibility(View.GONE);
                            Toast.makeText(context, "Ghi hình gián đoạn, video sẽ tự động lưu vào bộ nhớ trong DCIM/Camera", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("LogStreamTo", streamResponse.getStatus() + "");
                        handlerfragment.removeCallbacks(runnable);
                        spinKitView.setVisibility(View.GONE);
                        txtmatketnoi.setVisibility(View.VISIBLE);
                        btnreload.setVisibility(View.VISIBLE);
                        btnreload.setText("Thử lại");
                        if (streamResponse.getDescription().equals("Camera không sẵn sàng")) {
                            txtmatketnoi.setText("Không cắm camera hoặc camera gặp sự cố. \n (Chú ý: Không thể xem trực tiếp nếu xe tắt máy)");
                        } else {
                            txtmatketnoi.setText(streamResponse.getDescription());
                        }
                    }
                    // Stored after the branch has run, so getStatusVlc reflects this response once
                    // the UI has been updated.
                    status = streamResponse.getStatus();

                } else {
                    // An unsuccessful HTTP response clears the cached car entry and opens the
                    // session dialog. The context must be a BaseActivity here, otherwise the cast
                    // throws.
                    CacheMemory.getInstance().removeCacheMemoryCar("car");
                    ((BaseActivity) context).showDialogSessionConnect(context);

                }
            }

            // A network failure ends the loading state with a retry button, as an unknown status
            // does; the request is not retried by itself.
            @Override
            public void onFailure(Call<StreamResponse> call, Throwable t) {
                spinKitView.setVisibility(View.GONE);
                txtmatketnoi.setVisibility(View.VISIBLE);
                txtmatketnoi.setText("Mất kết nối mạng. Vui lòng kiểm tra lại đường truyền!");
                btnreload.setVisibility(View.VISIBLE);
                btnreload.setText("Thử lại");
            }
        });
    }

    /**
     * Sends the same stream request as playStreamV2 but ignores both the response and any failure,
     * so the 40 s loop goes on whatever the server answers.
     */
    private void PlayStreamv2maintain(String device, int camera, String deviceName) {
        ApiClient1.getPlayStream().getPlayStreamv2(MyApp.token, device, camera, deviceName).enqueue(new Callback<StreamResponse>() {
            @Override
            public void onResponse(Call<StreamResponse> call, Response<StreamResponse> response) {

            }

            @Override
            public void onFailure(Call<StreamResponse> call, Throwable t) {

            }
        });
    }

}
