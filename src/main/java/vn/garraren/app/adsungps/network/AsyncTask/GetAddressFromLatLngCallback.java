/*
 * Receives the address text from a lookup, or the exception that stopped it.
 */
package vn.garraren.app.adsungps.network.AsyncTask;

public interface GetAddressFromLatLngCallback {
    void onSuccess(String mResponse);
    void onFailure(Exception mException);
}
