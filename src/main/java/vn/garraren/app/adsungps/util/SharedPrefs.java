package vn.garraren.app.adsungps.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import vn.garraren.app.adsungps.MyApp;

/**
 * The app's one preference store. Plain values (String, Boolean, Integer) are kept as they are;
 * any other object is kept as its JSON text. A key never written reads as false, 0, "" or null
 * (for objects), unless a default is given.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "adsungps_prefs";
    private static SharedPrefs mInstance;
    private final Context mContext;
    private final SharedPreferences mSharedPreferences;
    private final Gson mGson = new Gson();

    private SharedPrefs(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance() {
        // Made again when the application context changes (a new process run).
        if (mInstance == null || mInstance.mContext != MyApp.getContext()) {
            mInstance = new SharedPrefs(MyApp.getContext());
        }
        return mInstance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> anonymousClass) {
        if (anonymousClass == String.class) {
            return (T) mSharedPreferences.getString(key, "");
        } else if (anonymousClass == Boolean.class) {
            return (T) Boolean.valueOf(mSharedPreferences.getBoolean(key, false));
        } else if (anonymousClass == Integer.class) {
            return (T) Integer.valueOf(mSharedPreferences.getInt(key, 0));
        } else {
            String json = mSharedPreferences.getString(key, null);
            if (json == null) {
                return null;
            }
            return mGson.fromJson(json, anonymousClass);
        }
    }

    public <T> T get(String key, Class<T> anonymousClass, T defaultValue) {
        if (!mSharedPreferences.contains(key)) {
            return defaultValue;
        }
        return get(key, anonymousClass);
    }

    public <T> void put(String key, T data) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (data == null) {
            editor.remove(key);
        } else if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else {
            editor.putString(key, mGson.toJson(data));
        }
        editor.apply();
    }
}
