/*
 * Declares the calls to the main server: device lists, groups, settings, reports, logs and driver
 * records. Each call sends the session token as a "token" header, and most also add a company id
 * and a device serial as queries. Body parameters, such as request objects and serial lists, are
 * written as JSON by the Gson converter that RetrofitClient installs, while queries stay in the
 * URL. API builds it on the Main client, which has 60-second connect and read timeouts.
 */
package vn.garraren.app.adsungps.network.retrofit2;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import vn.garraren.app.adsungps.network.model.CameraLogResponse;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.DeviceLambdaTranferResponse;
import vn.garraren.app.adsungps.network.model.DevicePauseResponse;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.DeviceSessionResponse;
import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;
import vn.garraren.app.adsungps.network.model.DeviceTranferResponse;
import vn.garraren.app.adsungps.network.model.DeviceTripResponse;
import vn.garraren.app.adsungps.network.model.DriversListResponse;
import vn.garraren.app.adsungps.network.model.GeneralReportResponse;
import vn.garraren.app.adsungps.network.model.GeneralResponse;
import vn.garraren.app.adsungps.network.model.GhiTheInfoRequest;
import vn.garraren.app.adsungps.network.model.InfoBaoDuongResponse;
import vn.garraren.app.adsungps.network.model.NhietDoInfoResponse;
import vn.garraren.app.adsungps.network.model.SettingResponse;
import vn.garraren.app.adsungps.network.model.TaiXeInfo;
import vn.garraren.app.adsungps.network.model.TongHopNLTranferResponse;

public interface ApiMainService {

    /**
     * Mixes a JSON body with queries. idCompany and serial travel in the URL, and the
     * GhiTheInfoRequest fields travel in the body. The key here is idCompany, while most other
     * calls use companyId.
     */
    @POST("/api/SetupDevice/SetupDevive")
    Call<GeneralResponse> ghiThe(@Header("token") String token,
                                 @Query("idCompany") int idCompany,
                                 @Query("serial") String serialDevice,
                                 @Body GhiTheInfoRequest body);

    /**
     * companyId is placed into the {companyId} path segment, not the query. Retrofit URL-encodes
     * it, and an int never needs escaping.
     */
    @GET("/api/Company/GetSettingById/{companyId}")
    Call<SettingResponse> getSetting(@Header("token") String token,
                                     @Path("companyId") int companyId);

    @GET("/api/Device/GetByCompanyId")
    Call<DeviceResponse> getDeviceByCompany(@Header("token") String token,
                                            @Query("idCompany") int idCompany);

    /**
     * Returns the same DeviceResponse type as getDeviceByCompany, so one parsing path serves both
     * routes.
     */
    @GET("/api/Device/GetByCompanyIdForMenuImg")
    Call<DeviceResponse> getDeviceByCompanyForMenuImg(@Header("token") String token,
                                                      @Query("idCompany") int idCompany);

    @GET("/api/Group/GetGroupByCompany")
    Call<CarGroupResponse> getGroupByCompany(@Header("token") String token,
                                             @Query("companyId") int companyId);

    @GET("/api/Device/SearchDevice")
    Call<DeviceTranferResponse> searchDevice(@Header("token") String token,
                                             @Query("serial") String serial);

    /**
     * The Java parameter is named serial, but its value goes out under the lambdaFunction key.
     */
    @GET("/api/Tool/SearchDeviceLambda")
    Call<DeviceLambdaTranferResponse> searchDeviceLambda(@Header("token") String token,
                                                         @Query("lambdaFunction") String serial);

    /**
     * companyId is a String here rather than an int, so a null argument drops the key from the
     * URL. dayNumber goes out as decimal text.
     */
    @GET("/device/GetByExpireDate")
    Call<DeviceResponse> getByExpireDate(@Header("token") String token,
                                         @Query("companyId") String companyId,
                                         @Query("dayNumber") int day);

    @POST("/api/LogManager/TongHopNlBySerialList")
    Call<TongHopNLTranferResponse> getNhienLieuLog(@Header("token") String token,
                                                   @Query("companyId") int companyId,
                                                   @Body List<String> serialList,
                                                   @Query("beginTime") String beginTime,
                                                   @Query("endTime") String endTime);

    /**
     * The company id goes out under the key idCongTy. The Java name idCompany has no effect on the
     * wire.
     */
    @GET("/api/CanhBao/LayThongTinLogCanhBaoNhietDoTheoXe")
    Call<NhietDoInfoResponse> getNhietDoReport(@Header("token") String token,
                                               @Query("idCongTy") int idCompany,
                                               @Query("serial") String serial,
                                               @Query("begin") String begin,
                                               @Query("end") String end);

    @GET("/api/Device/GetDeviceStatusByCompanyId")
    Call<DeviceStatusResponse> getDeviceStatusByCompany(@Header("token") String token,
                                                        @Query("companyId") int companyId);

    /**
     * This call and the next two share one query shape: companyId, serial, beginTime and endTime.
     * The Java names begin and end map to the longer keys.
     */
    @GET("/api/Qc31Report/GetDevicePauseBySerial")
    Call<DevicePauseResponse> getDevicePauseBySerial(@Header("token") String token,
                                                     @Query("companyId") int companyId,
                                                     @Query("serial") String serial,
                                                     @Query("beginTime") String begin,
                                                     @Query("endTime") String end);

    @GET("/api/Device/GetDeviceTripBySerial")
    Call<DeviceTripResponse> getDeviceTripBySerial(@Header("token") String token,
                                                   @Query("companyId") int companyId,
                                                   @Query("serial") String serial,
                                                   @Query("beginTime") String begin,
                                                   @Query("endTime") String end);

    @GET("/api/LogManager/DeviceSessionLogBySerial")
    Call<DeviceSessionResponse> getDeviceSessionLog(@Header("token") String token,
                                                    @Query("companyId") int companyId,
                                                    @Query("serial") String serial,
                                                    @Query("beginTime") String begin,
                                                    @Query("endTime") String end);

    /**
     * Gson writes the String array body as a JSON array, the same shape as the List body of
     * getNhienLieuLog. An empty array still sends [].
     */
    @POST("/api/Qc31Report/GeneralCompanyReportBySerial")
    Call<GeneralReportResponse> getGeneralReportBySerial(@Header("token") String token,
                                                         @Body String[] serialList,
                                                         @Query("companyId") int companyId,
                                                         @Query("beginTime") String begin,
                                                         @Query("endTime") String end);

    /**
     * Uses the same path text and keys as CameraService.getCameraLogBySerialV2. Here the path
     * starts with a slash and serial is declared last, so the query string lists serial after the
     * time range.
     */
    @GET("/api/LogManager/CameraLogBySerialV2")
    Call<CameraLogResponse> getCameraVer2(@Header("token") String token,
                                          @Query("companyId") int companyId,
                                          @Query("beginTime") String begin,
                                          @Query("endTime") String end,
                                          @Query("serial") String serial);

    @GET("/api/DeviceFollower/QuaHanBaoDuongByCompanyId")
    Call<InfoBaoDuongResponse> getThongTinBaoDuong(@Header("token") String token,
                                                   @Query("companyId") int companyId);

    @GET("/api/Driver/GetDriverByCompany")
    Call<DriversListResponse> getDanhSachTaiXe(@Header("token") String token,
                                                   @Query("companyId") int companyId);

    /**
     * addTaixe and editTaiXe both send a TaiXeInfo JSON body, one by POST and the other by PUT.
     * The update URL carries no id, so any identifying value has to be inside TaiXeInfo.
     */
    @POST("/api/Driver/AddDriver")
    Call<GeneralResponse> addTaixe(@Header("token") String token,
                                                   @Body TaiXeInfo info);

    @PUT("/api/Driver/UpdateDriver")
    Call<GeneralResponse> editTaiXe(@Header("token") String token,
                                                   @Body TaiXeInfo info);

    /**
     * This DELETE has no body, so companyId and driverId both travel as queries.
     */
    @DELETE("/api/Driver/DeleteDriver")
    Call<GeneralResponse> xoaTaiXe(@Header("token") String token,
                                                   @Query("companyId") int companyId,
                                                   @Query("driverId") int driverId);

    /**
     * Takes only the token, with no company id, unlike the company-scoped calls above.
     */
    @GET("/api/Company/GetAllCompany")
    Call<CompanyInfoResponse> getAllCompany(@Header("token") String token);
}
