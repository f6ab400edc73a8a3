/*
 * GetNhienLieu passes its parsed response to onSuccess and any caught exception to onFailure.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.TongHopNLTranferResponse;

public interface GetNhienLieuCallback {
    void onSuccess(TongHopNLTranferResponse rep);
    void onFailure(Exception e);
}
