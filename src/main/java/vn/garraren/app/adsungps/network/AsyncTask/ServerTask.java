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

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;

/**
 * What the declare-chain tasks (CheckDoublicateIdBs, SearchDeviceLambda, CreateUser, UpdateUser,
 * ChangeCompanyDeviceStateStart) share: one call with the session token, its body parsed as T on
 * the main thread and handed to the callback, or the caught exception.
 */
public abstract class ServerTask<T> extends AsyncTask<String, Void, String> {

    /** Receives the task's result on the main thread, or the caught exception. */
    public interface Callback<T> {
        void onSuccess(T response);
        void onFailure(Exception e);
    }

    protected final Context mContext;
    protected Exception mException;
    private final Callback<T> mCallBack;
    private final Class<T> mType;
    private final String mTag = getClass().getSimpleName();

    protected ServerTask(Context context, Callback<T> callBack, Class<T> type) {
        mContext = context;
        mCallBack = callBack;
        mType = type;
    }

    @Override
    protected void onPreExecute() {
        Log.e(mTag, "Start!");
    }

    /**
     * Calls url with the given method; data, when not null, is sent as the body of the given
     * content type. Returns the body read, or null with mException set.
     */
    protected String call(String method, String url, String contentType, String data) {
        HttpURLConnection urlConnection = null;
        try {
            Log.e("CALL_API", "[" + mTag + "] URL: " + url);
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod(method);
            urlConnection.setRequestProperty("Content-Type", contentType);
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", "" + MyApp.token);
            urlConnection.setRequestProperty("Accept", "application/json");
            if (data == null) {
                urlConnection.connect();
            } else {
                byte[] input = data.getBytes("UTF-8");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Length", "" + input.length);
                // The body is written and its stream closed before the response code is read.
                OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(input);
                out.flush();
                out.close();
            }

            InputStream inputStream;
            // A status of 400 or more uses the error body, which still goes through the same parse
            // and onSuccess path, as in the other tasks.
            if (urlConnection.getResponseCode() >= 400) {
                inputStream = urlConnection.getErrorStream();
                Log.e(mTag, "Exception: fail");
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
            Log.e(mTag, "SocketTimeoutException: " + mException);
            ste.printStackTrace();
        } catch (Exception e) {
            mException = e;
            Log.e(mTag, "Exception: " + mException);
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        T response = null;
        // Only a non-blank body is parsed. Otherwise, unless an exception was recorded, the
        // not_data toast is shown and no callback runs.
        if (!MyApp.isNullOrEmptyAfterTrim(result)) {
            try {
                response = new Gson().fromJson(result, mType);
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
