package com.alvinix.one.he.retro.service;

import com.alvinix.one.he.retro.pojo.response.AppUpdateCheckResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit interface for the app store lookup. Title, vendor and version are sent as query
 * parameters of a single GET request.
 */
public interface PortalAppStoreService {

    /**
     *
     * Obtain the App information from the App store service.
     *
     * @param title - application name
     * @param vendor - application vendor
     * @param version - application version
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v1/applications")
    Call<AppUpdateCheckResponse> getAppUpdateCheckInformation(@Query("title") String title,
                                                              @Query("vendor") String vendor,
                                                              @Query("version") String version);

}
