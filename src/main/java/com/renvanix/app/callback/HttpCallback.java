/*
 * Maps Retrofit's two outcomes onto the subclass hooks. A transport failure or a non-2xx response
 * becomes onError, with a message chosen by exception type, and a 2xx response hands its body to
 * onSuccess. Both paths call onStart last, after the result hook.
 */
package com.renvanix.app.callback;

import android.util.Log;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T> implements Callback<T> {
    protected abstract void onStart();

    protected abstract void onSuccess(T entities);

    protected abstract void onError(String message);

    protected void onConnectFailed() {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("BaseCallback", "fail: ", t);
        // Only a ConnectException also triggers onConnectFailed, after onError; a timeout, an EOF
        // and any other error differ only in the message.
        if (t instanceof ConnectException) {
            onError("网络连接错误");
            onConnectFailed();
        } else {
            onError(t instanceof SocketTimeoutException ?
                    "服务器异常" :
                    t instanceof EOFException ?
                            "EOFException" :
                            "未知错误");
        }
        onStart();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // The body can be null for a successful empty response and is passed on as it is.
            onSuccess(response.body());
        } else {
            Log.e("BaseCallback", String.format("onResponse: code = %d \n message =%s ", response.code(), response.message()));
            onError("系统繁忙");
        }
        onStart();
    }
}
