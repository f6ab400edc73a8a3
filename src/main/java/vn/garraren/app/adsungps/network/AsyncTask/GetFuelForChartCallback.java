/*
 * GetFuelForChart calls at most one of these per task: onTimeOut from its watchdog thread, the
 * others on the main thread.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.BcNhienLieuTranferResponse;

public interface GetFuelForChartCallback {

    void onSuccess(BcNhienLieuTranferResponse object);

    void onFailure(Exception ex);

    void onTimeOut();
}
