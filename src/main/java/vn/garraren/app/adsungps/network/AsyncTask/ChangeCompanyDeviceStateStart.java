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
import java.util.LinkedHashMap;
import java.util.Map;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Moves a not yet declared device from the sender company to the receiving company and declares
 * the vehicle: POST /api/Device/ChangeCompanyDeviceStateStart with a JSON body built from the twelve
 * strings in order: FromCompanyId, Serial, CompanyId, Id, Bs, GroupId, Sgtvt, Type, ModelName,
 * OwnerPhone, DisplayName (who declared it), Note. Status 1 means done; Message is shown.
 */
public class ChangeCompanyDeviceStateStart extends AsyncTask<String, Void, String> {

    private HttpURLConnection urlConnection = null;
    private Exception mException;

    private ChangeCompanyDeviceStateStartCallback mCallBack;
    private Context mContext;

    public ChangeCompanyDeviceStateStart(Context context, ChangeCompanyDeviceStateStartCallback callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        Log.e("ChangeCompanyDeviceStateStart", "Start!");
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = Url.ChangeCompanyDeviceStateStart(mContext);
        String[] keys = {"FromCompanyId", "Serial", "CompanyId", "Id", "Bs", "GroupId", "Sgtvt", "Type",
                "ModelName", "OwnerPhone", "DisplayName", "Note"};
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            body.put(keys[i], strings[i]);
        }
        // The three ids are numbers in the JSON.
        try {
            body.put("FromCompanyId", Integer.parseInt(strings[0]));
            body.put("CompanyId", Integer.parseInt(strings[2]));
            body.put("GroupId", Integer.parseInt(strings[5]));
        } catch (NumberFormatException e) {
            mException = e;
            return null;
        }
        String data = new Gson().toJson(body);
        try {
            Log.e("CALL_API", "[ChangeCompanyDeviceStateStart] URL: " + url + " " + data);
            byte[] input = data.getBytes("UTF-8");
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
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
                Log.e("ChangeCompanyDeviceStateStart", "Exception: fail");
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
            Log.e("ChangeCompanyDeviceStateStart", "SocketTimeoutException: " + mException);
            ste.printStackTrace();
        } catch (Exception e) {
            mException = e;
            Log.e("ChangeCompanyDeviceStateStart", "Exception: " + mException);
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
