package vn.garraren.app.adsungps.util;

import android.content.Context;

import vn.garraren.app.adsungps.network.SignalRHubConnection;

/**
 * Network helpers; the connectivity check is the one SignalRHubConnection already holds.
 */
public class HttpUtils {

    public static boolean isConnectingToInternet(Context context) {
        return SignalRHubConnection.isConnectingToInternet(context);
    }
}
