/*
 * Posts a serial to the server and fetches a company's general report for a time range, then hands
 * the parsed result to a GetGeneralReportCallback. doInBackground runs off the UI thread, sends
 * the request and returns the raw response text, or returns null after storing the exception in
 * mException. onPostExecute then parses that text on the UI thread. mException is the only state
 * carried between the two steps, and it decides whether the callback hears success or failure.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.GeneralReportResponse;

public class GetGeneralReport extends AsyncTask<String, Void, String> {
    private HttpURLConnection urlConnection = null;
    private GetGeneralReportCallback mCallBack;
    private Context mContext;
    /**
     * Set after a network or parse error; any non-null value here sends the result to onFailure.
     */
    private Exception mException;

    public GetGeneralReport(Context c, GetGeneralReportCallback callBack) {
        mContext = c;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetGeneralReport", "Start!");
    }

    @Override
    protected String doInBackground(String... param) {
        // param needs at least four values. param[0] (company id), param[2] (begin time) and
        // param[3] (end time) go into the query, while param[1] is the serial sent in the body.
        // Values are inserted as given, without URL encoding.
        String link = String.format("%s?companyId=%s&beginTime=%s&endTime=%s", Url.PostGeneralCompanyReportBySerial(mContext), param[0], param[2], param[3]);
        try {
            Log.e("CALL_API", String.format("[GetGeneralReport] URL: %s", link));
            URL url = new URL(link);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Each timeout is 20000 ms: 20 s to connect and 20 s per read. When one expires, the
            // request ends in the SocketTimeoutException catch.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", MyApp.token+"");
            urlConnection.setRequestProperty("Accept", "application/json");

            // Request body: the serial wrapped in a list
            List<String> serials = new ArrayList<>();
            serials.add(0,param[1]);

            // Gson writes the list as a JSON array, e.g. serial ABC123 becomes ["ABC123"], which is
            // 10 bytes in UTF-8.
            String jsonInputString = new Gson().toJson(serials);
            byte[] input = null;
            input = jsonInputString.getBytes("UTF-8");

            // This is the byte count, not the character count, so it matches the UTF-8 body.
            // Headers must be set here, before getOutputStream below opens the connection.
            urlConnection.setRequestProperty("Content-Length", input.length+"");

            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));

            writer.write(jsonInputString);
            writer.flush();
            // Closing the writer flushes the body onto the connection. connect() below then has no
            // effect, because getOutputStream already connected.
            writer.close();
            out.close();

            urlConnection.connect();

            InputStream in;
            int status = urlConnection.getResponseCode();

            // Codes of 400 and above still have their error body read and returned, so
            // onPostExecute may try to parse an error payload as a report.
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                in = urlConnection.getErrorStream();
                Log.e("GetGeneralReport","Exception: "+"fail");
            } else {
                in = urlConnection.getInputStream();
            }
            Reader reader = new InputStreamReader(in);
            int readBytes = 0;
            char[] buffer = new char[1024];
            StringBuffer f = new StringBuffer();
            // read returns -1 at end of stream, which ends the loop.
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
            mException = e;
            Log.e("GetGeneralReport","SocketTimeoutException: "+mException);
            e.printStackTrace();
        } catch (Exception e) {
            mException = e;
            Log.e("GetGeneralReport","Exception: "+mException);
            e.printStackTrace();
        } finally {
            // Runs on every path, including the successful return, so the connection is released
            // before onPostExecute.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        GeneralReportResponse rep = null;
        if (!MyApp.isNullOrEmptyAfterTrim(s)) {
            Gson gson = new Gson();
            GeneralReportResponse GPSResponse;
            try {
                GPSResponse = gson.fromJson(s, GeneralReportResponse.class);
            } catch (JsonParseException e) {
                // Malformed JSON is kept in mException, so it goes to onFailure rather than to the
                // toast.
                GPSResponse = null;
                mException = e;
                Log.e("GetGeneralReport","Exception: "+mException);
            }

            if (GPSResponse != null) {
                rep = GPSResponse;
            }
        }
        // There are three outcomes. A stored exception goes to onFailure, and a parsed report goes
        // to onSuccess. Otherwise only the not_data toast shows and the callback is not called.
        // With a null callback nothing happens, not even the toast.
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
