/*
 * Queries the Url.GetDeviceStateStart endpoint for one company with an HTTP GET on a background
 * thread. It passes the reply, parsed by Gson into a BsSerialResponse, to a
 * GetDeviceStateStartCallback on the UI thread. doInBackground returns the body as text, or null
 * after storing the network exception in mException. onPostExecute gives an exception priority and
 * sends it to onFailure, sends parsed data to onSuccess, and for a blank reply with no error only
 * shows a Toast.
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
import vn.garraren.app.adsungps.network.model.BsSerialResponse;

public class GetDeviceStateStart extends AsyncTask<String, Void, String> {

    private HttpURLConnection urlConnection = null;
    /**
     * Set by doInBackground on network errors and by onPostExecute on parse errors; any value
     * forces onFailure.
     */
    private Exception mException;

    private GetDeviceStateStartCallback mCallBack;
    private Context mContext;

    public GetDeviceStateStart(Context context, GetDeviceStateStartCallback callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetDeviceStateStart", "Start!");
    }

    @Override
    protected String doInBackground(String... strings) {

        // strings[0] is the company id, inserted verbatim without URL encoding, e.g. "12" gives
        // ?companyId=12. An empty execute() throws here, outside the try.
        String url = String.format("%s?companyId=%s", Url.GetDeviceStateStart(mContext), strings[0]);
        try {
            Log.e("CALL_API", "[GetDeviceStateStart] URL: " + url);
            URL urls = new URL(url);
            urlConnection = (HttpURLConnection) urls.openConnection();
            // Both limits are 20000 ms; hitting either lands in the SocketTimeoutException branch.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", "" + MyApp.token);
            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.connect();

            InputStream errorStream;
            // Bodies of 400-and-up responses are still returned as text, so an error reply that
            // parses as BsSerialResponse reaches onSuccess.
            if (urlConnection.getResponseCode() >= 400) {
                errorStream = urlConnection.getErrorStream();
                Log.e("GetDeviceStateStart", "Exception: fail");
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
            // Timeouts are kept apart only for the log text; both catches store the exception and
            // fall through to return null.
            mException = ste;
            Log.e("GetDeviceStateStart", "SocketTimeoutException: " + mException);
            ste.printStackTrace();

        } catch (Exception e) {
            mException = e;
            Log.e("GetDeviceStateStart", "Exception: " + mException);
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        BsSerialResponse deviceResponse = null;
        if (!MyApp.isNullOrEmptyAfterTrim(result)) {
            Gson gson = new Gson();
            try {
                deviceResponse = gson.fromJson(result, BsSerialResponse.class);
            } catch (JsonParseException e) {
                // fromJson threw before assigning, so the variable is already null; the stored
                // exception is what sends this case to onFailure.
                deviceResponse = null;
                mException = e;
            }
        }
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
