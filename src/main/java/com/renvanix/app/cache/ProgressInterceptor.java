/*
 * Wraps each response body so its bytes pass through a ProgressSource, which reports running byte
 * counts to the listener held by this interceptor. The listener is one shared field, so every
 * response handled by this interceptor reports to whichever listener is set when its bytes are
 * read.
 */
package com.renvanix.app.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * 接口监听下载进度
 */

public class ProgressInterceptor implements Interceptor {

    ProgressListener listener;


    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only the body is replaced; the status and headers come from the original response
        // through newBuilder.
        return response.newBuilder()
                .body(new ProgressInterceptor.ProgressResponseBody(response.body()))
                .build();
    }

    class ProgressResponseBody extends ResponseBody {
        /**
         * Exposes the outer instance so ProgressSource, a separate top-level class, can reach the
         * listener field.
         */
        final ProgressInterceptor progressInterceptor = ProgressInterceptor.this;
        ResponseBody responseBody;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody) {
            this.responseBody = responseBody;
        }

        private Source wrapSource(Source source) {
            return new ProgressSource(this, source);
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public BufferedSource source() {
            // Built lazily once and reused, so all reads go through a single ProgressSource and
            // its running total does not restart on a second source() call.
            if (bufferedSource == null)
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            return bufferedSource;
        }
    }

    public interface ProgressListener {
        public void onProgress(long progress, long total, boolean done);
    }

}
