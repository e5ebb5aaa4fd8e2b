/*
 * Runs after the network answer arrives and rewrites only its headers, leaving status and body as
 * the server sent them.
 */
package com.renvanix.app.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: a network answer takes the request's own Cache-Control in place of the
 * server's, and loses Pragma, so that the client's cache keeps it for as long as the request asks.
 */
public class NetworkCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response.newBuilder()
                .header("Cache-Control", request.cacheControl().toString())
                .removeHeader("Pragma")
                .build();
    }
}
