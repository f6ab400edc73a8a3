package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;

import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.DeviceLambdaTranferResponse;

/**
 * Looks up the devices whose plate equals the given one (strings[0], as typed after trim and
 * upper-case) through the lambda search: GET /api/Tool/SearchDeviceLambda?lambdaFunction=m.Bs="X".
 * An empty list means the plate is not in use yet.
 */
public class SearchDeviceLambda extends ServerTask<DeviceLambdaTranferResponse> {

    public SearchDeviceLambda(Context context, SearchDeviceLambdaCallback callBack) {
        super(context, callBack, DeviceLambdaTranferResponse.class);
    }

    @Override
    protected String doInBackground(String... strings) {
        // The plate is turned into the same kind of expression the search screen sends for a
        // serial, and URL-encoded as a whole, spaces as %20.
        String url;
        try {
            url = String.format("%s?lambdaFunction=%s", Url.SearchDeviceLambda(mContext),
                    URLEncoder.encode(String.format("m.Bs=\"%s\"", strings[0]), "UTF-8").replace("+", "%20"));
        } catch (IOException e) {
            mException = e;
            return null;
        }
        return call("GET", url, "application/json", null);
    }
}
