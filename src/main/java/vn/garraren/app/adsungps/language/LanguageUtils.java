/*
 * Keeps the app's chosen display language and applies it to Android resources. getCurrentLanguage
 * loads a Language stored by SharedPrefs under the "language" key on first use. When none is
 * stored, it builds a Vietnamese default with id 0 from string resources and saves it.
 * changeLanguage writes the choice to both the SharedPrefs store and the default SharedPreferences
 * under "language_key", caches it in the static field, and sets its code as the locale of the
 * application Resources. updateResources applies the cached locale to a given Context.
 */
package vn.garraren.app.adsungps.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.model.Language;
import vn.garraren.app.adsungps.util.SharedPrefs;

public class LanguageUtils {
    public static final int DEFAULT_LANGUAGE_ID = 0;
    /**
     * Cached selection read by every static method here; null until getCurrentLanguage, loadLocale
     * or changeLanguage runs, and replaced on each changeLanguage call.
     */
    private static Language sCurrentLanguage;

    public static Language getCurrentLanguage() {
        if (sCurrentLanguage == null) {
            sCurrentLanguage = initCurrentLanguage();
        }
        return sCurrentLanguage;
    }

    /**
     * Reads the stored Language without touching the cache; on a first run it also records the
     * default in both preference stores, so later reads find it.
     */
    private static Language initCurrentLanguage() {
        Language language = SharedPrefs.getInstance().get("language", Language.class);
        if (language != null) {
            return language;
        } else {
            Language vietNamesesLanguage = new Language(DEFAULT_LANGUAGE_ID,
                    MyApp.getInstance().getString(R.string.language_vietnamese),
                    MyApp.getInstance().getString(R.string.language_vietnamese_code),
                    MyApp.getInstance().getString(R.string.language_flag_viet));
            SharedPrefs.getInstance().put("language", vietNamesesLanguage);
            setLanguagePref(MyApp.getContext(), vietNamesesLanguage.getCode());
            return vietNamesesLanguage;
        }
    }

    /**
     * commit writes synchronously, so the code is on disk before the caller goes on to change the
     * locale.
     */
    private static void setLanguagePref(Context context, String name) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("language_key", name);
        editor.commit();
    }

    /**
     * Builds one Language per entry of three parallel string arrays, using the array index as id,
     * so the default with id 0 lines up with whatever entry sits first. A count mismatch between
     * names and codes yields an empty list.
     */
    public static List<Language> getLanguageData() {
        List<Language> result = new ArrayList<>();
        List<String> languageNames = Arrays.asList(MyApp.getInstance().getResources()
                .getStringArray(R.array.language_names));
        List<String> languageCodes = Arrays.asList(MyApp.getInstance().getResources()
                .getStringArray(R.array.language_codes));
        List<String> languageFlags = Arrays.asList(MyApp.getInstance().getResources()
                .getStringArray(R.array.language_flag));
        if (languageNames.size() != languageCodes.size())
            return result;
        for (int i = 0; i < languageNames.size(); i++) {
            Language language = new Language(i,
                    languageNames.get(i), languageCodes.get(i), languageFlags.get(i));
            result.add(language);
        }
        return result;
    }

    /**
     * Re-reads the stored choice and applies it through changeLanguage, which also refreshes the
     * cache and rewrites both preference stores.
     */
    public static void loadLocale() {
        changeLanguage(initCurrentLanguage());
    }

    public static void changeLanguage(Language language) {
        SharedPrefs.getInstance().put("language", language);
        setLanguagePref(MyApp.getContext(), language.getCode());
        sCurrentLanguage = language;
        String langAbbrev = language.getCode();
        Locale locale = new Locale(langAbbrev);
        Resources resources = MyApp.getInstance().getResources();
        Configuration config = resources.getConfiguration();
        // setLocale exists from API 17; older releases only have the public locale field, so both
        // paths set the same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Besides the Context's configuration, this sets the process-wide default Locale, so
     * locale-aware formatting elsewhere follows the chosen code too.
     */
    public static Context updateResources(Context context) {
        if (sCurrentLanguage == null)
            loadLocale();
        Locale locale = new Locale(sCurrentLanguage.getCode());
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // Works on a copy, so on the API 17+ path the Context's own Configuration is left
        // unchanged and a new Context is returned instead.
        Configuration config = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }
}
