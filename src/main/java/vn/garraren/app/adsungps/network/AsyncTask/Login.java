/*
 * Runs a login request off the main thread and hands the result to a LoginCallBack on the main
 * thread. doInBackground sends the form-encoded user name and password, reads the reply body
 * whatever the status, and records any exception in mException. onPostExecute then parses the body
 * as an AuthObject and calls either onSuccess or onFailure, or neither when no callback was given.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.AuthObject;

/**
 * Logs in with a form POST of Username and Pwd to Url.getLoginUrl; execute(user, password).
 */
public class Login extends AsyncTask<String, Void, String> {

    private Context mContext;
    private LoginCallBack mCallBack;
    private Exception mException;

    public Login(Context context, LoginCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    @Override
    protected String doInBackground(String... args) {
        HttpURLConnection urlConnection = null;
        try {
            String data = "Username=" + URLEncoder.encode(args[0], "UTF-8")
                    + "&Pwd=" + URLEncoder.encode(args[1], "UTF-8");
            urlConnection = (HttpURLConnection) new URL(Url.getLoginUrl(mContext)).openConnection();
            // Connecting and reading may each wait at most 20 seconds. A timeout lands in the
            // catch below as an exception.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Accept", "application/json");
            // The form is written in full and its streams are closed before the response code is
            // asked for.
            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();

            // A status of 400 or more reads the error body instead, so a refusal from the server
            // still reaches onPostExecute as text to parse.
            InputStream in = urlConnection.getResponseCode() < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream();
            InputStreamReader reader = new InputStreamReader(in);
            StringBuffer buffer = new StringBuffer();
            char[] chars = new char[1024];
            int read;
            // Reads in chunks of up to 1024 chars until read returns -1 at the end of the stream.
            while ((read = reader.read(chars)) > 0) {
                buffer.append(chars, 0, read);
            }
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return buffer.toString();
        } catch (Exception e) {
            mException = e;
            Log.e("Login", "Exception: " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        if (mCallBack == null) {
            return;
        }
        AuthObject authObject = null;
        // An earlier exception or a blank reply skips parsing. When no exception was recorded,
        // onFailure gets an IOException saying "No response".
        if (mException == null && !MyApp.isNullOrEmptyAfterTrim(response)) {
            try {
                authObject = new Gson().fromJson(response, AuthObject.class);
            } catch (Exception e) {
                mException = e;
            }
        }
        if (authObject != null) {
            mCallBack.onSuccess(authObject);
        } else {
            mCallBack.onFailure(mException != null ? mException : new IOException("No response"));
        }
    }
}
