/*
 * Central list of the app's server endpoints. Each public method picks one of three bases (login,
 * main API or geocode), passes it through server() so that one system property can redirect every
 * request to another host, and appends a fixed path. The geocode base follows the current
 * language: the code en selects a separate English geocode host, and any other code selects the
 * default one. The two notice methods pass full fixed urls through server() instead of a base.
 */
package vn.garraren.app.adsungps.network;

import android.content.Context;

import vn.garraren.app.adsungps.language.LanguageUtils;

public class Url {
    public static final String URL_WIFI = "http://192.168.2.2:8080";
    public static final String SignalRHubUrl = "http://realtimedata.tracker.example/";
    /**
     * Login base used by the account, system-message and administration endpoints.
     */
    public static final String URL_SERVER_LOGIN = "http://auth.tracker.example";
    /**
     * Main API base used by the device, report, log, group, image and tool endpoints.
     */
    public static final String URL_SERVER_MAIN = "http://systemroute.tracker.example";
    /**
     * Used instead of the next geocode base only when the current language code equals en,
     * ignoring case.
     */
    public static final String URL_SERVER_GEOCODE_EN = "http://en.geocode.tracker.example";
    public static final String URL_SERVER_GEOCODE = "http://geocode.tracker.example";
    public static final String liveStream = "http://live1.tracker.example";

    /**
     * The one place that reads the setting "adsungps.server" (for example http://127.0.0.1:8085): when it is set,
     * the given url keeps its path and takes that scheme, host and port; unset, the url stands as it is.
     */
    public static String server(String url) {
        String server = System.getProperty("adsungps.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        java.net.URI uri = java.net.URI.create(url);
        // Skips the scheme, the three characters of "://" and the raw authority (host, port and
        // any user info) to keep the path and query. For scheme http, then ://, host h and path
        // /a, the cut starts at 4 + 3 + 1 = 8 and leaves /a. A url that is only a host leaves an
        // empty rest.
        String rest = url.substring(uri.getScheme().length() + 3 + uri.getRawAuthority().length());
        // Trailing slashes on the override are stripped so it joins the kept path with a single
        // slash; an override ending in // joined with /a gives one slash before a.
        return server.replaceAll("/+$", "") + rest;
    }

    /**
     * The base getters call server() on every request, so a change to the property applies to the
     * next url built.
     */
    private static String getBaseApiLoginUrl(Context context) {
        return server(URL_SERVER_LOGIN);
    }

    private static String getUrlServerMainUrl(Context context) {
        return server(URL_SERVER_MAIN);
    }

    private static String getUrlServerGeocodeUrl(Context context) {
        // Reading the current language may initialise and persist the Vietnamese default through
        // LanguageUtils on first use.
        if (LanguageUtils.getCurrentLanguage().getCode().equalsIgnoreCase("en")) {
            return server(URL_SERVER_GEOCODE_EN);
        }
        return server(URL_SERVER_GEOCODE);
    }

    public static String getLoginUrl(Context context) {
        String baseUrl = getBaseApiLoginUrl(context);
        String loginUrl = baseUrl + "/Auth/Login";
        return loginUrl;
    }

    public static String PostChangePass(Context context) {
        String baseUrl = getBaseApiLoginUrl(context);
        String loginUrl = baseUrl + "/User/ChangePass";
        return loginUrl;
    }

    public static String getRole(Context context) {
        String baseUrl = getBaseApiLoginUrl(context);
        String loginUrl = baseUrl + "/User/GetRole";
        return loginUrl;
    }

    public static String PutChangeInfo(Context context){
        String baseUrl = getBaseApiLoginUrl(context);
        String loginUrl = baseUrl + "/User/ChangeInfo";
        return loginUrl;
    }

    public static String PutChangeInfoV2(Context context){
        String baseUrl = getBaseApiLoginUrl(context);
        String loginUrl = baseUrl + "/User/ChangeInfoVer2";
        return loginUrl;
    }

    /**
     * From here most endpoints sit on the main base under /api; GetByExpireDate is the one
     * main-base path without the /api prefix.
     */
    public static String GetDeviceStatusByCompanyId(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String getDeviceUrl = baseUrl + "/api/Device/GetDeviceStatusByCompanyId";
        return getDeviceUrl;
    }

    public static String GetByCompanyId(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String getByCompanyId = baseUrl + "/api/Device/GetByCompanyId";
        return getByCompanyId;
    }

    public static String GetByCompanyIdForMenuImg(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetByCompanyIdForMenuImg = baseUrl + "/api/Device/GetByCompanyIdForMenuImg";
        return GetByCompanyIdForMenuImg;
    }

    public static String GetByGroupId(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String getByGroupId = baseUrl + "/api/Device/GetByGroupId";
        return getByGroupId;
    }

    /**
     * Only endpoint on the geocode base, so it is the one whose host changes with the language;
     * getAddressFromLatLng appends lat and lng query parameters to it.
     */
    public static String GetAddressByCoodinate(Context context) {
        String baseUrl = getUrlServerGeocodeUrl(context);
        String getAddressByCoodinateUrl = baseUrl + "/Geocode/GetAddress";
        return getAddressByCoodinateUrl;
    }

    public static String getAllCompany(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String getAllCompanyUrl = baseUrl + "/api/Company/GetAllCompany";
        return getAllCompanyUrl;
    }

    public static String PostGeneralCompanyReportBySerial(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String postGeneralCompanyReportBySerial = baseUrl + "/api/Qc31Report/GeneralCompanyReportBySerial";
        return postGeneralCompanyReportBySerial;
    }

    public static String GetDevicePauseByDate(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String getDevicePauseByDate = baseUrl + "/api/Qc31Report/GetDevicePauseByDate";
        return getDevicePauseByDate;
    }

    public static String GetDevicePauseBySerial(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String getAllCompanyUrl = baseUrl + "/api/Qc31Report/GetDevicePauseBySerial";
        return getAllCompanyUrl;
    }

    public static String GetDeviceTripBySerial(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String deviceTripBySerial = baseUrl + "/api/Device/GetDeviceTripBySerial";
        return deviceTripBySerial;
    }

    public static String GetDeviceSessionLogBySerial(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String deviceSessionLogBySerial = baseUrl + "/api/LogManager/DeviceSessionLogBySerial";
        return deviceSessionLogBySerial;
    }

    public static String GetGroupByCompany(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetGroupByCompany = baseUrl + "/api/Group/GetGroupByCompany";
        return GetGroupByCompany;
    }

    public static String GetByExpireDate(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetByExpireDate = baseUrl + "/device/GetByExpireDate";
        return GetByExpireDate;
    }

    /**
     * Unlike its neighbours, this one uses the login base even though its path starts with /api.
     */
    public static String getSysMessage(Context context) {
        String baseUrl = getBaseApiLoginUrl(context);
        String GetSysMessage = baseUrl + "/api/SysMessage/Get";
        return GetSysMessage;
    }

    public static String GetTongHopNlBySerial(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetTongHopNlBySerial = baseUrl + "/api/LogManager/TongHopNlBySerial";
        return GetTongHopNlBySerial;
    }

    public static String GetCameraLogBySerial(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetCameraLogBySerial = baseUrl + "/api/LogManager/CameraLogBySerial";
        return GetCameraLogBySerial;
    }

    public static String GetCameraLogBySerialV2(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetCameraLogBySerialV2 = baseUrl + "/api/LogManager/CameraLogBySerialV2";
        return GetCameraLogBySerialV2;
    }

    public static String GetImageTaiXe(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetImageTaiXe = baseUrl + "/api/Image/GetImageTaiXe";
        return GetImageTaiXe;
    }

    public static String CheckDoublicateIdBs(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String CheckDoublicateIdBs = baseUrl + "/api/device/CheckDoublicateIdBs";
        return CheckDoublicateIdBs;
    }

    /**
     * The administration endpoints for creating, updating and listing users all live on the login
     * base.
     */
    public static String CreateUser(Context context) {
        String baseUrl = getBaseApiLoginUrl(context);
        String createUser = baseUrl + "/Administration/CreateUser";
        return createUser;
    }

    public static String UpdateUser(Context context) {
        String baseUrl = getBaseApiLoginUrl(context);
        String updateUser = baseUrl + "/Administration/UpdateUser";
        return updateUser;
    }

    public static String ChangeCompanyDeviceStateStart(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String ChangeCompanyDeviceStateStart = baseUrl + "/api/Device/ChangeCompanyDeviceStateStart";
        return ChangeCompanyDeviceStateStart;
    }

    public static String GetLoaiXe(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetLoaiXe = baseUrl + "/api/DeviceModel/GetAll";
        return GetLoaiXe;
    }

    public static String GetAllUser(Context context) {
        String baseUrl = getBaseApiLoginUrl(context);
        String allUser = baseUrl + "/Administration/GetAllUser";
        return allUser;
    }

    public static String GetDeviceStateStart(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetDeviceStateStart = baseUrl + "/api/Device/GetDeviceStateStart";
        return GetDeviceStateStart;
    }

    public static String SearchDeviceLambda(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String SearchDeviceLambda = baseUrl + "/api/Tool/SearchDeviceLambda";
        return SearchDeviceLambda;
    }

    public static String SearchLambdaNoFilter(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String SearchLambdaNoFilter = baseUrl + "/api/Tool/SearchLambdaNoFilter";
        return SearchLambdaNoFilter;
    }

    public static String GetNhienLieuVeBieuDo(Context context) {
        String baseUrl = getUrlServerMainUrl(context);
        String GetNhienLieuVeBieuDo = baseUrl + "/api/LogManager/TtNhienLieuBySerial";
        return GetNhienLieuVeBieuDo;
    }

    /**
     * These two take complete urls rather than a base plus path; when the override is set,
     * server() still swaps their scheme and host and keeps the path.
     */
    public static String ThongBaoGarrarenURL(Context context) {
        String thongBao = server("http://dinhvi.tracker.example/ExelTemplate/tb.json");
        return thongBao;
    }

    public static String ThongBaoBinhMinhURL(Context context) {
        String thongBao = server("http://notices.partner.example/ExelTemplate/tb.json");
        return thongBao;
    }


}
