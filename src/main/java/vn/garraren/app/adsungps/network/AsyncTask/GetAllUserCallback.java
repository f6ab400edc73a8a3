/*
 * Receives the parsed account list, or the exception that ended the request.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.AccountTranferResponse;

public interface GetAllUserCallback {
    void onSuccess(AccountTranferResponse mResponse);
    void onFailure(Exception mException);
}
