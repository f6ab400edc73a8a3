/*
 * Fetches device status for one company id over an authenticated GET and passes the parsed
 * DeviceStatusResponse to a GetDeviceStatusByCompanyIdCallback. doInBackground builds the URL,
 * sends the request with the app token and returns the raw body, recording any exception in
 * mException. onPostExecute then runs on the main thread, parses the body with Gson and picks one
 * of three outcomes: onSuccess, onFailure, or a "no data" toast. The task expects one Integer
 * company id as its first parameter.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;
import vn.garraren.app.adsungps.util.LogUtils;

public class GetDeviceStatusByCompanyId extends AsyncTask<Integer, Void, String> {

    /**
     * May be null, in which case results are dropped and not even the toast is shown.
     */
    private GetDeviceStatusByCompanyIdCallback mCallBack;
    private Context mContext;
    /**
     * Set on the worker thread by a network failure or on the main thread by a parse failure; any
     * non-null value routes the task to onFailure.
     */
    private Exception mException;
    private HttpURLConnection urlConnection = null;


    public GetDeviceStatusByCompanyId(Context context, GetDeviceStatusByCompanyIdCallback callback) {
        this.mContext = context;
        this.mCallBack = callback;
    }


    @Override
    protected String doInBackground(Integer... params) {
        URL url;
        String data = null;
        // Locale.ENGLISH keeps %d as ASCII digits; for company id 42 the URL becomes the endpoint
        // followed by "?companyId=42".
        String strURL = String.format(Locale.ENGLISH, "%s?companyId=%d", Url.GetDeviceStatusByCompanyId(mContext), params[0]);

        try {
            Log.e("GetDeviceStatus", "URL: " + strURL);
            url = new URL(strURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // 20000 ms each for connecting and for waiting on data; exceeding either lands in the
            // SocketTimeoutException branch.
            urlConnection.setConnectTimeout(20000 /* milliseconds */);
            urlConnection.setReadTimeout(20000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            // String concatenation turns a null MyApp.token into the text "null" rather than
            // throwing.
            urlConnection.setRequestProperty("Token", MyApp.token + "");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();
            // Handle your response.
            InputStream in;
            // Codes of 400 and above are read from the error stream, so an error body is returned
            // as data and parsed like a normal reply.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
                Log.e("GetDeviceStatus", "Exception: " + "fail");
            }
            InputStreamReader inReader = new InputStreamReader(in);
            StringBuffer strBuffer = new StringBuffer();
            int charRead;
            char[] inputBuffer = new char[1024];
            // read returns -1 at end of stream, which ends the loop; the reader decodes with the
            // platform default charset.
            while ((charRead = inReader.read(inputBuffer)) > 0) {
                strBuffer.append(inputBuffer, 0, charRead);
            }
            try {
                inReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // data stays null when any step above throws, so onPostExecute skips parsing and
            // reports mException.
            data = strBuffer.toString();
        } catch (SocketTimeoutException ex) {
            mException = ex;
            Log.e("GetDeviceStatus", "SocketTimeoutException: " + mException);
            ex.printStackTrace();
        } catch (Exception e) {
            mException = e;
            Log.e("GetDeviceStatus", "Exception: " + e);
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String data) {
        LogUtils.error("test", "Data: " + data);
        DeviceStatusResponse object = null;
        // Parsing is skipped when MyApp.isNullOrEmptyAfterTrim returns true; with no exception
        // recorded the user then sees only the not_data toast and the callback gets no call.
        if (!MyApp.isNullOrEmptyAfterTrim(data)) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(data, DeviceStatusResponse.class);
            } catch (JsonParseException e) {
                object = null;
                mException = e;
                Log.e("GetDeviceStatus", "JsonSyntaxException: " + e);
            }
        }

        if (mCallBack != null) {
            // A body holding the JSON literal null parses to a null object, which also falls
            // through to the toast.
            if (mException == null) {
                if (object != null) {
                    mCallBack.onSuccess(object);
                } else {
                    Toast.makeText(MyApp.getContext(), mContext.getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                }
            } else {
                mCallBack.onFailure(mException);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetDeviceStatus", "Start!");
    }
}
