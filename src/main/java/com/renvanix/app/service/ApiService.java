/*
 * Declares Retrofit calls for the latest version file and the advert list; paths resolve against
 * the base URL, and each request allows 15-second caching.
 */
package com.renvanix.app.service;

import com.renvanix.app.entities.AdvertEntity;
import com.renvanix.app.entities.RespVersion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ApiService {

    @GET("android/latestVersion.json")
    @Headers("Cache-Control:public,max-age=15")
    Call<RespVersion> getLatestVersion();

    @GET("api.aspx?t=getappnpic")
    @Headers("Cache-Control:public,max-age=15")
    Call<List<AdvertEntity>> getAdverts();
}
