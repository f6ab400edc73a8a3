/*
 * A single call that sends a coordinate as lat and lng query values, with no token header. API
 * builds it on the Geo client, whose logging records full bodies.
 */
package vn.garraren.app.adsungps.network.retrofit2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import vn.garraren.app.adsungps.network.model.GeocodeResponse;

public interface ApiGeoService {
    @GET("/Geocode/GetAddress")
    Call<GeocodeResponse> getAddressByCoodinate(@Query("lat") double lat,
                                                @Query("lng") double lng);
}
