/*
 * Loads the session log of one device between two times with an HTTP GET on a background thread
 * and delivers it as a DeviceSessionResponse to a GetDeviceSessionReportCallback on the UI thread.
 * The four execute() strings are company id, serial, begin time and end time, in that order.
 * doInBackground returns the body text, or null after recording the network error in mException.
 * onPostExecute parses with Gson and records parse errors in the same field. It calls onFailure
 * when one exists, onSuccess when data parsed, and otherwise only shows a Toast.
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

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.DeviceSessionResponse;

public class GetDeviceSessionReport extends AsyncTask<String, Void, String> {

    private HttpURLConnection urlConnection = null;
    /**
     * Shared by both phases: written by a network or parse error, and checked before any data is
     * reported.
     */
    private Exception mException;

    private GetDeviceSessionReportCallback mCallBack;
    private Context mContext;

    public GetDeviceSessionReport(Context context, GetDeviceSessionReportCallback callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetDeviceSessionReport", "Start!");
    }

    @Override
    protected String doInBackground(String... strings) {

        // All four strings are inserted as given, without URL encoding, so each must already be
        // URL-safe. Fewer than four arguments throws here, before the try.
        String url = String.format("%s?companyId=%s&serial=%s&beginTime=%s&endTime=%s",
                Url.GetDeviceSessionLogBySerial(mContext), strings[0], strings[1], strings[2], strings[3]);
        try {
            Log.e("CALL_API", "[GetDeviceSessionReport] URL: " + url);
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
            // A status of 400 or more switches to the error stream, but that body is still
            // returned and parsed as if it were data.
            if (urlConnection.getResponseCode() >= 400) {
                errorStream = urlConnection.getErrorStream();
                Log.e("GetDeviceSessionReport", "Exception: fail");
            } else {
                errorStream = urlConnection.getInputStream();
            }
            // Convert the input stream to a out stream buffer data
            InputStreamReader isr = new InputStreamReader(errorStream);
            StringBuffer sb = new StringBuffer();
            char[] b = new char[1024];
            int line;
            // Appends only the chars read on each pass; read returns -1 at end of stream, which
            // stops the loop.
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
            Log.e("GetDeviceSessionReport", "SocketTimeoutException: " + mException);
            ste.printStackTrace();

        } catch (Exception e) {
            mException = e;
            Log.e("GetDeviceSessionReport", "Exception: " + mException);
            e.printStackTrace();
        } finally {
            // Runs on every path, including after the successful return.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        DeviceSessionResponse deviceResponse = null;
        if (!MyApp.isNullOrEmptyAfterTrim(result)) {
            Gson gson = new Gson();
            try {
                deviceResponse = gson.fromJson(result, DeviceSessionResponse.class);
            } catch (JsonParseException e) {
                mException = e;
                Log.e("GetDeviceSessionReport", "Exception: " + mException);
            }
        }
        // Without a callback nothing is shown or reported, not even the Toast.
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
