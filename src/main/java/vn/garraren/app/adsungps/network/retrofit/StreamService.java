/*
 * Declares Retrofit calls for live streams, playback lists and video uploads, each keyed by a
 * device serial under the "device" query and the session token in a "token" header. Paths are
 * mixed. Those starting with a slash resolve from the host root, and the rest resolve under the
 * base URL's path, so a change to the base URL's path moves only the second group. Int arguments
 * go out as decimal text. String arguments are sent as given, and Retrofit drops a query key whose
 * argument is null.
 */
package vn.garraren.app.adsungps.network.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import vn.garraren.app.adsungps.network.model.DetailStream;
import vn.garraren.app.adsungps.network.model.PlayBackResponse;
import vn.garraren.app.adsungps.network.model.PlayBackV2Response;
import vn.garraren.app.adsungps.network.model.StopPlayBackResponse;
import vn.garraren.app.adsungps.network.model.StopStreamResponse;
import vn.garraren.app.adsungps.network.model.StreamResponse;
import vn.garraren.app.adsungps.network.model.UploadFileResponse;
import vn.garraren.app.adsungps.network.model.UploadResponse;
import vn.garraren.app.adsungps.network.model.VideoLogResponse;

public interface StreamService {

    /**
     * The Java parameter is named serial but goes out as "device", because Retrofit uses the
     * annotation value and never the Java name.
     */
    @GET("getDetailDeviceStreamingByDevice")
    Call<DetailStream> getDetailDeviceStreamingByDevice (@Header("token") String token,
                                                         @Query("device") String serial);

    /**
     * begin and end are plain strings, so their time format is whatever the caller builds. Nothing
     * here checks or converts them.
     */
    @GET("/api/video/getListVideoLogs")
    Call<VideoLogResponse> getVideoLog(@Header("token") String token,
                                       @Query("device") String serial,
                                       @Query("camera") int camera,
                                       @Query("begin") String begin,
                                       @Query("end") String end);


    @GET("playStream")
    Call<StreamResponse> getPlayStream (@Header("token") String token,
                                        @Query("device") String device,
                                        @Query("camera") int camera);

    /**
     * Takes the same device and camera pair as getPlayStream. As a GET it sends no body, so the
     * pair in the URL is all the server receives.
     */
    @GET("stopstream")
    Call<StopStreamResponse> StopStream (@Header("token") String token,
                                         @Query("device") String device,
                                         @Query("camera") int camera);

    @GET("getListPlayback")
    Call<PlayBackResponse> getListPlayback (@Header("token") String token,
                                            @Query("device") String device,
                                            @Query("time") String time);


    @GET("/api/video/checkVideoUpload")
    Call<UploadResponse> checkVideoUpload (@Header("token") String token,
                                           @Query("device") String serial);

    /**
     * Unlike getVideoLog, the times here are ints sent as decimal numbers. Their unit must match
     * what the server reads, since no conversion happens here.
     */
    @GET("/api/video/uploadFileToServerRequest")
    Call<UploadFileResponse> uploadFileToServerRequest (@Header("token") String token,
                                                        @Query("device") String serial,
                                                        @Query("camera") int channel,
                                                        @Query("beginTime") int begin,
                                                        @Query("duration") int duration);

    /**
     * Same keys as playStream plus endUserDevice. A null endUserDevice removes that key from the
     * URL instead of sending an empty value.
     */
    @GET("playStreamv2")
    Call<StreamResponse> getPlayStreamv2 (@Header("token") String token,
                                          @Query("device") String device,
                                          @Query("camera") int camera,
                                          @Query("endUserDevice") String endUserDevice);


    @GET("stopplayback")
    Call<StopPlayBackResponse> StopPlayBack (@Header("token") String token,
                                              @Query("device") String device,
                                              @Query("camera") int camera);

    /**
     * camera is declared before device, so it comes first in the query string, unlike the other
     * calls. time and duytri are ints sent as decimal text.
     */
    @GET("playbackv2")
    Call<PlayBackV2Response> getPlayback (@Header("token") String token,
                                          @Query("camera") int camera,
                                          @Query("device") String device,
                                          @Query("time") int time,
                                          @Query("duytri") int duytri,
                                          @Query("endUserDevice") String endUserDevice);
}
