/*
 * Base screen for the app's activities: it applies the saved locale and manifest title, fetches
 * active notices, keeps a SignalR hub connection that delivers device-status updates, checks for a
 * newer store version, loads expired devices and shows session or network dialogs. Connection
 * state lives in the shared fields mHubConnection, lostConnectBanner, numberLostConnect and
 * isHandleDisconnect, plus the static isReconnectSocket gate. Timers work through Handler
 * messages: each setup arms a 30-second check, and a close arms a 5-second reconnect. Both
 * messages come back to handleMessage, which restarts the same connection through reconnectSocket.
 * setUpSocket2 and closeSocket2 use a separate plan that retries the whole setup with posted
 * runnables.
 */
package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.shasin.notificationbanner.Banner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.transport.NegotiationException;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.feature.ExpiredListActivity;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.LoginActivity;
import vn.garraren.app.adsungps.language.LocaleManager;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.ThongBao;
import vn.garraren.app.adsungps.network.model.ThongBaoResponse;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.network.retrofit2.SignalRHubConnectionCallback;
import vn.garraren.app.adsungps.util.HttpUtils;
import vn.garraren.app.adsungps.util.LogUtils;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Implements Handler.Callback because handlerReconnect and handlerCheckConnect are built with this
 * instance as their callback, so their delayed TIMEOUT messages end up in handleMessage.
 */
public class BaseActivity extends AppCompatActivity implements Handler.Callback {

    public static final String TAG = BaseActivity.class.getSimpleName();
    private Activity activity;
    public static boolean isDontShowAgain = false;
    /**
     * Static, so one value covers every activity instance; handleMessage does nothing while it is
     * false, closeSocket1 sets it, and any error in setupSocket1's connection turns it back on.
     */
    public static boolean isReconnectSocket = true;

    public static HashMap<String, String> hashMapLocation = new HashMap<>();
    private static Handler handlerCheckConnectpro = new Handler();
    /**
     * Holds the delayed retries of setUpSocket2; being static, any instance's setUpSocket2 or
     * closeSocket2 clears retries queued by another, and the no-argument constructor binds it to
     * the looper of the thread that first loads this class.
     */
    private static Handler handlerReconnectpro = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs after super.onCreate so the package manager and component name are ready when the
        // title is re-read.
        resetTitles();
    }


    /**
     * The pattern has no zone field, so end times are read in the device's default time zone; a
     * value with extra text such as a zone suffix still parses because parse stops at the end of
     * the pattern.
     */
    @SuppressLint("SimpleDateFormat")
    DateFormat formatForAPI = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Static gate: while true, thongBao returns at once and makes no request.
     */
    public static boolean isDaXemThongBao = false;

    /**
     * Requests the notice list, keeps those that are switched on and end in the future, and calls
     * onSuccess only if the newest kept notice differs from the id stored under THONG_BAO; an
     * empty result, an unchanged newest id, an HTTP error or a network failure produce no callback
     * at all.
     */
    protected void thongBao(final BaseActivity.ThongBaoCallBack mCallback) {
        if (isDaXemThongBao) {
            return;
        }
        API.getAPILoginService().getThongBao().enqueue(new Callback<ThongBaoResponse>() {
            @Override
            public void onResponse(Call<ThongBaoResponse> call, Response<ThongBaoResponse> response) {
                if (response.isSuccessful()) {
                    List<ThongBao> mListTB = new ArrayList<>();
                    for (int i = 0; i < response.body().getThongBaoList().size(); i++) {
                        Date date = null;
                        try {
                            // An end time that fails to parse leaves date null, and the filter
                            // below then drops that notice instead of treating it as never
                            // expiring.
                            date = formatForAPI.parse(response.body().getThongBaoList().get(i).getEndTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date currentDate = new Date();
                        // Only notices that are switched on and not yet expired
                        if (response.body().getThongBaoList().get(i).isBatThongBao() && date != null && date.getTime() > currentDate.getTime()) {
                            mListTB.add(response.body().getThongBaoList().get(i));
                        }
                    }
                    // Nothing is active, so the caller is not called back.
                    if (mListTB.size() == 0) {
                        return;
                    }

                    // Skip if the newest notice was already shown
                    if(SharedPrefs.getInstance().get(THONG_BAO, Integer.class) == mListTB.get(mListTB.size() - 1).getId()) {
                        return;
                    }
                    mCallback.onSuccess(mListTB);
                }
            }

            @Override
            public void onFailure(Call<ThongBaoResponse> call, Throwable t) {
                Log.e("OK", "No" + t.getMessage());
            }
        });
    }

    /**
     * onFaile is part of the contract, but thongBao reports failures only to the log and never
     * calls it.
     */
    public interface ThongBaoCallBack {
        void onSuccess(List<ThongBao> mListTB);
        void onFaile();
    }

    /**
     * SharedPrefs key for the id of the last notice compared in thongBao.
     */
    public static final String THONG_BAO = "THONG_BAO";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any resources load, makes every string and layout
        // of the screen use the locale chosen through LocaleManager.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    /**
     * Reloads the activity's manifest label so the title follows the current locale; a labelRes of
     * 0 means the manifest gives no label resource, so the title is left as it is.
     */
    protected void resetTitles() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.labelRes != 0) {
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Hub name that all three setup methods pass to createHubProxy.
     */
    public static final String SignalRHub = "DeviceStatusHub";
    /**
     * Non-null only while the lost-connection banner is on screen; it is created and dismissed
     * inside runOnUiThread because connection callbacks can arrive off the main thread.
     */
    private Banner lostConnectBanner;
    /**
     * Counts NegotiationException errors and is reset to 10 on each successful connect; in
     * setupSocket the check comes before the decrement, so the eleventh failure in a row (10, 9,
     * ... 1, 0) triggers logOut, and later failures at -1 and below do not.
     */
    private int numberLostConnect = 10;

    public static final int TIMEOUT_RECONNECT_SOCKET = 1000;
    public static final int TIMEOUT_CHECK_SOCKET = 1001;

    /**
     * The one live connection shared by every setup, close and reconnect method; each setup
     * replaces it, and reconnectSocket restarts whichever instance is stored here.
     */
    private HubConnection mHubConnection = null;
    private HubProxy mHubProxy;
    private String mConnectionID;
    /**
     * Set to true just before a deliberate disconnect so the closed callback in setupSocket shows
     * no banner and schedules no reconnect; that callback resets it to false, so only the close
     * that follows the deliberate disconnect is skipped.
     */
    public Boolean isHandleDisconnect = false;
    /**
     * Opens the device-status connection with a banner and automatic recovery; with no internet it
     * returns without any callback, and if the current connection is already connected it returns
     * early, keeping the old Update subscription and ignoring the new callback.
     */
    public void setupSocket(final String token, int old_companyId, int old_group, final SignalRHubConnectionCallback callback) {

        int companyId = old_companyId;
        int group = old_group;
        // A group of 0 is sent as -1 in the query string; with companyId 5 and group 0 the query
        // is "token=...&companyId=5&groupId=-1".
        if (old_group == 0) {
            group = -1;
        }

        if (HttpUtils.isConnectingToInternet(this)) {

            if (handlerCheckConnect == null) {
                handlerCheckConnect = new Handler(Looper.getMainLooper(), this);
            }
            handlerCheckConnect.removeMessages(TIMEOUT_CHECK_SOCKET);
            // Arms a 30-second watchdog; each Update message re-arms it, so if nothing arrives for
            // 30 seconds handleMessage forces a disconnect and restart.
            handlerCheckConnect.sendEmptyMessageDelayed(TIMEOUT_CHECK_SOCKET, 30 * 1000);

            try {

                // The Android platform component is loaded before the HubConnection is built, so
                // the client uses the Android HTTP stack.
                Platform.loadPlatformComponent(new AndroidPlatformComponent());
                final String s = "token=" + token + "&companyId=" + companyId + "&groupId=" + group;

                if (mHubConnection != null) {
                    if (mHubConnection.getState() == ConnectionState.Connected) {
                        return;
                    }
                    // Marking the teardown as deliberate stops the old connection's closed
                    // callback from showing the banner or queuing a reconnect.
                    isHandleDisconnect = true;
                    mHubConnection.disconnect();
                    mHubConnection.stop();
                }

                mHubConnection = new HubConnection(Url.server("http://realtime.example/"),
                        s, true, new Logger() {
                    @Override
                    public void log(String s, LogLevel logLevel) {
                    }
                });

                // When the connection opens, the negative-attempt counter and pending reconnects
                // are reset, and any lost-connection banner is removed on the UI thread.
                mHubConnection.connected(new Runnable() {
                    @Override
                    public void run() {
                        numberLostConnect = 10;
                        Log.d(TAG, "Ket noi thanh cong");
                        // Clears every message and runnable queued on handlerReconnect, not only
                        // TIMEOUT_RECONNECT_SOCKET.
                        BaseActivity.this.handlerReconnect.removeCallbacksAndMessages(null);
                        if (BaseActivity.this.handlerReconnect != null) {
                            BaseActivity.this.handlerReconnect.removeMessages(TIMEOUT_RECONNECT_SOCKET);
                        }
                        if (lostConnectBanner != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lostConnectBanner.dismissBanner();
                                    lostConnectBanner = null;
                                }
                            });
                        }
                    }
                });

                // On an unplanned close, shows the banner once and schedules a reconnect in 5
                // seconds; on a planned close, it only cancels any pending reconnect.
                mHubConnection.closed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Mat ket noi onClose " + isHandleDisconnect);
                        if (!isHandleDisconnect) {
                            if (lostConnectBanner == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Checked again on the UI thread because another
                                            // queued runnable may have created the banner in
                                            // between, and no banner is added to a finishing
                                            // activity.
                                            if (lostConnectBanner == null && !isFinishing()) {
                                                lostConnectBanner = Banner.make(findViewById(android.R.id.content), BaseActivity.this, Banner.TOP, R.layout.view_custom_loading_lost_connect);
                                                lostConnectBanner.show();
                                                ((TextView) lostConnectBanner.getBannerView().findViewById(R.id.txtTitle)).setText(getString(R.string.notice_lost_connect));
                                            }
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            if (handlerReconnect == null) {
                                handlerReconnect = new Handler(Looper.getMainLooper(), BaseActivity.this);
                            }
                            // Removing before sending keeps at most one reconnect message queued,
                            // so repeated closes push the attempt back instead of stacking
                            // attempts.
                            handlerReconnect.removeMessages(TIMEOUT_RECONNECT_SOCKET);
                            handlerReconnect.sendEmptyMessageDelayed(TIMEOUT_RECONNECT_SOCKET, 5 * 1000);
                        } else {
                            if (handlerReconnect != null) {
                                handlerReconnect.removeMessages(TIMEOUT_RECONNECT_SOCKET);
                            }
                        }
                        isHandleDisconnect = false;
                    }
                });

                mHubConnection.reconnecting(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                mHubConnection.connectionSlow(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                mHubConnection.error(new ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "ket noi loi " + throwable.toString());
                        // Only negotiation failures count toward logging out; other transport
                        // errors are logged and left to the close and reconnect path.
                        if (throwable instanceof NegotiationException) {
                            if (numberLostConnect == 0) {
                                logOut();
                            }
                            numberLostConnect--;

                        }
                    }
                });

                mHubProxy = mHubConnection.createHubProxy(SignalRHub);

                // Uses Server-Sent Events explicitly instead of letting the client negotiate a
                // transport.
                ServerSentEventsTransport clientTransport = new ServerSentEventsTransport(mHubConnection.getLogger());

                mHubConnection.start(clientTransport);

                // Every Update message proves the link is alive: the banner is dismissed, the
                // 30-second watchdog is re-armed, and the payload is turned into a DeviceStatus
                // for the callback.
                mHubProxy.on("Update", new SubscriptionHandler1<Object>() {
                    @Override
                    public void run(final Object content) {
                        if (lostConnectBanner != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (lostConnectBanner != null) {
                                            lostConnectBanner.dismissBanner();
                                            lostConnectBanner = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        if (handlerCheckConnect != null) {
                            handlerCheckConnect.removeMessages(TIMEOUT_CHECK_SOCKET);
                            handlerCheckConnect.sendEmptyMessageDelayed(TIMEOUT_CHECK_SOCKET, 30 * 1000);
                        }
                        try {
                            Gson gson = new Gson();
                            // The payload arrives as a generic object, such as a map of fields;
                            // serializing it back to JSON and parsing that into DeviceStatus maps
                            // the fields by name, and a payload that does not fit is reported
                            // through callback.onFailure.
                            String jsonObject = gson.toJson(content);
                            Log.d(TAG, "du lieu nhan dc " + jsonObject);
                            final DeviceStatus deviceStatus = gson.fromJson(jsonObject, DeviceStatus.class);

                            if (callback != null) {
                                callback.onSuccess(deviceStatus);
                            }
                        } catch (Exception e) {
                            LogUtils.error("SimpleSignalR", "" + e);
                            callback.onFailure(e);
                            e.printStackTrace();
                        }
                    }
                }, Object.class);

                // Read right after start and used only for logging; it can be empty if the
                // handshake has not finished yet.
                mConnectionID = mHubConnection.getConnectionId();

                LogUtils.error("SimpleSignalR", "" + mConnectionID);

            } catch (Exception e) {
                LogUtils.error("SimpleSignalR", "" + e);
                callback.onFailure(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Simpler connection plan with no watchdog, banner or logout counter: it always tears down the
     * stored connection, even a connected one, and on any error posts a full re-run of itself
     * after 5 seconds.
     */
    public void setUpSocket2(final String token, int old_companyId, int old_group, final SignalRHubConnectionCallback callback) {
        // Clears queued retries on entry, so when one retry fires, any others queued by later
        // errors are dropped and only one setup runs.
        handlerReconnectpro.removeCallbacksAndMessages(null);
        int companyId = old_companyId;
        int group = old_group;
        if (old_group == 0) {
            group = -1;
        }

        // Offline calls only log, so a retry that fires with no network ends the retry chain.
        if (HttpUtils.isConnectingToInternet(this)) {
            try {

                if (mHubConnection != null) {
                    mHubConnection.disconnect();
                    mHubConnection.stop();
                    Log.d("SocketPro", "Hủy hubconnection đã tồn tại nếu tạo mới");
                }

                Platform.loadPlatformComponent(new AndroidPlatformComponent());
                final String s = "token=" + token + "&companyId=" + companyId + "&groupId=" + group;

                mHubConnection = new HubConnection(Url.server("http://realtime.example/"),
                        s, true, new Logger() {
                    @Override
                    public void log(String s, LogLevel logLevel) {
                    }
                });

                mHubConnection.connected(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("SocketPro", "Kết nối thành công với công ty "+companyId);
                    }
                });


                mHubConnection.closed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("SocketPro", "Đóng kết nối");
                    }
                });


                mHubConnection.error(new ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("SocketPro", "Lỗi kết nối " + throwable);
                        // Retry the whole setup every 5 seconds
                        Runnable runnable= new Runnable() {
                            @Override
                            public void run() {
                                Log.d("SocketPro", "Thử kết nối lại 5s 1 lần ");
                                // Passes old_group rather than the mapped group, so a 0 group is
                                // mapped to -1 again on the retry.
                                setUpSocket2(token,companyId,old_group,callback);
                            }
                        };
                        handlerReconnectpro.postDelayed(runnable,5*1000);
                    }
                });

                mHubProxy = mHubConnection.createHubProxy(SignalRHub);
                ServerSentEventsTransport clientTransport = new ServerSentEventsTransport(mHubConnection.getLogger());
                mHubConnection.start(clientTransport);

                mHubProxy.on("Update", new SubscriptionHandler1<Object>() {
                    @Override
                    public void run(final Object msg) {
                        try {
                            Gson gson = new Gson();
                            String jsonObject = gson.toJson(msg);
                            Log.d("SocketProData", "Dữ liệu nhận được " + jsonObject);
                            final DeviceStatus deviceStatus = gson.fromJson(jsonObject, DeviceStatus.class);

                            if (callback != null) {
                                callback.onSuccess(deviceStatus);
                            }
                        } catch (Exception e) {
                            Log.d("SocketPro", "Lỗi catch lấy dữ liệu:" + e.getMessage());
                        }
                    }
                }, Object.class);


            } catch (Exception e) {
                // Setup exceptions are logged only; the callback is not told, unlike in
                // setupSocket.
                Log.d("SocketPro", "Lỗi cacth hoàn toàn");
            }
        } else {
            Log.d("SocketPro", "Internet");
        }
    }

    /**
     * Cancels pending setUpSocket2 retries before disconnecting, so a retry already queued cannot
     * reopen the connection.
     */
    public void closeSocket2() {

        handlerReconnectpro.removeCallbacksAndMessages(null);
        if (mHubConnection != null) {
            mHubConnection.disconnect();
            mHubConnection.stop();
        }
        Log.d("SocketPro","Chủ động ngắt kết nối 2 và hủy callback reconnect");
    }

    /**
     * Variant of setupSocket: every close schedules a reconnect in 5 seconds whether or not it was
     * deliberate, no banner is shown on close, and errors only count negotiation failures and
     * re-enable isReconnectSocket without ever logging out.
     */
    public void setupSocket1(final String token, int old_companyId, int old_group, final SignalRHubConnectionCallback callback) {

        int companyId = old_companyId;
        int group = old_group;
        if (old_group == 0) {
            group = -1;
        }


        if (HttpUtils.isConnectingToInternet(this)) {

            if (handlerCheckConnect == null) {
                handlerCheckConnect = new Handler(Looper.getMainLooper(), this);
            }
            handlerCheckConnect.removeMessages(TIMEOUT_CHECK_SOCKET);
            handlerCheckConnect.sendEmptyMessageDelayed(TIMEOUT_CHECK_SOCKET, 30 * 1000);

            try {

                Platform.loadPlatformComponent(new AndroidPlatformComponent());
                final String s = "token=" + token + "&companyId=" + companyId + "&groupId=" + group;

                if (mHubConnection != null) {
                    if (mHubConnection.getState() == ConnectionState.Connected) {
                        return;
                    }
                    isHandleDisconnect = true;
                    mHubConnection.disconnect();
                    mHubConnection.stop();
                }

                mHubConnection = new HubConnection(Url.server("http://realtime.example/"),
                        s, true, new Logger() {
                    @Override
                    public void log(String s, LogLevel logLevel) {
                    }
                });

                mHubConnection.connected(new Runnable() {
                    @Override
                    public void run() {
                        numberLostConnect = 10;
                        Log.d("LogStream", "Ket noi thanh cong");
                        if (BaseActivity.this.handlerReconnect != null) {
                            BaseActivity.this.handlerReconnect.removeMessages(TIMEOUT_RECONNECT_SOCKET);
                        }
                        if (lostConnectBanner != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lostConnectBanner.dismissBanner();
                                    lostConnectBanner = null;
                                }
                            });
                        }
                    }
                });

                mHubConnection.closed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("LogStream", "Mat ket noi onClose " + isHandleDisconnect);

                        // No isHandleDisconnect check here, so even a deliberate close queues a
                        // reconnect; whether it runs depends on isReconnectSocket when
                        // handleMessage receives it.
                        if (handlerReconnect == null) {
                            handlerReconnect = new Handler(Looper.getMainLooper(), BaseActivity.this);
                        }
                        handlerReconnect.removeMessages(TIMEOUT_RECONNECT_SOCKET);
                        handlerReconnect.sendEmptyMessageDelayed(TIMEOUT_RECONNECT_SOCKET, 5 * 1000);

                    }
                });

                mHubConnection.reconnecting(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                mHubConnection.connectionSlow(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                mHubConnection.error(new ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("LogStream", "ket noi loi " + throwable.toString());
                        // Any error re-opens the static gate, so a connection that was stopped
                        // with closeSocket1(false) can resume reconnect attempts once its
                        // connection reports an error.
                        isReconnectSocket = true;
                        if (throwable instanceof NegotiationException) {
                            numberLostConnect--;
                        }
                    }
                });

                mHubProxy = mHubConnection.createHubProxy(SignalRHub);

                ServerSentEventsTransport clientTransport = new ServerSentEventsTransport(mHubConnection.getLogger());

                mHubConnection.start(clientTransport);

                mHubProxy.on("Update", new SubscriptionHandler1<Object>() {
                    @Override
                    public void run(final Object content) {
                        if (lostConnectBanner != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (lostConnectBanner != null) {
                                            lostConnectBanner.dismissBanner();
                                            lostConnectBanner = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        if (handlerCheckConnect != null) {
                            handlerCheckConnect.removeMessages(TIMEOUT_CHECK_SOCKET);
                            handlerCheckConnect.sendEmptyMessageDelayed(TIMEOUT_CHECK_SOCKET, 30 * 1000);
                        }
                        try {
                            Gson gson = new Gson();
                            String jsonObject = gson.toJson(content);
                            Log.d(TAG, "du lieu nhan dc " + jsonObject);
                            final DeviceStatus deviceStatus = gson.fromJson(jsonObject, DeviceStatus.class);

                            if (callback != null) {
                                callback.onSuccess(deviceStatus);
                            }
                        } catch (Exception e) {
                            LogUtils.error("SimpleSignalR", "" + e);
                            callback.onFailure(e);
                            e.printStackTrace();
                        }
                    }
                }, Object.class);

                mConnectionID = mHubConnection.getConnectionId();

                LogUtils.error("SimpleSignalR", "" + mConnectionID);

            } catch (Exception e) {
                LogUtils.error("SimpleSignalR", "" + e);
                callback.onFailure(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the gate before tearing down: with false, reconnect and check messages queued now or
     * later by the closed callback are ignored in handleMessage; the gate is stored even when
     * there is no connection.
     */
    public void closeSocket1(boolean isReconnectSocket) {
        BaseActivity.isReconnectSocket = isReconnectSocket;
        if (mHubConnection != null) {
            // Marked deliberate so setupSocket's closed callback skips the banner and reconnect;
            // pending timers are then removed so none fires after the stop.
            isHandleDisconnect = true;
            mHubConnection.disconnect();
            mHubConnection.stop();
            if (handlerReconnect != null) {
                handlerReconnect.removeMessages(TIMEOUT_RECONNECT_SOCKET);
            }
            if (handlerCheckConnect != null) {
                handlerCheckConnect.removeMessages(TIMEOUT_CHECK_SOCKET);
            }

            LogUtils.error("WebSocket", " Stop current HubConnection to reStart!");
            Log.d("LogStream", "Hủy socket");
            Log.d("LogMap", "Hủy socket");
        }
    }

    /**
     * Same teardown as closeSocket1 but leaves isReconnectSocket unchanged.
     */
    public void closeSocket() {
        if (mHubConnection != null) {
            isHandleDisconnect = true;
            mHubConnection.disconnect();
            mHubConnection.stop();
            if (handlerReconnect != null) {
                handlerReconnect.removeMessages(TIMEOUT_RECONNECT_SOCKET);
            }
            if (handlerCheckConnect != null) {
                handlerCheckConnect.removeMessages(TIMEOUT_CHECK_SOCKET);
            }
            LogUtils.error("WebSocket", " Stop current HubConnection to reStart!");
            Log.d("LogStream", "Hủy socket");
            Log.d("LogMap", "Hủy socket");
        }
    }


    /**
     * Restarts the stored connection only when it reports Disconnected, reusing the same
     * HubConnection so its callbacks and Update subscription stay attached; in any other state it
     * just drops the pending reconnect message.
     */
    public void reconnectSocket() {
        if (mHubConnection != null) {
            Log.d("LogStream","trang thai ket noi lại " + mHubConnection.getState().name());
            if (mHubConnection.getState() == ConnectionState.Disconnected) {
                try {
                    ServerSentEventsTransport clientTransport = new ServerSentEventsTransport(mHubConnection.getLogger());
                    mHubConnection.start(clientTransport);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handlerReconnect.removeMessages(TIMEOUT_RECONNECT_SOCKET);
            }
        }
    }

    /**
     * Clears the remembered login flag before opening the login screen and finishing this one, so
     * the next launch asks for credentials.
     */
    public void logOut() {
        SharedPrefs.getInstance().put("remember_login_status", false);
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    public Handler handlerReconnect1 = new Handler();
    /**
     * Both handlers run on the main looper with this activity as callback; the setup methods
     * rebuild them if they are null.
     */
    public Handler handlerReconnect = new Handler(Looper.getMainLooper(), this);
    public Handler handlerCheckConnect = new Handler(Looper.getMainLooper(), this);

    // Handles the delayed socket check / reconnect messages
    @Override
    public boolean handleMessage(Message msg) {
        // With the gate closed, every message is consumed and ignored, which is how
        // closeSocket1(false) stops automatic recovery.
        if (isReconnectSocket) {
            Log.d("LogStream", "Cho phép kết nối lại!");
            if (msg.what == TIMEOUT_CHECK_SOCKET) {
                Log.d(TAG, "dang kiem tra du lieu ");
                if (mHubConnection != null) {
                    // Clearing the flag makes the coming close count as unplanned, so in
                    // setupSocket the banner appears and a 5-second reconnect is queued as well as
                    // the immediate restart below.
                    isHandleDisconnect = false;
                    mHubConnection.disconnect();
                    reconnectSocket();
                }
            } else if (msg.what == TIMEOUT_RECONNECT_SOCKET) {
                Log.d(TAG, "dang ket noi lại ");
                reconnectSocket();
            }
        } else {
            Log.d("LogStream", "Không cho phép kết nối lại!");
        }
        // Always reports the message as handled, including ignored ones.
        return true;
    }

    //Current version
    public String getCurrentVersion(){
        // Reads versionName of this app's package from the package manager; the result is what
        // checkToUpgradeLastestVersion compares with the store version.
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo =  pm.getPackageInfo(this.getPackageName(),0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String currentVersion = pInfo.versionName;
        Log.d("getCurrentVersion"," result = "+currentVersion );


        return currentVersion;
    }

    /**
     * Loads devices matching the expiry query and stores them in FeatureActivity.mExpiredCarList;
     * a non-empty list opens ExpiredListActivity with request code 2111. onSuccess follows any
     * status-1 reply, empty or not; other replies only show a toast, and network failure shows a
     * toast and calls onFailure.
     */
    public void getExpired(String query, ExpireCallBack mCallback){
        API.getAPIMainService().getByExpireDate(MyApp.token,query,1).enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                if(response.isSuccessful()){
                    if(response.body() != null && response.body().getStatus() == 1){
                        FeatureActivity.mExpiredCarList = response.body().getDeviceList();
                        if(FeatureActivity.mExpiredCarList.size() > 0){
                            Intent intent = new Intent(MyApp.getContext(), ExpiredListActivity.class);
                            try{
                                startActivityForResult(intent,2111);
                            }
                            catch (Exception e){
                                Log.e("ERROR",e.getMessage());
                            }
                        }
                        mCallback.onSuccess();
                    }else {
                        Toast.makeText(MyApp.getContext(), "Không nhận được dữ liệu", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(MyApp.getContext(), "No data", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                Toast.makeText(MyApp.getContext(), "Lỗi kết nối!", Toast.LENGTH_SHORT).show();
                mCallback.onFailure();
            }
        });
    }
    public interface ExpireCallBack{
        void onSuccess();
        void onFailure();
    }

    /**
     * Compares dotted versions part by part as numbers after removing non-digits, with missing or
     * digit-free parts counting as 0: "1.10.2" against "1.9" gives 1 at the second part (10 > 9),
     * "1.2" against "1.2.0" gives 0, and "2.0-beta" against "2.0" gives 0; a part too long for a
     * long throws NumberFormatException.
     */
    static int compareVersionNames(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String da = i < pa.length ? pa[i].replaceAll("\\D", "") : "";
            String db = i < pb.length ? pb[i].replaceAll("\\D", "") : "";
            long va = da.isEmpty() ? 0 : Long.parseLong(da);
            long vb = db.isEmpty() ? 0 : Long.parseLong(db);
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    //Latest version
      public void checkToUpgradeLastestVersion(){
        // Runs at most once per stored flag: once is_check_update is true the store is never asked
        // again.
        if (SharedPrefs.getInstance().get("is_check_update", Boolean.class)) return;

        //Current version
        FeatureActivity.currentVersion = getCurrentVersion();

        Log.d("UpgradeLastestVersion", " Current version = "+ FeatureActivity.currentVersion);

        // The store page is read in the background; the answer is handled when it comes, so the
        // screen is not held while the page loads.
        new GetLatestVersion() {
            @Override
            protected void onPostExecute(String latestversion) {
                Log.d("UpgradeLastestVersion", " Latest version = "+ latestversion);

                try {
                    // Only a strictly lower current version prompts; a null store result falls to
                    // the else branch, which still marks the check as done.
                    if(latestversion != null && compareVersionNames(FeatureActivity.currentVersion, latestversion) < 0){
                        SharedPrefs.getInstance().put("is_check_update", true);
                        AlertDialog.Builder alertDiaLog = new AlertDialog.Builder(BaseActivity.this);
                        alertDiaLog.setTitle(String.format(getString(R.string.update_title), "Garraren GPS"));
                        alertDiaLog.setMessage(getString(R.string.update_mesage));

                        alertDiaLog.setPositiveButton(getString(R.string.user_btn_cap_nhat), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                               // Opens the store page for this package through the market: URI,
                               // then finishes this screen and ends the process so the app
                               // restarts after updating.
                               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=vn.garraren.app.adsungps")));
                               dialog.dismiss();
                                finish();
                                System.exit(0);
                              }
                        });

                        alertDiaLog.setNegativeButton(getString(R.string.infowindow_door_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Not cancelable, so the user has to choose update or close.
                        alertDiaLog.setCancelable(false);
                        alertDiaLog.show();
                    } else {
                        SharedPrefs.getInstance().put("is_check_update", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute("");
    }

    /**
     * Session-expired dialog; OK opens SplashActivity but leaves this activity running, and
     * nothing is shown if this activity is already finishing.
     */
    public void showDialogSessionConnect(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.title_thongbao));
        builder.setMessage("Tài khoản của bạn đã hết phiên đăng nhập.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, SplashActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = builder.create();

        // Showing a dialog on a finishing activity would attach a window to a dying token, so the
        // dialog is skipped then.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Network-error dialog built on the given activity; OK finishes that activity and opens the
     * login screen from this one.
     */
    public void showDialogSessionConnectFeature(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.title_thongbao));
        builder.setMessage(getString(R.string.ket_noi_mang));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = builder.create();

        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Network-error dialog whose OK button only closes this screen.
     */
    public void showDialogLostConnect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_thongbao));
        builder.setMessage(getString(R.string.ket_noi_mang));

        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();

        if (!isFinishing()) {
            alertDialog.show();
        }
    }

}
