package vn.garraren.app.adsungps.network.AsyncTask;

import android.content.Context;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.GeneralResponse;

/**
 * Moves a not yet declared device from the sender company to the receiving company and declares
 * the vehicle: POST /api/Device/ChangeCompanyDeviceStateStart with a JSON body built from the twelve
 * strings in order: FromCompanyId, Serial, CompanyId, Id, Bs, GroupId, Sgtvt, Type, ModelName,
 * OwnerPhone, DisplayName (who declared it), Note. Status 1 means done; Message is shown.
 */
public class ChangeCompanyDeviceStateStart extends ServerTask<GeneralResponse> {

    public ChangeCompanyDeviceStateStart(Context context, ChangeCompanyDeviceStateStartCallback callBack) {
        super(context, callBack, GeneralResponse.class);
    }

    @Override
    protected String doInBackground(String... strings) {
        String[] keys = {"FromCompanyId", "Serial", "CompanyId", "Id", "Bs", "GroupId", "Sgtvt", "Type",
                "ModelName", "OwnerPhone", "DisplayName", "Note"};
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            body.put(keys[i], strings[i]);
        }
        // The three ids are numbers in the JSON.
        try {
            body.put("FromCompanyId", Integer.parseInt(strings[0]));
            body.put("CompanyId", Integer.parseInt(strings[2]));
            body.put("GroupId", Integer.parseInt(strings[5]));
        } catch (NumberFormatException e) {
            mException = e;
            return null;
        }
        return call("POST", Url.ChangeCompanyDeviceStateStart(mContext), "application/json", new Gson().toJson(body));
    }
}
