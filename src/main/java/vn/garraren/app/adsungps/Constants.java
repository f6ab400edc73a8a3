/*
 * Holds app-wide constants: a string key and a request code.
 */
package vn.garraren.app.adsungps;

public class Constants {

    public static final String IS_CHECK_UPDATE = "is_check_update";

    public class RequestCode {
        public static final int CHANGE_LANGUAGE = 10000;
    }
}
