/*
 * Fetches one company's devices with an HTTP GET on a background thread and hands the Gson-parsed
 * DeviceResponse to a GetByCompanyIdCallback on the UI thread. doInBackground returns the whole
 * body as text and stores any failure in mException. onPostExecute then picks the outcome: a
 * stored exception goes to onFailure, parsed data goes to onSuccess, and a blank body with no
 * error only shows a Toast. An AsyncTask instance runs once, so each request needs a new one.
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
import vn.garraren.app.adsungps.network.model.DeviceResponse;

public class GetByCompanyId extends AsyncTask<Integer, Void, String> {

    /**
     * Kept as a field so the finally block can disconnect it whatever path the request took.
     */
    private HttpURLConnection urlConnection = null;
    /**
     * Set on the worker thread by a network error or in onPostExecute by a Gson failure; when
     * non-null, it is reported instead of any data.
     */
    private Exception mException;
    private GetByCompanyIdCallback mCallBack;
    private Context mContext;

    public GetByCompanyId(Context context, GetByCompanyIdCallback callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetDeviceStatus", "Start!");
    }

    @Override
    protected String doInBackground(Integer... params) {

        // params[0] is read before the try, so execute() with no argument throws here instead of
        // landing in mException. Locale.ENGLISH keeps the %d digits ASCII, e.g. 42 gives
        // idCompany=42.
        String url = String.format(Locale.ENGLISH, "%s?idCompany=%d", Url.GetByCompanyId(mContext), params[0]);
        try {
            Log.e("GetDevice", "URL: " + url);
            URL urls = new URL(url);
            urlConnection = (HttpURLConnection) urls.openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", "" + MyApp.token);
            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.connect();

            InputStream errorStream;
            // For status 400 or above the error body is read and returned like a normal body. The
            // status is not passed on, so an error body that parses as DeviceResponse still
            // reaches onSuccess.
            if (urlConnection.getResponseCode() >= 400) {
                errorStream = urlConnection.getErrorStream();
                Log.e("GetDeviceStatus", "Exception: fail");
            } else {
                errorStream = urlConnection.getInputStream();
            }
            // Convert the input stream to a out stream buffer data
            InputStreamReader isr = new InputStreamReader(errorStream);
            StringBuffer sb = new StringBuffer();
            char[] b = new char[1024];
            int line;
            while (0 < (line = isr.read(b))) {
                sb.append(b, 0, line);
            }

            // Close stream
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Output string
            return sb.toString();

        } catch (SocketTimeoutException ste) {
            mException = ste;
            Log.e("GetDeviceStatus", "SocketTimeoutException: " + mException);
            ste.printStackTrace();

        } catch (Exception e) {
            mException = e;
            Log.e("GetDeviceStatus", "Exception: " + mException);
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        DeviceResponse deviceResponse = null;
        if (!MyApp.isNullOrEmptyAfterTrim(result)) {
            Gson gson = new Gson();
            try {
                deviceResponse = gson.fromJson(result, DeviceResponse.class);
            } catch (JsonParseException e) {
                mException = e;
                Log.e("GetDeviceStatus", "Exception: " + mException);
            }
        }
        // With no callback set nothing is reported, not even the Toast.
        if (mCallBack != null) {
            if (mException == null) {
                if (deviceResponse != null) {
                    mCallBack.onSuccess(deviceResponse);
                } else {
                    Toast.makeText(MyApp.getContext(), mContext.getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                }
            } else {
                mCallBack.onFailure(mException);
            }
        }
    }

}
