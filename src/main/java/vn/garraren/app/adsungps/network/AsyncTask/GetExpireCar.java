/*
 * Requests DeviceResponse data from the expiry-date endpoint for one company, with the day count
 * fixed at 1, and passes the result to a GetExpireCarCallback. The worker thread builds the GET
 * URL, sends it with the app token and returns the raw body, recording failures in the public
 * mException. onPostExecute parses on the main thread and calls onSuccess or onFailure, or shows a
 * "no data" toast.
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
import vn.garraren.app.adsungps.network.model.DeviceResponse;

public class GetExpireCar extends AsyncTask<String, Void, String> {

    /**
     * Public. Written in doInBackground or on a parse failure, and read in onPostExecute.
     */
    public Exception mException;
    private Context mContext;
    private GetExpireCarCallback mCallBack;

    public GetExpireCar(Context context, GetExpireCarCallback callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    @Override
    protected String doInBackground(String... args) {
        URL url;
        // A local connection, so only the finally block below disconnects it.
        HttpURLConnection urlConnection = null;
        String data = null;
        try {
            // Only args[0] is used; for "7" the query is "?companyId=7&dayNumber=1". Because this
            // sits inside the try, a missing argument is caught and reported through onFailure.
            String strURL = String.format("%s?companyId=%s&dayNumber=%d",
                    Url.GetByExpireDate(mContext), args[0], 1);
            Log.d("getExpireCar", " url: " + strURL);
            url = new URL(strURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The 20000 ms limits apply to connecting and to each read wait.
            urlConnection.setConnectTimeout(20000 /* milliseconds */);
            urlConnection.setReadTimeout(20000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", MyApp.token + "");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();
            // Handle your response.
            InputStream in;
            // Error responses are not logged here; their body is still read and parsed as data.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            InputStreamReader inReader = new InputStreamReader(in);
            StringBuffer strBuffer = new StringBuffer();
            int charRead;
            char[] inputBuffer = new char[1024];
            // Stops when read returns -1; decoding uses the platform default charset.
            while ((charRead = inReader.read(inputBuffer)) > 0) {
                strBuffer.append(inputBuffer, 0, charRead);
            }
            try {
                inReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            data = strBuffer.toString();
        } catch (SocketTimeoutException ex) {
            // Only a stack trace is printed; the exception reaches the caller through onFailure.
            mException = ex;
            ex.printStackTrace();
        } catch (Exception e) {
            mException = e;
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String data) {
        DeviceResponse object = null;
        // Blank or null data skips parsing; without a recorded exception this leads to the toast
        // and no callback call.
        if (!MyApp.isNullOrEmptyAfterTrim(data)) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(data, DeviceResponse.class);
            } catch (JsonParseException e) {
                object = null;
                mException = e;
            }
        }

        if (mCallBack != null) {
            // A JSON null body gives a null object and also ends at the toast.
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
}
