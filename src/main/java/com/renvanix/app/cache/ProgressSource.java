/*
 * Counts bytes as they are read from a response body and, after every read, reports the running
 * total, the body's declared length and an end flag to the interceptor's listener.
 */
package com.renvanix.app.cache;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {

    long totalBytesRead = 0;
    final ProgressInterceptor.ProgressResponseBody responseBody;

    ProgressSource(ProgressInterceptor.ProgressResponseBody responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // At end of stream read returns -1, which adds nothing and sets done to true; total is -1
        // when the length is unknown.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        //这里实时回调进度
        if (responseBody.progressInterceptor.listener != null)
            responseBody.progressInterceptor.listener.onProgress(totalBytesRead, responseBody.responseBody.contentLength(), bytesRead == -1);
        return bytesRead;
    }

}
