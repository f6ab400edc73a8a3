/*
 * Fetches a TongHopNLTranferResponse for one serial over a time range with a GET request and
 * passes it to a GetNhienLieuCallback. doInBackground sends the request off the UI thread and
 * returns the body text, or returns null with the error kept in mExceptio. onPostExecute parses
 * the text on the UI thread and reports through the callback or a no-data toast.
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
import vn.garraren.app.adsungps.network.model.TongHopNLTranferResponse;

public class GetNhienLieu extends AsyncTask<String, Void, String> {
    private HttpURLConnection urlConnection = null;
    private GetNhienLieuCallback mCallBack;
    private Context mContext;
    private Exception mException;

    public GetNhienLieu(Context c, GetNhienLieuCallback callBack) {
        mContext = c;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetNhienLieu", "Start!");
    }

    @Override
    protected String doInBackground(String... param) {
        // All four params are required, in order: company id, serial, begin time, end time. Each
        // is put into the query string as given. This line runs before the try, so a short param
        // array is not turned into onFailure.
        String link = String.format("%s?companyId=%s&serial=%s&beginTime=%s&endTime=%s", Url.GetTongHopNlBySerial(mContext), param[0], param[1], param[2], param[3]);
        try {
            Log.e("CALL_API", String.format("[GetNhienLieu] URL: %s", link));
            URL url = new URL(link);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            // This is a plain GET: nothing is written, so connect() opens the request directly.
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", MyApp.token+"");
            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.connect();
            InputStream in;
            int status = urlConnection.getResponseCode();

            // A status of 400 or above is only logged. The error body is still read and returned
            // for parsing as if it were a result.
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                in = urlConnection.getErrorStream();
                Log.e("GetNhienLieu","Exception: "+"fail");
            } else {
                in = urlConnection.getInputStream();
            }
            Reader reader = new InputStreamReader(in);
            int readBytes = 0;
            // Reads in chunks of 2048 chars; the chunk size affects only how many reads are
            // needed, not the resulting text.
            char[] buffer = new char[2048];
            StringBuffer f = new StringBuffer();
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
            // A timeout and any other exception are handled alike: mException is set, null is
            // returned, and the result ends in onFailure.
            mException = e;
            e.printStackTrace();
            Log.e("GetNhienLieu","SocketTimeoutException: "+mException);
        } catch (Exception e) {
            mException = e;
            Log.e("GetNhienLieu","Exception: "+mException);
            e.printStackTrace();
        } finally {
            // Runs after the return value is built, so the connection is released on success too.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        TongHopNLTranferResponse rep = null;
        // Text that MyApp.isNullOrEmptyAfterTrim rejects is not parsed.
        if (!MyApp.isNullOrEmptyAfterTrim(s)) {
            Gson gson = new Gson();
            TongHopNLTranferResponse GPSResponse;
            try {
                GPSResponse = gson.fromJson(s, TongHopNLTranferResponse.class);
            } catch (JsonParseException e) {
                // Malformed JSON becomes the failure passed to onFailure.
                mException = e;
                GPSResponse = null;
            }

            if (GPSResponse != null) {
                rep = GPSResponse;
            }
        }
        // A successful call whose body was blank or parsed to null shows the not_data toast and
        // never calls the callback.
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
