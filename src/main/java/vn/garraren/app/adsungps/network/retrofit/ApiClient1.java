package vn.garraren.app.adsungps.network.retrofit;

import vn.garraren.app.adsungps.network.Url;

/**
 * Retrofit holder for the stream server's calls (StreamService): live view here, the rest through
 * ApiClient2. The base has a path, under which the relative stream routes resolve; the /api/video
 * routes resolve from the host root.
 * The host is taken through Url.server on every call (ApiClient keeps the Retrofit instances).
 */
public class ApiClient1 {

    private static final String BASE_URL = Url.liveStream + "/api/stream/";

    public static StreamService getPlayStream() {
        return ApiClient.getClient(BASE_URL).create(StreamService.class);
    }
}
