package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Asks the server whether a vehicle number (id) or a plate is already used in the receiving
 * company: GET /api/device/CheckDoublicateIdBs?companyId=&serial=&id=&bs=, from strings[0..3] in that
 * order. Status 1 with the message "ID, BS hợp lệ" means both are free; "TRUNG_BS" / "TRUNG_ID"
 * name the duplicate.
 */
public class CheckDoublicateIdBs extends AsyncTask<String, Void, String> {

    private HttpURLConnection urlConnection = null;
    private Exception mException;

    private CheckDoublicateIdBsCallback mCallBack;
    private Context mContext;

    public CheckDoublicateIdBs(Context context, CheckDoublicateIdBsCallback callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("CheckDoublicateIdBs", "Start!");
    }

    @Override
    protected String doInBackground(String... strings) {
        // Each value is URL-encoded, spaces as %20.
        String url;
        try {
            url = String.format("%s?companyId=%s&serial=%s&id=%s&bs=%s", Url.CheckDoublicateIdBs(mContext),
                    URLEncoder.encode(strings[0], "UTF-8").replace("+", "%20"), URLEncoder.encode(strings[1], "UTF-8").replace("+", "%20"),
                    URLEncoder.encode(strings[2], "UTF-8").replace("+", "%20"), URLEncoder.encode(strings[3], "UTF-8").replace("+", "%20"));
        } catch (IOException e) {
            mException = e;
            return null;
        }
        try {
            Log.e("CALL_API", "[CheckDoublicateIdBs] URL: " + url);
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", "" + MyApp.token);
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();

            InputStream inputStream;
            // A status of 400 or more uses the error body, which still goes through the same parse
            // and onSuccess path, as in the other tasks.
            if (urlConnection.getResponseCode() >= 400) {
                inputStream = urlConnection.getErrorStream();
                Log.e("CheckDoublicateIdBs", "Exception: fail");
            } else {
                inputStream = urlConnection.getInputStream();
            }
            InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
            StringBuffer sb = new StringBuffer();
            char[] b = new char[1024];
            int line;
            while (0 < (line = isr.read(b))) {
                sb.append(b, 0, line);
            }
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();

        } catch (SocketTimeoutException ste) {
            mException = ste;
            Log.e("CheckDoublicateIdBs", "SocketTimeoutException: " + mException);
            ste.printStackTrace();
        } catch (Exception e) {
            mException = e;
            Log.e("CheckDoublicateIdBs", "Exception: " + mException);
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        GeneralResponse response = null;
        // Only a non-blank body is parsed. Otherwise, unless an exception was recorded, the
        // not_data toast is shown and no callback runs.
        if (!MyApp.isNullOrEmptyAfterTrim(result)) {
            try {
                response = new Gson().fromJson(result, GeneralResponse.class);
            } catch (JsonSyntaxException e) {
                mException = e;
            }
        }
        if (mCallBack != null) {
            if (mException == null) {
                if (response != null) {
                    mCallBack.onSuccess(response);
                } else {
                    Toast.makeText(MyApp.getContext(), mContext.getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                }
            } else {
                mCallBack.onFailure(mException);
            }
        }
    }

}
