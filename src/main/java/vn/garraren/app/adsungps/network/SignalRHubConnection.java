/*
 * Opens and closes a single SignalR connection to the device-status hub, passing each "Update"
 * message, converted to DeviceStatus, to a callback. The connection, proxy, connection id and
 * Context are all static, so one instance must be constructed first to supply the Context.
 * startSignalR stops any existing connection before building a new one whose query string carries
 * the app token, selected company id and group id. endSignalR stops the current connection but
 * leaves the static reference in place.
 */
package vn.garraren.app.adsungps.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.retrofit2.SignalRHubConnectionCallback;
import vn.garraren.app.adsungps.util.LogUtils;

public class SignalRHubConnection {
    public static final String SignalRHub = "DeviceStatusHub";
    public static final String SignalRHubUrl = Url.SignalRHubUrl;
    public static String mConnectionID;
    public static HubProxy mHubProxy;
    public static HubConnection mHubConnection;
    static SignalRHubConnectionCallback mCallback;
    /**
     * Set only by the constructor; startSignalR passes it straight to isConnectingToInternet, so
     * calling startSignalR before any instance exists throws before the try block.
     */
    private static Context mContext;

    public SignalRHubConnection(Context context) {
        mContext = context;
    }

    public static void startSignalR(SignalRHubConnectionCallback callback) {
        // With no active network, failure is reported at once and no connection is attempted.
        if (!isConnectingToInternet(mContext)) {
            LogUtils.error("SimpleSignalR", "" + mContext.getString(R.string.ket_noi_mang));
            callback.onFailure(new Exception());
        } else {
            try {
                Platform.loadPlatformComponent(new AndroidPlatformComponent());
                // Query string for the hub: groupId falls back to -1 when no group is selected or
                // its id is 0, so company 12 with no group gives companyId=12&groupId=-1. A null
                // selected company throws here and ends in callback.onFailure below.
                String carIds = "token=" + MyApp.token + "&companyId=" + FeatureActivity.companySelected.getId() + "&groupId=" + ((FeatureActivity.carGroupSelected != null && FeatureActivity.carGroupSelected.getId() != 0 ? FeatureActivity.carGroupSelected.getId() : String.valueOf(-1)));
                // Tears down the previous connection first, so at most one is live once the static
                // fields are overwritten below.
                if (mHubConnection != null) {
                    mHubConnection.disconnect();
                    mHubConnection.stop();
                    LogUtils.error("WebSocket", " Stop current HubConnection to reStart!");
                }
                // server() swaps in the override host when the adsungps.server property is set;
                // the empty Logger drops the library's own log output.
                mHubConnection = new HubConnection(Url.server(SignalRHubUrl), carIds, true,
                        new Logger() {
                            @Override
                            public void log(String s, LogLevel logLevel) {
                            }
                        });
                mHubProxy = mHubConnection.createHubProxy(SignalRHub);
                ServerSentEventsTransport transport = new ServerSentEventsTransport(mHubConnection.getLogger());
                // get() blocks the caller until the transport start completes; a failed start
                // surfaces as an exception caught below and passed to onFailure.
                mHubConnection.start(transport).get();
                mHubProxy.on("Update", new SubscriptionHandler1<Object>() {
                    @Override
                    public void run(Object object) {
                        LogUtils.error("WebSocket", " Nhận data từ Socket ........... " + object);
                        try {
                            Gson gson = new Gson();
                            // The payload arrives as a generic Object, so it is turned back into
                            // JSON and parsed again as DeviceStatus; keys that DeviceStatus has no
                            // field for are dropped.
                            String data = gson.toJson(object);
                            DeviceStatus deviceStatus = gson.fromJson(data, DeviceStatus.class);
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
                // Read after start has completed, so the server has assigned an id by now; it is
                // only stored and logged.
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
     * A no-op when nothing was ever started; calling it twice stops the same connection again.
     */
    public static void endSignalR() {
        if (mHubConnection != null) {
            mHubConnection.disconnect();
            mHubConnection.stop();
            LogUtils.error("WebSocket", " Stop current HubConnection!");

        }
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnectedOrConnecting())
                return true;
        }
        return false;
    }
}
