/*
 * Fetches a DevicePauseResponse for one serial between two times with a GET request and hands it
 * to a GetPauseReportCallback. The work is split across AsyncTask steps. doInBackground returns
 * the raw reply, or returns null with mException set. onPostExecute, on the UI thread, parses the
 * reply and chooses onFailure, onSuccess or the not_data toast, reading mException as written in
 * the background step.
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
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.DevicePauseResponse;

public class GetPauseReport extends AsyncTask<String, Void, String> {
    private HttpURLConnection urlConnection = null;
    private GetPauseReportCallback mCallBack;
    private Context mContext;
    private Exception mException;

    public GetPauseReport(Context c, GetPauseReportCallback callBack) {
        mContext = c;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetPauseReport", "Start!");
    }

    @Override
    protected String doInBackground(String... param) {
        // The query takes companyId, serial, beginTime and endTime from param[0] to param[3].
        // Values are inserted as given, without URL encoding.
        String link = String.format("%s?companyId=%s&serial=%s&beginTime=%s&endTime=%s", Url.GetDevicePauseBySerial(mContext), param[0], param[1], param[2], param[3]);
        try {
            Log.e("CALL_API", String.format("[GetPauseReport] URL: %s", link));
            URL url = new URL(link);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect and read limits are 20 seconds each; a stalled server ends in
            // SocketTimeoutException.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", MyApp.token+"");
            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.connect();
            InputStream in;
            int status = urlConnection.getResponseCode();

            // A 4xx or 5xx reply is logged, but its error body is still read and returned, so it
            // reaches the JSON parser.
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                in = urlConnection.getErrorStream();
                Log.e("GetPauseReport","Exception: "+"fail");
            } else {
                in = urlConnection.getInputStream();
            }
            Reader reader = new InputStreamReader(in);
            int readBytes = 0;
            char[] buffer = new char[1024];
            StringBuffer f = new StringBuffer();
            // Stops when read returns -1 at end of stream.
            while ((readBytes = reader.read(buffer)) > 0) {
                f.append(buffer, 0, readBytes);
            }
            // A close failure is only printed; the text already read is still returned.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String str = f.toString();
            return str;
        } catch (SocketTimeoutException e) {
            // Timeouts get their own log line but the same handling: mException is set and null is
            // returned.
            mException = e;
            Log.e("GetPauseReport","SocketTimeoutException: "+mException);
            e.printStackTrace();
        } catch (Exception e) {
            mException = e;
            Log.e("GetPauseReport","Exception: "+mException);
            e.printStackTrace();
        } finally {
            // Disconnects on success and failure alike.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        DevicePauseResponse rep = null;
        if (!MyApp.isNullOrEmptyAfterTrim(s)) {
            Gson gson = new Gson();
            DevicePauseResponse GPSResponse;
            try {
                // A syntax error here is caught below and turned into a failure for the callback.
                GPSResponse = gson.fromJson(s, DevicePauseResponse.class);
            } catch (JsonParseException e) {
                GPSResponse = null;
                mException = e;
                Log.e("GetPauseReport","Exception: "+mException);
            }

            if (GPSResponse != null) {
                rep = GPSResponse;
            }
        }
        // onSuccess needs no exception and a non-null parse result. No exception but no data gives
        // only the toast. Any exception goes to onFailure.
        if (mCallBack != null) {
            if (mException == null) {
                if (rep != null) {
                    mCallBack.onSuccess(rep);
                } else {
                    Toast.makeText(MyApp.getContext(), mContext.getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                }
            } else {
                mCallBack.onFailure(mException);
            }
        }
    }

}
