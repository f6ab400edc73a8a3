package vn.garraren.app.adsungps.network.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vn.garraren.app.adsungps.network.Url;

/**
 * Retrofit holder for the stream server's calls (StreamService): live view here, the rest through
 * ApiClient2. The base has a path, under which the relative stream routes resolve; the /api/video
 * routes resolve from the host root.
 * The host is taken through Url.server on every call, and the Retrofit instance is built again
 * when it changes.
 */
public class ApiClient1 {

    private static final String BASE_URL = Url.liveStream + "/api/stream/";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    private static Retrofit getClient() {
        String baseUrl = Url.server(BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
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
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    public static StreamService getPlayStream() {
        return getClient().create(StreamService.class);
    }
}
