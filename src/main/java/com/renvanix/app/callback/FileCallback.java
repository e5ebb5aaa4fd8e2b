/*
 * Adapts an OkHttp callback to a file download: onResponse streams the response body into the
 * target file, and results reach the subclass on the main thread through a Handler. A JSON body or
 * an error status is routed through onFailure(Call, IOException), which posts onFailure(Exception)
 * and deletes the target file. A completed copy posts onSuccess(file).
 */
package com.renvanix.app.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

public abstract class FileCallback implements Callback {
    private File file;
    private Handler handler;

    public FileCallback(File file) {
        this.file = file;
        // Bound to the main looper so that onSuccess and onFailure(Exception) run on the UI thread
        // rather than on OkHttp's worker thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public abstract void onFailure(Exception error);

    public abstract void onSuccess(File file);

    private void postSuccess(File file) {
        handler.post(() -> onSuccess(file));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("FileCallback", "fail: ", e);
        // A null error is replaced by a generic exception, so subclasses never receive null.
        handler.post(() -> onFailure(e == null ? new Exception("下载文件失败") : e));
        // The delete runs on the caller's thread right after posting, so it can finish before the
        // posted callback runs. It also removes any file that already existed at the target.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // a JSON body instead of a file means the server no longer has the file
        if (MediaType.parse("application/json;charset=UTF-8").equals(response.body().contentType())) {
            response.close();
            onFailure(call, new IOException("服务器文件已删除"));
            return;
        }
        // an error status carries an error page, not the file
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("下载文件失败"));
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            // Copies in 2 KiB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            Log.d("FileCallback", "Download file success." );
            // Posted only after the loop and the flush complete, so the file is fully written when
            // onSuccess sees it.
            postSuccess(file);
        } catch (IOException e) {
            // A failed read or write reports the failure and deletes the partial file.
            onFailure(call, e);
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
}
