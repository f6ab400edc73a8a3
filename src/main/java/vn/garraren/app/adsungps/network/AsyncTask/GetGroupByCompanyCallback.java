/*
 * GetGroupByCompany calls onSuccess with the parsed CarGroupResponse and onFailure with the caught
 * exception.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

import vn.garraren.app.adsungps.network.model.CarGroupResponse;

public interface GetGroupByCompanyCallback {
    void onSuccess(CarGroupResponse rep);
    void onFailure(Exception e);
}
