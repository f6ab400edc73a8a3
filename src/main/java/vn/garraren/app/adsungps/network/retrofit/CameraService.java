/*
 * Declares two Retrofit GET calls for camera data, each sending the session token as a "token"
 * header and a company id as a query value. Retrofit turns each method into a Call object, and no
 * request goes out until execute or enqueue is called on it.
 */
package vn.garraren.app.adsungps.network.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import vn.garraren.app.adsungps.network.model.CameraLogResponse;
import vn.garraren.app.adsungps.network.model.CameraResponse;

public interface CameraService {

    @GET("camera/GetCameraByGroupId")
    Call<CameraResponse> getCameraByGroupId(@Header("token") String token,
                                            @Query("companyId") int companyId,
                                            @Query("groupId") int groupId);

    /**
     * beginTime and endTime are passed on as the caller's strings with no formatting here. Paths
     * without a leading slash, as in both calls, resolve under the base URL's own path rather than
     * the host root.
     */
    @GET("api/LogManager/CameraLogBySerialV2")
    Call<CameraLogResponse> getCameraLogBySerialV2(@Header("token") String token,
                                                   @Query("companyId") int companyId,
                                                   @Query("serial") String serial,
                                                   @Query("beginTime") String beginTime,
                                                   @Query("endTime") String endTime);
}
