/*
 * GetGeneralReport calls onSuccess with the parsed report and onFailure with the caught exception.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.GeneralReportResponse;

public interface GetGeneralReportCallback {
    void onSuccess(GeneralReportResponse rep);
    void onFailure(Exception e);
}
