/*
 * Immutable language entry holding id, display name, locale code and flag name, all set once by
 * the constructor. LanguageUtils persists instances through SharedPrefs and builds its Locale from
 * getCode.
 */
package vn.garraren.app.adsungps.model;

public class Language {
    private int mId;
    private String mName;
    private String mCode;
    private String mFlagName;

    public Language(int id, String name, String code, String flagName) {
        this.mId = id;
        this.mName = name;
        this.mCode = code;
        this.mFlagName = flagName;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }

    public String getFlagName() {
        return mFlagName;
    }
}
