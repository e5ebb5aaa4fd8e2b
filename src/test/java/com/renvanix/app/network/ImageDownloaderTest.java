/*
 * Downloads through ImageDownloader from a MockWebServer and checks what reaches the FileCallback:
 * the file's bytes, that success arrives on the main thread, the state of the progress dialog, and
 * that every failure leaves no file behind. Each test waits through Await, which runs the main
 * looper so that posted callbacks and dialog updates take effect.
 */
package com.renvanix.app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renvanix.app.Await;
import com.renvanix.app.callback.FileCallback;
import com.renvanix.app.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Captures what FileCallback delivers; onMainThread records which thread onSuccess ran on, for
     * the check below.
     */
    private static class Outcome extends FileCallback {
        File downloaded;
        Exception error;
        boolean onMainThread;

        Outcome(File file) {
            super(file);
        }

        @Override
        public void onSuccess(File file) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            downloaded = file;
        }

        @Override
        public void onFailure(Exception error) {
            this.error = error;
        }
    }

    @Test
    public void bodyIsWrittenToTheFileWithAProgressDialogUntilDone() throws Exception {
        byte[] body = new byte[5000];
        // Seed 1 makes the 5000 random bytes the same on every run, and random data exposes a body
        // that was altered on the way.
        new Random(1).nextBytes(body);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        File file = FileUtils.getFile(context, "update.apk");
        Outcome outcome = new Outcome(file);

        // setShowProgress(true) makes the MaterialDialog that the test later picks up as the
        // latest dialog.
        ImageDownloader.newBuilder(context).setUrl(server.url("/update.apk").toString())
                .setTitle("update").setShowProgress(true).execute(outcome);
        Await.until(() -> outcome.downloaded != null || outcome.error != null);

        // Success hands back the same file the callback was built with.
        assertEquals(file, outcome.downloaded);
        assertTrue(outcome.onMainThread);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载", dialog.getTitleView().getText().toString());
        // Sizes are shown in whole kilobytes: 5000 / 1024 = 4.88, shown as 4, which is also the
        // bar's maximum and its final value.
        assertEquals("4KB/4KB", dialog.getContentView().getText().toString());
        assertEquals(4, dialog.getMaxProgress());
        assertEquals(4, dialog.getCurrentProgress());
        // The dialog is dismissed once the download completes.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void droppedConnectionEndsInFailureWithoutFileAndTheDialogCanBeClosed() throws Exception {
        // The server cuts the connection partway through a 100000-byte body.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[100_000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        File file = FileUtils.getFile(context, "dropped.apk");
        Outcome outcome = new Outcome(file);

        ImageDownloader.newBuilder(context).setUrl(server.url("/update.apk").toString())
                .setTitle("update").setShowProgress(true).execute(outcome);
        Await.until(() -> outcome.downloaded != null || outcome.error != null);

        assertNull(outcome.downloaded);
        // The file may be deleted after the failure callback has run, so the test waits for the
        // deletion as well.
        Await.until(() -> !file.exists());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // After a failure the dialog stays open until the user closes it, and back dismisses it.
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void jsonOrErrorAnswerOrBadUrlEndsInFailureAndLeavesNoFile() throws Exception {
        // A JSON answer where a file was expected counts as a failure with this message, even
        // though the status is 200.
        server.enqueue(new MockResponse().setBody("{\"code\":404}")
                .setHeader("Content-Type", "application/json;charset=UTF-8"));
        File file = FileUtils.getFile(context, "partial.apk");
        // Leftover bytes from an earlier attempt, which the failure must delete.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Outcome outcome = new Outcome(file);

        ImageDownloader.newBuilder(context).setUrl(server.url("/update.apk").toString()).execute(outcome);
        Await.until(() -> outcome.error != null && !file.exists());
        assertEquals("服务器文件已删除", outcome.error.getMessage());

        // A plain 404 with an HTML body also fails and leaves no file.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("<html>Not Found</html>"));
        Outcome notFound = new Outcome(file);
        ImageDownloader.newBuilder(context).setUrl(server.url("/gone.apk").toString()).execute(notFound);
        Await.until(() -> notFound.downloaded != null || notFound.error != null);
        assertNull(notFound.downloaded);
        assertFalse(file.exists());

        Outcome badUrl = new Outcome(file);
        // An unparsable url fails inside execute itself, so the error is already set when execute
        // returns and no waiting is needed.
        ImageDownloader.newBuilder(context).setUrl("no address").execute(badUrl);
        assertTrue(badUrl.error instanceof IllegalArgumentException);
    }
}
