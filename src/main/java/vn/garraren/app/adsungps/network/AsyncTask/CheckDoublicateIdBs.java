package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;

import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Asks the server whether a vehicle number (id) or a plate is already used in the receiving
 * company: GET /api/device/CheckDoublicateIdBs?companyId=&serial=&id=&bs=, from strings[0..3] in that
 * order. Status 1 with the message "ID, BS hợp lệ" means both are free; "TRUNG_BS" / "TRUNG_ID"
 * name the duplicate.
 */
public class CheckDoublicateIdBs extends ServerTask<GeneralResponse> {

    public CheckDoublicateIdBs(Context context, CheckDoublicateIdBsCallback callBack) {
        super(context, callBack, GeneralResponse.class);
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
        return call("GET", url, "application/json", null);
    }
}
