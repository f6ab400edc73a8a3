package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.AuthObject;

/**
 * Receives the Login result on the main thread.
 */
public interface LoginCallBack {
    void onSuccess(AuthObject authObject);

    void onFailure(Exception e);
}
