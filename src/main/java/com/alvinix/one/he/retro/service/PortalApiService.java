package com.alvinix.one.he.retro.service;

import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.retro.pojo.response.ClientLogsResponse;
import com.alvinix.one.he.retro.pojo.response.LocationResponse;
import com.alvinix.one.he.retro.pojo.response.PingResponse;
import com.alvinix.one.he.retro.pojo.response.RegisterDeviceResponse;
import com.alvinix.one.he.statistics.beans.ClientLogs;
import com.alvinix.one.he.statistics.beans.DeviceInformation;
import com.alvinix.one.he.statistics.beans.Location;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Retro Api service interface
 */

public interface PortalApiService {

    /**
     * Login to the portal.
     *
     * @param username String.
     * @param password String.
     */
    @FormUrlEncoded
    @POST("/login")
    Call<ResponseBody> postLogin(@Field("username") String username, @Field("password") String password);

    /**
     * Register device information through method.
     *
     * @param deviceInfo to send wrapped body.
     * @see DeviceInformation
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/register")
    Call<RegisterDeviceResponse> postRegisterDevice(@Body DeviceInformation deviceInfo);

    /**
     * Obtain the configurations.
     *
     * @param id String -> the id
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v1/conf/{id}")
    Call<Conf> getConf(@Path("id") String id);

    /**
     * Send a PortalNotification to the portal.
     *
     * @param portalNotification to send wrapped body.
     * @see PortalNotification
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/notify")
    Call<ResponseBody> postNotifyPortal(@Body PortalNotification portalNotification);

    /**
     * Send a list of PortalNotification to the portal.
     *
     * @param portalNotification to send wrapped body.
     * @see PortalNotification
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/notifies")
    Call<ResponseBody> postNotifiesPortal(@Body List<PortalNotification> portalNotification);

    /**
     * Send the Location to the portal.
     *
     * @param location to send wrapped body.
     * @see Location
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/location")
    Call<LocationResponse> postLocation(@Body Location location);

    /**
     * Obtain the ping information on the portal side.
     *
     */
    @GET("/api/v1/ping")
    Call<PingResponse> getPing();

    /**
     * Send the ClientLogs through method for logging purpose.
     *
     * @param clientLogs to send wrapped body.
     * @see ClientLogs
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/logs")
    Call<ClientLogsResponse> postLogs(@Body ClientLogs clientLogs);

    /**
     * Call if conf scan was failure.
     *
     * @param id String -> the id
     */
    @GET("/api/v1/failedScan/{id}")
    @Headers("Content-Type: application/json")
    Call<Conf> setScanFailed(@Path("id") String id);

    /**
     * Call if conf scan was success.
     *
     * @param id String -> the id
     */
    @GET("/api/v1/okScan/{id}")
    @Headers("Content-Type: application/json")
    Call<Conf> setOkScan(@Path("id") String id);


    /**
     * Download a file from the given url.
     *
     */
    @GET
    Call<ResponseBody> getDownloadFileWithDynamicUrlSync(@Url String fileUrl);

}
