/*
 * Static factory that pairs each service interface with its host's Retrofit from RetrofitClient
 * and returns the proxy made by create. Each call makes a new proxy, while RetrofitClient caches
 * the Retrofit behind it, so repeated calls share one configured instance.
 */
package vn.garraren.app.adsungps.network.retrofit2;

public class API {

    public static ApiMainService getAPIMainService() {
        return RetrofitClient.getClientFromMain()
                .create(ApiMainService.class);
    }

    public static ApiLoginService getAPILoginService() {
        return RetrofitClient.getClientFromAuth()
                .create(ApiLoginService.class);
    }

    public static ApiGeoService getAPIGeoService() {
        return RetrofitClient.getClientFromGeo()
                .create(ApiGeoService.class);
    }

    public static ApiWifiDeviceService getAPIWifiDeviceService() {
        return RetrofitClient.getClientFromWifi()
                .create(ApiWifiDeviceService.class);
    }
}
