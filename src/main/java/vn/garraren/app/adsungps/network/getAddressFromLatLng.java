/*
 * Looks up a street address for a coordinate on a background thread. It checks the shared
 * BaseActivity.hashMapLocation cache first and otherwise makes a GET to the geocode endpoint with
 * lat and lng parameters. Non-empty results are cached under a key built from latitude and
 * longitude. On the main thread the result goes to the callback, the TextView, or neither,
 * depending on the constructor used. A request that fails before parsing leaves the result empty.
 */
package vn.garraren.app.adsungps.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import vn.garraren.app.adsungps.BaseActivity;

public class getAddressFromLatLng extends AsyncTask<LatLng, Void, String> {
    Context mContext;
    HttpURLConnection urlConnection = null;
    /**
     * Starts empty and is replaced only by the parsed Address; an AsyncTask runs once, so each
     * lookup needs a new instance and a fresh value.
     */
    String strAddress = "";
    private TextView textView;
    private AddressCallback callback;


    public getAddressFromLatLng(Context mContext) {
        this.mContext = mContext;
    }

    public getAddressFromLatLng(Context mContext, TextView textView) {
        this.mContext = mContext;
        this.textView = textView;
    }

    public getAddressFromLatLng(Context mContext, AddressCallback callback) {
        this.mContext = mContext;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(LatLng... latLngs) {
        // Only the first coordinate passed to execute is used. The cache key joins "Lat:",
        // latitude, "lng" and longitude, so 10.5 and 106.7 give Lat:10.5lng106.7, and the same
        // point written with other decimals misses the cache.
        if (BaseActivity.hashMapLocation.get("Lat:" + latLngs[0].latitude + "lng" + latLngs[0].longitude) == null) {
            try {
                LatLng latLng = latLngs[0];
                Log.d("getAddressFromLatLng: ", Url.GetAddressByCoodinate(mContext) + "?lat=" + latLng.latitude + "&lng=" + latLng.longitude);
                URL url = new URL(Url.GetAddressByCoodinate(mContext) + "?lat=" + latLng.latitude + "&lng=" + latLng.longitude);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type",
                        "application/json");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                urlConnection.connect();
                InputStream inputStream;

                // get stream
                if (urlConnection.getResponseCode() < 400) {
                    inputStream = urlConnection.getInputStream();
                } else {
                    inputStream = urlConnection.getErrorStream();
                }
                // parse stream
                InputStreamReader reader = new InputStreamReader(inputStream);
                int next = -1;
                StringBuffer b = new StringBuffer();
                char[] ch = new char[1024];
                try {
                    // read returns -1 at end of stream; each pass appends a chunk of up to 1024
                    // chars.
                    while ((next = reader.read(ch)) > 0) {
                        b.append(ch, 0, next);
                    }
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String lastValueReturn = b.toString();
                if (lastValueReturn != null) {
                    Log.d("getAddressFromLatLng: ", " response = " + lastValueReturn);
                    try {
                        JSONObject jsonObject = new JSONObject(lastValueReturn.toString());
                        strAddress = jsonObject.getString("Address");
                        int mStatus = jsonObject.getInt("Status");
                        // A Status of 0 discards the address even when one came back, so nothing
                        // is cached for that point.
                        if (mStatus == 0) {
                            strAddress = "";
                        }
                        Log.d("getAddressFromLatLng: ", " strAddress lay lai = " + strAddress);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Empty results are not cached, so a point that failed is requested again on the next
            // lookup.
            if (strAddress != null && !strAddress.isEmpty()) {
                Log.d("getAddressFromLatLng: ", " strAddress luu cache = " + strAddress);
                BaseActivity.hashMapLocation.put("Lat:" + latLngs[0].latitude + "lng" + latLngs[0].longitude, strAddress);
            }
            return strAddress;
        } else {
            // A cache hit makes no network call and leaves strAddress untouched.
            Log.d("getAddressFromLatLng: ", " strAddress cache = " + BaseActivity.hashMapLocation.get("Lat:" + latLngs[0].latitude + "lng" + latLngs[0].longitude));
            return BaseActivity.hashMapLocation.get("Lat:" + latLngs[0].latitude + "lng" + latLngs[0].longitude);
        }

    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i("getAddressFromLatLng", "" + strAddress);
        // Both targets receive the same result; with the Context-only constructor neither is set,
        // and only the log line runs.
        if (callback != null) {
            callback.onAddress(result);
        }
        if (textView != null) {
            textView.setText(result);
        }

    }

    /**
     * Receives the address, which may be empty, on the main thread once the lookup finishes.
     */
    public interface AddressCallback {
        void onAddress(String address);
    }
}
