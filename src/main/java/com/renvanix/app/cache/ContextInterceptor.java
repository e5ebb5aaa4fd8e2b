/*
 * An application interceptor that copies each outgoing request, sets the deviceId header from the
 * App, and passes the copy down the chain.
 */
package com.renvanix.app.cache;

import android.content.Context;

import com.renvanix.app.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the app's device id, the device's push alias, on every request as header deviceId.
 */
public class ContextInterceptor implements Interceptor {
    private Context context;

    public ContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The cast requires the application object to be App; any other application class fails
        // here with ClassCastException.
        App app = (App) context.getApplicationContext();
        // header replaces any deviceId value the request already carried instead of adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("deviceId", app.getDeviceId())
                .build();
        return chain.proceed(request);
    }
}
