/*
 * Fetches the groups of one company with a GET request on a background thread and delivers the
 * parsed CarGroupResponse to a GetGroupByCompanyCallback. doInBackground returns the raw body
 * text, or returns null after keeping the exception in mException. onPostExecute parses the text
 * on the UI thread and uses mException to choose between onFailure, onSuccess and a no-data toast.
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
import java.util.Locale;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;

public class GetGroupByCompany extends AsyncTask<Integer, Void, String> {
    private HttpURLConnection urlConnection = null;
    private GetGroupByCompanyCallback mCallBack;
    private Context mContext;
    private Exception mException;

    public GetGroupByCompany(Context c, GetGroupByCompanyCallback callBack) {
        mContext = c;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetGroupByCompany", "Start!");
    }

    @Override
    protected String doInBackground(Integer... param) {
        // param[0] is the company id, and only the first value is used. Locale.ENGLISH keeps %d in
        // ASCII digits whatever the device language; for example, id 42 gives ?companyId=42 after
        // the base URL.
        String link = String.format(Locale.ENGLISH, "%s?companyId=%d", Url.GetGroupByCompany(mContext), param[0]);
        try {
            Log.e("GetGroupByCompany", "ULR: "+link);
            URL url = new URL(link);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            // No body is sent, so there is no setDoOutput and no Content-Length header.
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", ""+ MyApp.token);
            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.connect();
            InputStream in;
            int status = urlConnection.getResponseCode();

            // An error status still yields text: the error body is read and returned like a normal
            // reply, then left for parsing.
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                in = urlConnection.getErrorStream();
            } else {
                in = urlConnection.getInputStream();
            }
            Reader reader = new InputStreamReader(in);
            int readBytes = 0;
            char[] buffer = new char[1024];
            StringBuffer f = new StringBuffer();
            // Appends up to 1024 chars per read until read returns -1 at end of stream.
            while ((readBytes = reader.read(buffer)) > 0) {
                f.append(buffer, 0, readBytes);
            }
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String str = f.toString();
            return str;
        } catch (SocketTimeoutException e) {
            // Timeouts and all other failures only set mException and print a trace, so the caller
            // gets onFailure either way.
            mException = e;
            e.printStackTrace();
        } catch (Exception e) {
            mException = e;
            e.printStackTrace();
        } finally {
            // Runs on every path, including after the successful return.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        CarGroupResponse rep = null;
        // If MyApp.isNullOrEmptyAfterTrim rejects the text, parsing is skipped and rep stays null.
        if (!MyApp.isNullOrEmptyAfterTrim(s)) {
            Gson gson = new Gson();
            CarGroupResponse GPSResponse;
            try {
                GPSResponse = gson.fromJson(s, CarGroupResponse.class);
            } catch (JsonParseException e) {
                // A parse error counts as a failure and goes to onFailure.
                mException = e;
                GPSResponse = null;
            }

            if (GPSResponse != null) {
                rep = GPSResponse;
            }
        }
        // If no exception occurred but nothing was parsed, the user gets the not_data toast and
        // the callback is not called. A null callback suppresses everything.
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
