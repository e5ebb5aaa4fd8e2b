/*
 * Builds Retrofit services over one OkHttp setup. The constructor configures a client builder with
 * cookies, 20-second timeouts, a 10 MiB disk cache in the net folder of the app cache, and several
 * interceptors. createService builds a client from that builder for each service, with Gson
 * conversion and RxJava 2 call adapters. Both the builder and the cache are static, so
 * constructing another ApiClient replaces the builder that every instance's createService uses.
 */
package com.renvanix.app.network;

import android.content.Context;

import com.renvanix.app.cache.CacheInterceptor;
import com.renvanix.app.cache.ContextInterceptor;
import com.renvanix.app.cache.NetworkCacheInterceptor;
import com.renvanix.app.cookie.CookieManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private String baseUrl;
    private static OkHttpClient.Builder clientBuilder;
    /**
     * One Cache per folder, shared by every instance: two Cache objects on one folder would each
     * keep their own journal of it and corrupt it.
     */
    private static Cache cache;


    public ApiClient(Context context, boolean isJson, boolean handleCache, String baseUrl) {

        this.baseUrl = baseUrl;
        File cacheDir = new File(context.getCacheDir(), "net");
        // A new Cache is created only on first use or when the folder differs, so repeated
        // construction with the same cache folder reuses the existing one.
        if (cache == null || !cache.directory().equals(cacheDir)) {
            cache = new Cache(cacheDir, 10 * 1024 * 1024);
        }
        // Application interceptors run in the order they are added, before the cache. The network
        // interceptor runs only for requests that reach the network, so a cache hit skips it.
        clientBuilder = new OkHttpClient.Builder()
                .cookieJar(new CookieManager(context))
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(cache)
                .addNetworkInterceptor(new NetworkCacheInterceptor())
                .addInterceptor(new CacheInterceptor(context))
                .addInterceptor(new ContextInterceptor(context))
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));
    }

    public static ApiClient create(Context context, String baseUrl) {
        return new ApiClient(context, false, false, baseUrl);
    }

    public <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build().create(serviceClass);
    }

}
