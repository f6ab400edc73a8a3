/*
 * Posts a one-element JSON array, together with a company id and time window in the query, to the
 * fuel chart endpoint and hands the parsed BcNhienLieuTranferResponse to a
 * GetFuelForChartCallback. onPreExecute shows a blocking loading dialog and starts a watchdog
 * thread. doInBackground records its own thread, writes the body and reads the reply.
 * onPostExecute parses the reply, reports the outcome and dismisses the dialog. The watchdog and
 * onPostExecute race for the reported flag, so the callback gets either success or failure from
 * onPostExecute, or onTimeOut from the watchdog after 30 seconds.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.BcNhienLieuTranferResponse;

public class GetFuelForChart extends AsyncTask<String, Void, String> {

    private GetFuelForChartCallback mCallBack;
    private Context mContext;
    /**
     * Written by the worker or by a parse failure and read in onPostExecute; the watchdog does not
     * consult it.
     */
    private Exception mException;
    /**
     * Created in onPreExecute, which AsyncTask runs before doInBackground, and dismissed in
     * onPostExecute.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set at the start of doInBackground so the watchdog can interrupt the worker; null until
     * then.
     */
    private Thread backgroundThread;
    private HttpURLConnection urlConnection = null;
    // Taken by whichever of onPostExecute and the watchdog reports first, so the callback hears
    // only one of onSuccess, onFailure and onTimeOut.
    private final AtomicBoolean reported = new AtomicBoolean();

    public GetFuelForChart(Context context, GetFuelForChartCallback callback) {
        this.mContext = context;
        this.mCallBack = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // This must happen before any blocking step so a timeout can reach this thread.
        backgroundThread = Thread.currentThread();
        URL url;
        String data = null;
        // params[0] is the company id and params[2] and params[3] the time window, while params[1]
        // goes into the body instead. For {"3","X1","b","e"} the URL ends
        // "?companyId=3&beginTime=b&endTime=e".
        String strURL = String.format("%s?companyId=%s&beginTime=%s&endTime=%s", Url.GetNhienLieuVeBieuDo(mContext), params[0], params[2], params[3]);
        // Wraps params[1] in a one-element JSON array, here ["X1"].
        String requestBody = String.format("[\"%s\"]", params[1]);
        Log.e("Login", "Request URL: " + strURL + "\n\r" + requestBody);
        try {
            url = new URL(strURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // 30000 ms limits for connecting and for each read wait; together they can exceed the
            // 30 s watchdog, which then reports a timeout instead.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Token", MyApp.token + "");
            urlConnection.setRequestProperty("Accept", "application/json");

            // Content-Length counts UTF-8 bytes, not chars, so it matches what the writer below
            // sends; ["X1"] is 6 bytes.
            byte[] outputBytes = requestBody.getBytes("UTF-8");
            urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(outputBytes.length));
            OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
            writer.write(requestBody);

            writer.flush();
            // Closing the writer also closes the wrapped stream, which finishes the body before
            // the response is read.
            writer.close();
            os.close();

            // getOutputStream already opened the connection, so this call has no further effect.
            urlConnection.connect();

            InputStream in;
            // Codes of 400 and above are read from the error stream and parsed like a normal
            // reply.
            if (urlConnection.getResponseCode() < 400) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            InputStreamReader inReader = new InputStreamReader(in);
            StringBuffer strBuffer = new StringBuffer();
            int charRead;
            char[] inputBuffer = new char[1024];
            while ((charRead = inReader.read(inputBuffer)) > 0) {
                strBuffer.append(inputBuffer, 0, charRead);
            }
            try {
                inReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stays null if anything above throws.
            data = strBuffer.toString();
        } catch (SocketTimeoutException ex) {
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
        BcNhienLieuTranferResponse object = null;
        if (!MyApp.isNullOrEmptyAfterTrim(data)) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(data, BcNhienLieuTranferResponse.class);
            } catch (JsonParseException e) {
                object = null;
                mException = e;
            }
        }

        // compareAndSet lets only the first of this method and the watchdog report; if the timeout
        // already fired, the late result is dropped silently.
        if (mCallBack != null && reported.compareAndSet(false, true)) {
            if (mException == null) {
                if (object != null) {
                    mCallBack.onSuccess(object);
                } else {
                    // Blank or JSON-null replies end here with no callback call.
                    Toast.makeText(MyApp.getContext(), mContext.getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                }
            } else {
                mCallBack.onFailure(mException);
            }
        }
        // Runs whether or not the result was reported, so after a timeout the dialog also closes
        // once the worker returns.
        loadingDialog.dismiss();
    }

    protected void onPreExecute() {
        Log.e("GetNhienLieu", "Start!");
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        loadingDialog = new ProgressDialog(mContext);
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setProgressStyle(R.style.Widget_AppCompat_Spinner);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();
        // The custom layout is set after show and replaces the default dialog content.
        loadingDialog.setContentView(R.layout.dialog_loading);
        // Watchdog: interrupt the task if it has not finished within 30 seconds
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // get blocks this thread until doInBackground's result is ready or 30 s pass; a
                // result in time ends the thread without a report from it.
                try {
                    get(30 * 1000, TimeUnit.MILLISECONDS);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    // On timeout the watchdog competes for the reported flag through
                    // interruptTask.
                    interruptTask();
                    e.printStackTrace();
                }
            }
        });
        // Made a daemon so the waiting thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }

    /**
     * Interrupts the worker and reports onTimeOut. It does nothing if doInBackground has not
     * started yet or its result has already been reported.
     */
    private final void interruptTask() {
        // sometimes backgroundThread can be null
        if (backgroundThread != null && reported.compareAndSet(false, true)) {
            Log.w("grok", "Interrupting AsyncTask because of timeout");
            backgroundThread.interrupt();
            // onTimeOut runs on the watchdog thread, not on the main thread.
            mCallBack.onTimeOut();
        }
    }
}
