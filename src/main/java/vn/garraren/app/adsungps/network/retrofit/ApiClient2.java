package vn.garraren.app.adsungps.network.retrofit;

/**
 * The playback, stop and video storage calls (StreamService) go to the same stream server as the
 * live view calls, so they use ApiClient1's Retrofit.
 */
public class ApiClient2 {

    public static StreamService getPlayback() {
        return ApiClient1.getPlayStream();
    }
}
