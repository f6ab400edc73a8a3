/*
 * Receives the parsed company list, or the exception that stopped the request.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;

public interface GetAllCompanyCallBack {
    void onSuccess(CompanyInfoResponse mResponse);
    void onFailure(Exception mException);
}
