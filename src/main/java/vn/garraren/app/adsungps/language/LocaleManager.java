package vn.garraren.app.adsungps.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the language LanguageUtils saved (default preferences, key "language_key") to a context.
 * It reads only the given context, so it works in attachBaseContext before MyApp is set up.
 */
public class LocaleManager {
    private static final String LANGUAGE_KEY = "language_key";

    public static Context setLocale(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String code = pref.getString(LANGUAGE_KEY, null);
        if (code == null || code.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(code);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            return context.createConfigurationContext(config);
        }
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }
}
