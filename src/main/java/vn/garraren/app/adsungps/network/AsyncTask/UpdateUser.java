package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Updates an account on the auth server: PUT /Administration/UpdateUser with the form fields
 * Username, Pwd, CompanyId and DeviceIds (a JSON array of serials, which replaces the account's
 * list), from strings[0..3] in that order.
 */
public class UpdateUser extends AsyncTask<String, Void, String> {

    private HttpURLConnection urlConnection = null;
    private Exception mException;

    private UpdateUserCallback mCallBack;
    private Context mContext;

    public UpdateUser(Context context, UpdateUserCallback callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("UpdateUser", "Start!");
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = Url.UpdateUser(mContext);
        String data;
        try {
            data = "Username=" + URLEncoder.encode(strings[0], "UTF-8")
                    + "&Pwd=" + URLEncoder.encode(String.valueOf(strings[1]), "UTF-8")
                    + "&CompanyId=" + URLEncoder.encode(strings[2], "UTF-8")
                    + "&DeviceIds=" + URLEncoder.encode(strings[3], "UTF-8");
        } catch (IOException e) {
            mException = e;
            return null;
        }
        try {
            Log.e("CALL_API", "[UpdateUser] URL: " + url + " " + data);
            byte[] input = data.getBytes("UTF-8");
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("PUT");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", "" + MyApp.token);
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Length", "" + input.length);
            // The body is written and its stream closed before the response code is read.
            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            out.write(input);
            out.flush();
            out.close();

            InputStream inputStream;
            // A status of 400 or more uses the error body, which still goes through the same parse
            // and onSuccess path, as in the other tasks.
            if (urlConnection.getResponseCode() >= 400) {
                inputStream = urlConnection.getErrorStream();
                Log.e("UpdateUser", "Exception: fail");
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
            Log.e("UpdateUser", "SocketTimeoutException: " + mException);
            ste.printStackTrace();
        } catch (Exception e) {
            mException = e;
            Log.e("UpdateUser", "Exception: " + mException);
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
