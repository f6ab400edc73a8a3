package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;

import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Updates an account on the auth server: PUT /Administration/UpdateUser with the form fields
 * Username, Pwd, CompanyId and DeviceIds (a JSON array of serials, which replaces the account's
 * list), from strings[0..3] in that order.
 */
public class UpdateUser extends ServerTask<GeneralResponse> {

    public UpdateUser(Context context, UpdateUserCallback callBack) {
        super(context, callBack, GeneralResponse.class);
    }

    @Override
    protected String doInBackground(String... strings) {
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
        return call("PUT", Url.UpdateUser(mContext), "application/x-www-form-urlencoded", data);
    }
}
