/*
 * Each getter sets up an OkHttpClient with its own timeouts and logging level. It then compares
 * the cached Retrofit's base URL with a freshly parsed HttpUrl from Url.server, and builds a new
 * Retrofit when nothing is cached or the two differ. All four hosts use the Gson converter, so
 * request and response bodies follow Gson's default field mapping. API calls these getters each
 * time a service is requested, so the address check runs on every request for a service.
 */
package vn.garraren.app.adsungps.network.retrofit2;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vn.garraren.app.adsungps.network.Url;

/**
 * Holds one lazily created Retrofit instance per host. Each instance is reused until the address
 * Url.server gives for its host changes.
 */
public class RetrofitClient {


    /**
     * Each field is null until its getter first runs. A getter replaces it when the address
     * changes, and the old instance and its client are then no longer referenced here.
     */
    private static Retrofit retrofitMain;
    private static Retrofit retrofitAuth;
    private static Retrofit retrofitGeo;
    private static Retrofit retrofitWifi;

    public static Retrofit getClientFromMain() {

        // The interceptor and client are built on every call, but they reach Retrofit only when
        // the check below creates a new instance. BASIC logs request and response lines with
        // sizes, without headers or bodies.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Connect and read both wait 60 seconds, longer than any other host here. The write
        // timeout stays at OkHttp's 10-second default.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        // HttpUrl.get parses the address, so the comparison works on normalised URLs, for example
        // with the host lower-cased. It throws IllegalArgumentException if the text is not a valid
        // http or https URL.
        if (retrofitMain == null || !retrofitMain.baseUrl().equals(HttpUrl.get(Url.server("https://main.example")))) {
            // Retrofit rejects a base URL whose path does not end in a slash by throwing
            // IllegalArgumentException.
            retrofitMain = new Retrofit.Builder()
                    .baseUrl(Url.server("https://main.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }

        return retrofitMain;
    }

    public static Retrofit getClientFromAuth() {


        // Here the client is built only inside the check, so nothing is rebuilt on later calls to
        // the same address.
        if (retrofitAuth == null || !retrofitAuth.baseUrl().equals(HttpUrl.get(Url.server("https://auth.example")))) {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // NONE turns logging off entirely, so the login form fields sent on this client never
            // appear in the log.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            // Only the connect timeout is set, so read and write keep OkHttp's 10-second default.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();

            retrofitAuth = new Retrofit.Builder()
                    .baseUrl(Url.server("https://auth.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofitAuth;
    }

    public static Retrofit getClientFromGeo() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs the headers and full bodies of every request and response made on this client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        if (retrofitGeo == null || !retrofitGeo.baseUrl().equals(HttpUrl.get(Url.server("https://geocode.example")))) {
            retrofitGeo = new Retrofit.Builder()
                    .baseUrl(Url.server("https://geocode.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }

        return retrofitGeo;
    }

    public static Retrofit getClientFromWifi() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // A 5-second connect timeout makes a call fail quickly when the device cannot be reached.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        if (retrofitWifi == null || !retrofitWifi.baseUrl().equals(HttpUrl.get(Url.server("http://192.168.2.2:8080")))) {
            // Camera device reached directly over its own Wi-Fi hotspot
            retrofitWifi = new Retrofit.Builder()
                    .baseUrl(Url.server("http://192.168.2.2:8080"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }

        return retrofitWifi;
    }
}
