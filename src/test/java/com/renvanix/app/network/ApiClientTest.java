/*
 * Runs ApiClient against a MockWebServer: the parsing of the version and advert answers, the
 * deviceId header, how HttpCallback reports each kind of outcome, the offline cache, a cache
 * shared between clients, and cookies that a later client still sends. Queued MockResponses go to
 * requests in arrival order, whatever the path. Switching the connectivity shadow to no network
 * partway through forces later calls onto the cache.
 */
package com.renvanix.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.renvanix.app.App;
import com.renvanix.app.Await;
import com.renvanix.app.callback.HttpCallback;
import com.renvanix.app.entities.AdvertEntity;
import com.renvanix.app.entities.RespVersion;
import com.renvanix.app.service.ApiService;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private ApiService service(String path) {
        // Builds a new client on every call, so one test can hold several clients for the same
        // server. path becomes the path of the base url.
        return ApiClient.create(app, server.url(path).toString()).createService(ApiService.class);
    }

    @Test
    public void versionFileIsReadIntoBetaAndReleaseWithDeviceIdHeader() throws Exception {
        // beta carries the download fields and release carries the forced-update ones; each field
        // is checked below.
        server.enqueue(new MockResponse().setBody("{\"beta\":{\"versionCode\":12,\"versionName\":\"1.2.0\","
                + "\"url\":\"http://host/app.apk\",\"fileMd5\":\"0cc175b9c0f1b6a831c399e269772661\"},"
                + "\"release\":{\"versionCode\":11,\"versionName\":\"1.1.0\",\"forceVersionCode\":10,\"msg\":\"fixes\"}}"));

        // execute runs the call on the test thread, so no looper waiting is needed.
        RespVersion version = service("/").getLatestVersion().execute().body();

        assertEquals(12, version.getBeta().getVersionCode());
        assertEquals("1.2.0", version.getBeta().getVersionName());
        assertEquals("http://host/app.apk", version.getBeta().getUrl());
        assertEquals("0cc175b9c0f1b6a831c399e269772661", version.getBeta().getFileMd5());
        assertEquals(11, version.getRelease().getVersionCode());
        assertEquals(10, version.getRelease().getForceVersionCode());
        assertEquals("fixes", version.getRelease().getMsg());
        RecordedRequest request = server.takeRequest();
        // The service's relative path, resolved against the base path /.
        assertEquals("/android/latestVersion.json", request.getPath());
        // Put on the request by ContextInterceptor from the App's device id.
        assertEquals(app.getDeviceId(), request.getHeader("deviceId"));
    }

    @Test
    public void advertsAreReadIntoAList() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"pic\":\"http://host/1.jpg\",\"url\":\"http://host/page1\"},"
                + "{\"pic\":\"http://host/2.jpg\",\"url\":\"http://host/page2\"}]"));

        List<AdvertEntity> adverts = service("/").getAdverts().execute().body();

        assertEquals(2, adverts.size());
        assertEquals("http://host/1.jpg", adverts.get(0).getPic());
        assertEquals("http://host/page2", adverts.get(1).getUrl());
        // The recorded path includes the query string.
        assertEquals("/api.aspx?t=getappnpic", server.takeRequest().getPath());
    }

    /**
     * Records the hooks in the order they are called, so the test checks both which hooks run and
     * their sequence.
     */
    private static class Outcomes extends HttpCallback<RespVersion> {
        final List<String> outcomes = new ArrayList<>();

        @Override
        protected void onStart() {
            outcomes.add("start");
        }

        @Override
        protected void onSuccess(RespVersion entities) {
            outcomes.add("success");
        }

        @Override
        protected void onError(String message) {
            outcomes.add(message);
        }

        @Override
        protected void onConnectFailed() {
            outcomes.add("connect failed");
        }
    }

    /**
     * Enqueues asynchronously. Every expected list ends with start, so waiting until start appears
     * waits for the whole outcome, while Await runs the main looper the hooks are delivered on.
     */
    private List<String> outcomes(Call<RespVersion> call) throws Exception {
        Outcomes callback = new Outcomes();
        call.enqueue(callback);
        Await.until(() -> callback.outcomes.contains("start"));
        return callback.outcomes;
    }

    /**
     * Calls onFailure directly with a null call, which tests how each exception type becomes a
     * message with no network involved.
     */
    private List<String> outcomes(Throwable failure) {
        Outcomes callback = new Outcomes();
        callback.onFailure(null, failure);
        return callback.outcomes;
    }

    @Test
    public void callbackTurnsOutcomesIntoMessagesWithStartLast() throws Exception {
        // Consumed in order: the first call gets {} and the second gets the 500.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        // An empty JSON object still counts as success.
        assertEquals(List.of("success", "start"), outcomes(service("/").getLatestVersion()));
        // The 500 arrives through onError as the busy message. The separate /500/ base only keeps
        // this URL apart from the first call's.
        assertEquals(List.of("系统繁忙", "start"), outcomes(service("/500/").getLatestVersion()));

        // Started and then shut down, so its url names a port where nothing listens and the
        // connection is refused.
        MockWebServer stopped = new MockWebServer();
        stopped.start();
        ApiService refused = ApiClient.create(app, stopped.url("/").toString()).createService(ApiService.class);
        stopped.shutdown();
        // A refused connection gives its message first, then onConnectFailed, then start.
        assertEquals(List.of("网络连接错误", "connect failed", "start"), outcomes(refused.getLatestVersion()));

        // A timeout gets the server-error message.
        assertEquals(List.of("服务器异常", "start"), outcomes(new SocketTimeoutException()));
        // For EOFException the expected message is just the class name.
        assertEquals(List.of("EOFException", "start"), outcomes(new EOFException()));
        // Any other exception gets the unknown-error message.
        assertEquals(List.of("未知错误", "start"), outcomes(new IllegalStateException()));
    }

    @Test
    public void withoutNetworkTheAnswerComesFromTheCache() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"release\":{\"versionCode\":11}}").addHeader("Pragma", "no-cache"));
        ApiService service = service("/");
        assertEquals(11, service.getLatestVersion().execute().body().getRelease().getVersionCode());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network from here on, so later answers must come from the cache.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Served from the cache that the first call filled.
        assertEquals(11, service.getLatestVersion().execute().body().getRelease().getVersionCode());
        Response<List<AdvertEntity>> uncached = service.getAdverts().execute();
        // The adverts were never fetched online, so nothing is cached. 504 is OkHttp's answer to
        // an only-if-cached request it cannot satisfy, and a non-2xx response has a null body.
        assertEquals(504, uncached.code());
        assertNull(uncached.body());
        // Only the first call ever reached the server.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void clientsCreatedTogetherShareOneCache() throws Exception {
        server.enqueue(new MockResponse().setBody("[]"));
        server.enqueue(new MockResponse().setBody("{\"release\":{\"versionCode\":11}}"));
        ApiService first = service("/");
        ApiService second = service("/");
        // Each client fetches a different resource, so the version answer is cached only through
        // first.
        second.getAdverts().execute();
        first.getLatestVersion().execute();

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // second never fetched the version yet still gets it offline, so both clients read one
        // cache.
        assertEquals(11, second.getLatestVersion().execute().body().getRelease().getVersionCode());
    }

    @Test
    public void cookieSetByAnAnswerIsSentBackAlsoAfterRestart() throws Exception {
        // Max-Age=3600 keeps the cookie unexpired for the rest of the test, and Path=/ covers
        // every request path.
        server.enqueue(new MockResponse().setBody("{}").addHeader("Set-Cookie", "session=abc; Path=/; Max-Age=3600"));
        server.enqueue(new MockResponse().setBody("[]"));
        server.enqueue(new MockResponse().setBody("[]"));

        ApiService service = service("/");
        service.getLatestVersion().execute();
        service.getAdverts().execute();
        // A newly built client, as after a restart, must also send the cookie.
        service("/restarted/").getAdverts().execute();

        // Requests are taken in the order they were sent; the first went out before any cookie
        // existed.
        assertNull(server.takeRequest().getHeader("Cookie"));
        assertEquals("session=abc", server.takeRequest().getHeader("Cookie"));
        assertEquals("session=abc", server.takeRequest().getHeader("Cookie"));
    }
}
