/*
 * Downloads a URL into a FileCallback. DownloadRequest collects the URL, title and progress flag,
 * execute wraps it in an ImageDownloader, and download builds the request URL, wires a
 * ProgressInterceptor and enqueues the call on a new OkHttpClient with the cookie jar. With
 * showProgress set, a MaterialDialog is shown and updated by the progress listener until done;
 * otherwise the request's own listener field is passed to the interceptor. Errors during setup are
 * caught and reported to the callback directly.
 */
package com.renvanix.app.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renvanix.app.cache.ProgressInterceptor;
import com.renvanix.app.callback.FileCallback;
import com.renvanix.app.cookie.CookieManager;
import com.renvanix.app.util.FileSizeUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ImageDownloader {

    private MaterialDialog progressDialog;
    private DownloadRequest request;

    public ImageDownloader(DownloadRequest request) {
        this.request = request;
    }

    public static DownloadRequest newBuilder(Context context) {
        return new DownloadRequest(context);
    }

    /**
     * A fluent builder: each setter returns this so calls can chain, ending in execute.
     */
    public static class DownloadRequest {

        private String url;
        private HashMap<String, String> params;
        private boolean showProgress;
        private ProgressInterceptor.ProgressListener listener;
        private String title;
        private Context context;

        /**
         * Package-private, so callers outside the package obtain instances through
         * ImageDownloader.newBuilder.
         */
        DownloadRequest(Context context) {
            this.context = context;
        }

        public DownloadRequest setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        /**
         * Each execute creates a new ImageDownloader, so dialog state is not shared between
         * downloads.
         */
        public void execute(FileCallback listener) {
            new ImageDownloader(this).download(listener);
        }

    }

    /**
     * Parameters are appended as encoded query pairs after any query already in the URL, in
     * HashMap iteration order, which is unspecified. With params null or empty, the parsed URL
     * comes back unchanged.
     */
    private String buildUrl() {
        Uri.Builder builder = Uri.parse(request.url)
                .buildUpon();

        if (request.params != null && !request.params.isEmpty()) {
            for (String key : request.params.keySet()) {
                builder.appendQueryParameter(key, request.params.get(key));
            }
        }

        Log.d("DownloadFile", "execute() called with: url = [" + request.url + "]");
        return builder.build().toString();
    }


    private void download(final FileCallback listener) {
        // This catch covers an invalid URL rejected by Request.Builder.url and errors while
        // building the dialog. In those cases onFailure(Exception) runs directly on the calling
        // thread, not through the callback's Handler.
        try {
            Request request = new Request.Builder()
                    .url(buildUrl())
                    .build();
            ProgressInterceptor progressInterceptor = new ProgressInterceptor();
            ProgressInterceptor.ProgressListener progressListener;
            if (this.request.showProgress) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this.request.context);
                builder.title("下载");
                builder.content(String.format("正在下载[%s]……", this.request.title));
                // A determinate bar with an initial max of 100, which the listener replaces on
                // every update.
                builder.progress(false, 100, true);
                // Cancelable with the back key, so a download that fails before done does not
                // leave the dialog blocking the screen.
                builder.cancelable(true);
                builder.canceledOnTouchOutside(false);
                progressDialog = builder.show();
                // Shifting by 10 divides by 1024: 5,242,880 of 10,485,760 bytes shows as 5120 of
                // 10240. This keeps files up to about 2 TiB within int range.
                progressListener = (downloadBytes, totalBytes, done) -> {
                    progressDialog.setContent(String.format("%s/%s", FileSizeUtil.formatSize(downloadBytes), FileSizeUtil.formatSize(totalBytes)));

                    // progress values are shown in KiB
                    progressDialog.setMaxProgress((int) (totalBytes >> 10));
                    progressDialog.setProgress((int) (downloadBytes >> 10));
                    // When done, the listener dismisses the dialog and drops the reference to it.
                    if (done) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                };
            } else {
                progressListener = this.request.listener;
            }

            progressInterceptor.setListener(progressListener);
            // Unlike ApiClient, this client has no disk cache and sets only the connect timeout.
            // Results go straight to the FileCallback, which posts them to the main thread.
            new OkHttpClient.Builder()
                    .cookieJar(new CookieManager(this.request.context))
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(progressInterceptor)
                    .build().newCall(request).enqueue(listener);
        } catch (Exception e) {
            Log.e("DownloadFile", "download: ", e);
            listener.onFailure(e);
        }

    }
}
