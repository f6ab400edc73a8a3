package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;

import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Creates an account on the auth server: POST /Administration/CreateUser with the form fields
 * Username, Pwd, CompanyId and Serial, from strings[0..3] in that order. The new account sees the
 * company and the one device. Status 1 with the message "TRUNG_USER" means the name is taken.
 */
public class CreateUser extends ServerTask<GeneralResponse> {

    public CreateUser(Context context, CreateUserCallback callBack) {
        super(context, callBack, GeneralResponse.class);
    }

    @Override
    protected String doInBackground(String... strings) {
        String data;
        try {
            data = "Username=" + URLEncoder.encode(strings[0], "UTF-8")
                    + "&Pwd=" + URLEncoder.encode(strings[1], "UTF-8")
                    + "&CompanyId=" + URLEncoder.encode(strings[2], "UTF-8")
                    + "&Serial=" + URLEncoder.encode(strings[3], "UTF-8");
        } catch (IOException e) {
            mException = e;
            return null;
        }
        return call("POST", Url.CreateUser(mContext), "application/x-www-form-urlencoded", data);
    }
}
