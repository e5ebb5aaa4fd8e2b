/*
 * Adds five cookies to one store and reads them through new stores on the same context, so the
 * results must come from preferences.
 */
package com.renvanix.app.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieStoreTest {

    @Test
    public void sameNameDomainAndPathIsReplacedAndOnlyUnexpiredMatchingCookiesComeBack() {
        Context context = RuntimeEnvironment.getApplication();
        HttpUrl url = HttpUrl.get("http://example.com/shop/cart");
        CookieStore store = new CookieStore(context);
        // Both have the same name, domain and path, so session=2 replaces session=1 under one key.
        store.add(url, Cookie.parse(url, "session=1; Path=/"));
        store.add(url, Cookie.parse(url, "session=2; Path=/"));
        // Secure, so it matches only https urls.
        store.add(url, Cookie.parse(url, "cart=1; Path=/shop; Secure"));
        // Max-Age=0 makes it already expired, so get drops it.
        store.add(url, Cookie.parse(url, "gone=1; Path=/; Max-Age=0"));
        // Path /admin does not cover /shop/cart, so this cookie does not match the url.
        store.add(url, Cookie.parse(url, "other=1; Path=/admin"));

        // Of the five, only session=2 is left for this http url.
        List<Cookie> cookies = new CookieStore(context).get(url);

        assertEquals(1, cookies.size());
        assertEquals("session=2; path=/", cookies.get(0).toString());
        // Over https, /shop matches session with path / and cart with path /shop and Secure, which
        // gives two.
        assertEquals(2, new CookieStore(context).get(HttpUrl.get("https://example.com/shop")).size());
        // A different host gives an empty list, not null.
        assertTrue(store.get(HttpUrl.get("http://example.org/")).isEmpty());
    }
}
