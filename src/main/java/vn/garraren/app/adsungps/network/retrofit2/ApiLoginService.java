/*
 * Declares account calls. login and the two profile updates send form-encoded bodies, and the
 * others use queries or headers only. Every call except getThongBao and login sends the session
 * token. It goes in a "token" header, except in checktoken, which puts it in the query string. API
 * builds it on the Auth client, whose logger is set to record nothing.
 */
package vn.garraren.app.adsungps.network.retrofit2;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import vn.garraren.app.adsungps.network.model.AccountTranferResponse;
import vn.garraren.app.adsungps.network.model.AuthObject;
import vn.garraren.app.adsungps.network.model.GeneralResponse;
import vn.garraren.app.adsungps.network.model.RoleResponse;
import vn.garraren.app.adsungps.network.model.ThongBaoResponse;
import vn.garraren.app.adsungps.network.model.TokenResponse;

public interface ApiLoginService {

    @GET("/Auth/GetThongBao")
    Call<ThongBaoResponse> getThongBao();

    @FormUrlEncoded
    @POST("/Auth/Login")
    Call<AuthObject> login(@Field("Username") String username,
                                          @Field("Pwd") String pwd);

    @GET("/Auth/CheckToken")
    Call<TokenResponse> checktoken(@Query("token") String token);

    @GET("/User/GetRole")
    Call<RoleResponse> getRole(@Header("token") String token);

    @FormUrlEncoded
    @PUT("/User/ChangeInfo")
    Call<AuthObject> changeInfo(@Header("token") String token,
                                @Field("Phone") String Phone,
                                @Field("DisplayName") String DisplayName);

    /**
     * Same header, form fields and response type as changeInfo. Only the path differs, so the
     * caller picks the server route by choosing the method.
     */
    @FormUrlEncoded
    @PUT("/User/ChangeInfoVer2")
    Call<AuthObject> changeInfoVer2(@Header("token") String token,
                                @Field("Phone") String Phone,
                                @Field("DisplayName") String DisplayName);

    @POST("/User/ChangePass")
    Call<AuthObject> changePass(@Header("token") String token,
                                @Query("password") String password);

    /**
     * This path has no leading slash, unlike its neighbours, so it resolves under the base URL's
     * path and not the host root.
     */
    @GET("api/User/GetThongBaos")
    Call<ThongBaoResponse> getNotice(@Header("token") String token);

    @GET("/api/SysMessage/Get")
    Call<AuthObject> getSystemMessage(@Header("token") String token);

    @GET("/Administration/GetAllUser")
    Call<AccountTranferResponse> getAllUser(@Header("token") String token);

    @FormUrlEncoded
    @POST("/Administration/CreateUser")
    Call<GeneralResponse> createUser(@Header("token") String token);

    @FormUrlEncoded
    @PUT("/Administration/UpdateUser")
    Call<GeneralResponse> UpdateUser(@Header("token") String token);


}
