/*
 * Application subclass that, when the process starts, sets up crash reporting, a shared Gson and
 * process-wide static state, and offers static helpers used across screens. onCreate stores the
 * instance and the application context, so getInstance and getContext return null until it has
 * run. Other classes read and write the static token, deviceName, isBienSo and roleName fields;
 * isBienSo is loaded from preferences here. attachBaseContext and onConfigurationChanged both go
 * through LocaleManager, so the chosen language applies at start and after configuration changes.
 * getAddressFromLatLng asks the geocoding service through Retrofit and reports to a callback.
 */
package vn.garraren.app.adsungps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.language.LocaleManager;
import vn.garraren.app.adsungps.network.AsyncTask.GetAddressFromLatLngCallback;
import vn.garraren.app.adsungps.network.model.GeocodeResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.util.SharedPrefs;

public class MyApp extends Application {
    public static final String REMEMBER_BS_ST = "remember_bienso_sotai";

    public static final String appLink = "https://play.google.com/store/apps/details?id=vn.garraren.app.adsungps";
    public static final String appName = "Garraren GPS";
    public static final String appPackage = "vn.garraren.app.adsungps";
    /**
     * Holds the literal string "null" until SplashActivity copies a stored token into it.
     */
    public static String token = "null";
    public static String deviceName = "";
    /**
     * When true, vehicles are shown and filtered by plate number (getBs); when false, by id.
     * onCreate restores it from REMEMBER_BS_ST, with true as the default.
     */
    public static boolean isBienSo = true;

    private static MyApp singleton;
    private static Context mContext;
    public static List<String> roleName;

    public static MyApp getInstance() {
        return singleton;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        singleton = this;
        mGSon = new Gson();
        mContext = this.getApplicationContext();

        isBienSo = SharedPrefs.getInstance().get(REMEMBER_BS_ST, Boolean.class, Boolean.valueOf(true)).booleanValue();
        // The two Build strings joined by a slash, as "manufacturer/model".
        deviceName = Build.MANUFACTURER + "/" + Build.MODEL;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleManager.setLocale(this);
    }

    private Gson mGSon;

    public Gson getGSon() {
        return mGSon;
    }

    /**
     * Check network connection
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Returns true as soon as any network reports CONNECTED. It returns false when the service
        // is missing or no entry is connected, including a null or empty array.
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recursively sets enabled to the opposite of isLogout on the layout and on every descendant.
     * Each nested group is switched by the first line of its own recursive call.
     */
    public static void disableView(boolean isLogout, ViewGroup layout) {
        layout.setEnabled(!isLogout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableView(isLogout, (ViewGroup) child);
            } else {
                child.setEnabled(!isLogout);
            }
        }
    }

    public static boolean isNullOrEmptyAfterTrim(String string) {
        // A string of only spaces trims to length 0 and returns true, as does null.
        return string == null || string.trim().length() == 0;
    }

    public static void getAddressFromLatLng(double lat, double lng, GetAddressFromLatLngCallback callback) {
        final String s = "Không lấy được địa chỉ";
        // Retrofit delivers these callbacks on the main thread, so showing toasts here is allowed.
        // callback.onSuccess runs only for an HTTP success whose body has status 1. Any other
        // response only toasts the fixed message, and the callback is not told.
        API.getAPIGeoService().getAddressByCoodinate(lat, lng).enqueue(new Callback<GeocodeResponse>() {
            @Override
            public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus() == 1) {
                        callback.onSuccess(response.body().getAddress());
                    } else {
                        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GeocodeResponse> call, Throwable t) {
                // On a network or conversion failure, the callback gets the throwable before the
                // connection-error toast is shown.
                callback.onFailure((Exception) t);
                Toast.makeText(mContext, "Lỗi kết nối!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
