/*
 * Calls served by the device reached through the client from getClientFromWifi. One reads its
 * serial, the other asks for a command for a camera index, and neither sends a token.
 */
package vn.garraren.app.adsungps.network.retrofit2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import vn.garraren.app.adsungps.network.model.CMD;
import vn.garraren.app.adsungps.network.model.WifiSerial;

public interface ApiWifiDeviceService {
    @GET("/api/getSerial")
    Call<WifiSerial> getSerialFromWifiDevice();

    @GET("/streamHotspot")
    Call<CMD> getCmdFromWifiDevice(@Query("camera") int camera);
}
