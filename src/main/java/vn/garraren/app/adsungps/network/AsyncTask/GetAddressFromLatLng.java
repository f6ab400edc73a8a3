/*
 * Looks up a street address for a coordinate pair on a background thread and passes it to a
 * callback on the main thread. doInBackground sends a GET to the server address from Url with lat
 * and lng query parameters, reads the whole body and takes its "Address" field from the JSON.
 * Failures are stored in mException instead of thrown, and onPostExecute reads both the returned
 * string and mException to choose onSuccess or onFailure. getLocationInfo and
 * getStringFromInputStream form a separate path that does blocking network I/O on the calling
 * thread and returns the parsed geocode JSON.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.Normalizer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.network.Url;

public class GetAddressFromLatLng extends AsyncTask<LatLng, Void, String> {

	private Context mContext;
	private GetAddressFromLatLngCallback mCallBack;
	/**
	 * Set by doInBackground and read by onPostExecute, because the background step returns a
	 * string and cannot report failure through it.
	 */
	public Exception mException;
	/**
	 * Starts empty, so any failure before "Address" is read returns "" rather than null.
	 */
	String resultAddress = "";
	String errorMessage = "";

	public GetAddressFromLatLng(Context mContext) {
		this.mContext = mContext;
	}

	public GetAddressFromLatLng(Context mContext, GetAddressFromLatLngCallback callBack) {
		this.mCallBack = callBack;
		this.mContext = mContext;
	}
	
	/**
	 * NFD splits an accented letter into a base letter plus combining marks, for example "é" into
	 * "e" and U+0301, and the regex then deletes the marks to leave "e"; letters NFD does not
	 * split stay unchanged.
	 */
	public static String removeAccent(String s) {
		String temp = Normalizer.normalize(s, Normalizer.Form.NFD);  
		Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");  
		return pattern.matcher(temp).replaceAll("");  
	}

	@Override
	protected String doInBackground(LatLng... params) {
		HttpURLConnection urlConnection = null;
		InputStreamReader theReader = null;
		try {
			Log.d("GetAddress", "Start!");
			// Only the first coordinate is used; calling execute with none throws inside the try,
			// so the generic catch records it and "" is returned.
			LatLng address = params[0];

			// Doubles are appended with their default text form, so (21.0285, 105.8542) becomes
			// "?lat=21.0285&lng=105.8542".
			URL url = new URL(Url.GetAddressByCoodinate(mContext) + "?lat=" + address.latitude + "&lng=" + address.longitude);

			Log.d("GetAddress", "Start!\n\r" + url);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod( "GET" );
			urlConnection.setRequestProperty( "Content-Type", "application/json");
			urlConnection.setRequestProperty( "charset", "utf-8");
			urlConnection.setRequestProperty( "Accept", "application/json" );
			urlConnection.connect();

			InputStream inputStream;
			// For codes 400 and above the error body is read instead, so the server's error text
			// still reaches the JSON parse below.
			if (urlConnection.getResponseCode() < 400) {
				inputStream = urlConnection.getInputStream();
			} else {
				inputStream = urlConnection.getErrorStream();
			}
			theReader = new InputStreamReader(inputStream);
			StringBuffer buffer = new StringBuffer();
			int returned = -1;
			char[] data = new char[1024];
			// read returns -1 at end of stream, and each pass appends only the count of chars
			// actually read.
			while ((returned = theReader.read(data)) > 0) {
				buffer.append(data, 0, returned);
			}
			// The finally block closes the reader again, which has no effect on an already closed
			// reader.
			try {
				theReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}


			String response = buffer.toString();

			if (response != null) {
				JSONObject object = new JSONObject();
				try {
					object = new JSONObject(response.toString());
					// getString throws JSONException when "Address" is absent, leaving
					// resultAddress as "" and recording the exception.
					resultAddress = object.getString("Address");
				} catch (JSONException e) {
					mException = e;
					e.printStackTrace();
				}
			}
		} catch (SocketTimeoutException e) {
			mException = e;
			e.printStackTrace();
		} catch (Exception e) {
			mException = e;
			e.printStackTrace();
		} finally {
			if (theReader != null) {
				try {
					theReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		// An empty string here does not by itself mean failure; onPostExecute checks mException to
		// tell the two apart.
		return resultAddress;
	}

	@Override
	protected void onPostExecute(String result) {
		// A blank result with a stored exception reaches onFailure; otherwise a blank result reaches
		// neither callback.
		if (MyApp.isNullOrEmptyAfterTrim(result) && mException != null && mCallBack != null) {
			mCallBack.onFailure(mException);
		}
		// A non-blank address goes to onSuccess only when no exception was recorded; the address
		// is logged even when there is no callback.
		if (!MyApp.isNullOrEmptyAfterTrim(result)) {
			if (mCallBack != null) {
				if (mException == null) {
					// Only the log shows the accent-stripped form; the callback receives the
					// address unchanged.
					Log.e("changeDauTiengViet", "addr: " + removeAccent(result));
					mCallBack.onSuccess(result);
				} else {
					mCallBack.onFailure(mException);
				}
			}
			Log.d("GetAddress", "Address: " + result);
		}
	}

	/**
	 * On an IOException response stays "", new JSONObject("") then throws JSONException, and the
	 * empty object created above is returned, so callers get an empty object rather than null.
	 */
	public JSONObject getLocationInfo(Double lat, Double lng) {

		HttpURLConnection conn = null;
		JSONObject jsonObject = new JSONObject();
		String response = "";
		try {
			String url = Url.server("http://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=true");
			Log.d("getLocationInfo"," url: " + url);
			Log.d("getLocationInfo","Start!");
			URL url2 = new URL(url);
			conn = (HttpURLConnection) url2.openConnection();
			conn.setDoInput(true);
			conn.connect();

			InputStream inputStream;
			// get stream
			if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
				Log.d("getLocationInfo","ResponseMessage :" + conn.getResponseMessage());
				inputStream = conn.getInputStream();
			} else {
				inputStream = conn.getErrorStream();
			}

			// The error stream is read for failure codes as well, so the returned JSON may
			// describe an error.
			response = getStringFromInputStream(inputStream);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * readLine drops line terminators and lines are joined with no separator, so "a\nb" becomes
	 * "ab"; a read error is swallowed and whatever was read so far is returned.
	 */
	public static String getStringFromInputStream(InputStream stream) {
		InputStream is = stream;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {

		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();

	}
}
