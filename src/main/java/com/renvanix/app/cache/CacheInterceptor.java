/*
 * Makes requests fall back to OkHttp's cache when the device reports no connected network, and
 * passes them through unchanged otherwise.
 */
package com.renvanix.app.cache;

import android.content.Context;

import java.io.IOException;

import com.renvanix.app.util.NetworkUtils;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 无网络时强制使用缓存
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // FORCE_CACHE keeps OkHttp off the network; with no usable cached response it answers
            // with a 504 instead.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        return chain.proceed(request);
    }
}
