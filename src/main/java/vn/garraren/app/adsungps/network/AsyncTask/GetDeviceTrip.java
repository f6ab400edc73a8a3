/*
 * Requests trip data for one device serial between a begin and an end time, and hands the parsed
 * DeviceTripResponse to a GetDeviceTripCallback. doInBackground builds a GET URL from four string
 * arguments, sends it with the app token and returns the raw body, storing any failure in
 * mException. onPostExecute parses on the main thread and reports onSuccess or onFailure, or shows
 * a "no data" toast. The flow matches the device status task, with longer timeouts and a larger
 * read buffer.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.DeviceTripResponse;

public class GetDeviceTrip extends AsyncTask<String, Void, String> {
    private GetDeviceTripCallback mCallBack;
    private Context mContext;
    private Exception mException;
    private HttpURLConnection urlConnection = null;

    public GetDeviceTrip(Context context, GetDeviceTripCallback callBack) {
        mContext = context;
        mCallBack = callBack;
    }


    protected String doInBackground(String... args) {
        URL url;
        String data = null;
        // Arguments are positional (companyId, serial, beginTime, endTime) and go in as given;
        // args {"5","A1","b","e"} yield "?companyId=5&serial=A1&beginTime=b&endTime=e" after the
        // endpoint. Fewer than four arguments throws ArrayIndexOutOfBoundsException here, before
        // the try, so it is not caught into mException.
        String strURL = String.format("%s?companyId=%s&serial=%s&beginTime=%s&endTime=%s", Url.GetDeviceTripBySerial(mContext), args[0], args[1], args[2], args[3]);
        try {
            Log.e("CALL_API", "[GetDeviceTrip] URL: " + strURL);
            url = new URL(strURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // 30000 ms for connecting and for each read wait.
            urlConnection.setConnectTimeout(30000 /* milliseconds */);
            urlConnection.setReadTimeout(30000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", MyApp.token + "");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();
            // Handle your response.
            InputStream in;
            // Error responses with a code of 400 or above are still read and parsed as the reply
            // body.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
                Log.e("GetDeviceTrip", "Exception: " + "fail");
            }
            InputStreamReader inReader = new InputStreamReader(in);
            StringBuffer strBuffer = new StringBuffer();
            int charRead;
            // Each read call takes up to 100000 chars; the loop keeps appending until read returns
            // -1.
            char[] inputBuffer = new char[100000];
            while ((charRead = inReader.read(inputBuffer)) > 0) {
                strBuffer.append(inputBuffer, 0, charRead);
            }
            try {
                inReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Left null when any step above throws.
            data = strBuffer.toString();
        } catch (SocketTimeoutException ex) {
            mException = ex;
            Log.e("GetDeviceTrip", "SocketTimeoutException: " + mException);
            ex.printStackTrace();
        } catch (Exception e) {
            mException = e;
            Log.e("GetDeviceTrip", "Exception: " + e);
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String data) {
        // String.valueOf prints "null" for a missing body instead of failing.
        Log.e("testtt", String.valueOf(data));
        DeviceTripResponse object = null;
        if (!MyApp.isNullOrEmptyAfterTrim(data)) {
            // If fromJson throws, object is cleared and the parse exception is passed to onFailure.
            try {
                Gson gson = new Gson();
                object = new DeviceTripResponse();
                // The result of fromJson replaces the empty instance made just above; it is null
                // when the body is the JSON literal null.
                object = gson.fromJson(data, DeviceTripResponse.class);
            } catch (JsonSyntaxException jsException) {
                jsException.printStackTrace();
                object = null;
                mException = jsException;
            }
        }

        // With no callback nothing is reported and no toast is shown.
        if (mCallBack != null) {
            if (mException == null) {
                if (object != null) {
                    mCallBack.onSuccess(object);
                } else {
                    // Reached when the body was blank or parsed to null without any exception; the
                    // caller hears nothing.
                    Toast.makeText(MyApp.getContext(), mContext.getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                }
            } else {
                mCallBack.onFailure(mException);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetDeviceTrip", "Start!");
    }
}
