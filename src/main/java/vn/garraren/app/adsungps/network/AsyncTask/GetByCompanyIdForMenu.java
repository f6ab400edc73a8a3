/*
 * Requests a company's device list from the Url.GetByCompanyIdForMenuImg endpoint with an HTTP GET
 * off the UI thread, then parses it into a DeviceResponse for a GetByCompanyIdForMenuCallBack.
 * doInBackground yields the raw body, or null after recording a network failure in mException.
 * onPostExecute adds Gson failures to the same field. It calls onFailure if that field is set,
 * onSuccess if data parsed, and otherwise only shows a Toast. Unlike GetByCompanyId, a parse
 * failure here is not logged.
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

public class GetByCompanyIdForMenu extends AsyncTask<Integer, Void, String> {

    /**
     * A field so the finally block can reach it to disconnect on every path.
     */
    private HttpURLConnection urlConnection = null;
    private Exception mException;
    private GetByCompanyIdForMenuCallBack mCallBack;
    private Context mContext;

    public GetByCompanyIdForMenu(Context context, GetByCompanyIdForMenuCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("GetDeviceStatus", "Start!");
    }

    @Override
    protected String doInBackground(Integer... params) {

        // params[0] is read outside the try, so an empty execute() throws instead of setting
        // mException. Locale.ENGLISH keeps the number ASCII, e.g. 7 becomes idCompany=7.
        String url = String.format(Locale.ENGLISH, "%s?idCompany=%d", Url.GetByCompanyIdForMenuImg(mContext), params[0]);
        try {
            Log.e("GetDevice", "URL: " + url);
            URL urls = new URL(url);
            urlConnection = (HttpURLConnection) urls.openConnection();
            // Each timeout is 20000 ms, i.e. 20 seconds, one for connecting and one for reading.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", "" + MyApp.token);
            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.connect();

            InputStream errorStream;
            // Error responses (400 and up) are read from the error stream and returned like a
            // success body. The caller only sees a difference if that text fails to parse or is
            // blank.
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
            // Also runs after the return in the try, so the connection is closed on success too.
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
                // Stored so the branch below calls onFailure even though no data was parsed.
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
