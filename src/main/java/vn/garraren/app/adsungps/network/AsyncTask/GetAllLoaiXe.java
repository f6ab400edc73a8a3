/*
 * Fetches the vehicle type list from the server on a background thread and delivers it as a
 * DeviceModelResponse. doInBackground sends a GET with the app-wide token and returns the raw
 * body, or null once an exception is saved in mException. onPostExecute turns the body into a
 * DeviceModelResponse with Gson and picks onSuccess, onFailure or a "no data" toast. Arguments
 * given to execute are not used; Url.GetLoaiXe supplies the address.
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
import vn.garraren.app.adsungps.network.model.DeviceModelResponse;

public class GetAllLoaiXe extends AsyncTask<String, Void, String> {

	private Context mContext;
	private GetAllLoaiXeCallback mCallBack;
	private Exception mException;
	/**
	 * Held as a field so the finally block can disconnect it on every path.
	 */
	private HttpURLConnection urlConnection = null;

	public GetAllLoaiXe(Context mContext, GetAllLoaiXeCallback mCallBack) {
		this.mContext = mContext;
		this.mCallBack = mCallBack;
	}

 	protected void onPreExecute() {
		Log.e("GetAllLoaiXe", "Start!");
	}

	protected String doInBackground(String... urls) {
		String url = Url.GetLoaiXe(mContext);
		try {
			Log.e("CALL_API", "[GetAllLoaiXe] URL: " + url);
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			// Each of connect and read times out after 20000 ms, raising SocketTimeoutException.
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setRequestProperty("charset", "utf-8");
			// A null token is sent as the text "null" because of the string concatenation.
			urlConnection.setRequestProperty("Token", "" + MyApp.token);
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.connect();

			InputStream inputStream;
			// Bodies of failing responses are returned as well; if valid JSON they can parse into
			// a result and be passed to onSuccess.
			if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
				inputStream = urlConnection.getInputStream();
			} else {
				inputStream = urlConnection.getErrorStream();
				Log.e("GetAllLoaiXe", "Exception: fail");
			}
			InputStreamReader theReader = new InputStreamReader(inputStream);
			StringBuffer buffer = new StringBuffer();
			int returned = -1;
			char[] data = new char[1024];
			while ((returned = theReader.read(data)) > 0) {
				buffer.append(data, 0, returned);
			}
			try {
				theReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return buffer.toString();

		}catch(SocketTimeoutException e){
			mException = e;
			Log.e("GetAllLoaiXe", "SocketTimeoutException: " + mException);
			e.printStackTrace();
			return null;
		} catch (Exception e1) {
			mException = e1;
			Log.e("GetAllLoaiXe", "Exception: " + e1);
			e1.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}

	protected void onPostExecute(String response) {

		Log.e("CALL_API", "[GetAllLoaiXe] Response is OK: " + response);
		DeviceModelResponse result = null;

		// Null or blank bodies are not parsed; a malformed body throws a JsonParseException
		// subtype that becomes the failure.
		if (!MyApp.isNullOrEmptyAfterTrim(response)) {
			Gson gson = new Gson();
			try {
				result = gson.fromJson(response, DeviceModelResponse.class);
			} catch (JsonParseException e) {
				mException = e;
				result = null;
			}
		}

		// Callback
		if (mCallBack != null) {
			// No exception and no result means a toast only, with no callback call; a null
			// callback suppresses everything, toast included.
			if (mException == null) {
				if (result != null) {
					mCallBack.onSuccess(result);
				} else {
					Toast.makeText(MyApp.getContext(), mContext.getString(R.string.not_data), Toast.LENGTH_SHORT).show();
				}
			} else {
				mCallBack.onFailure(mException);
			}
		}
	}
}
