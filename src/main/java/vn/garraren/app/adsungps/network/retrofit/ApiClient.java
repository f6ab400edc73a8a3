package vn.garraren.app.adsungps.network.retrofit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vn.garraren.app.adsungps.network.Url;

/**
 * Retrofit holder for the camera calls (CameraService) on the main server. The base ends in "/" because
 * CameraService's paths are relative.
 * The host is taken through Url.server on every call; one Retrofit instance is kept per address.
 */
public class ApiClient {

    private static final String BASE_URL = Url.URL_SERVER_MAIN + "/";

    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    /** The Retrofit instance for a base url, through Url.server; ApiClient1 uses it for the stream server. */
    static Retrofit getClient(String base) {
        String baseUrl = Url.server(base);
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static CameraService getCameraByGroupId() {
        return getClient(BASE_URL).create(CameraService.class);
    }
}
