/*
 * Connects OkHttp's cookie handling to a CookieStore. Cookies from each response are added to the
 * store under the response URL, each request loads the store's cookies for its URL, and every
 * cookie is logged either way.
 */
package com.renvanix.app.cookie;

import android.content.Context;
import android.util.Log;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieManager implements CookieJar {
    private final CookieStore cookieStore;

    public CookieManager(Context context) {
        this.cookieStore = new CookieStore(context);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url);
        for (Cookie cookie : cookies) {
            Log.d("CookiesManager", "get cookie:" + url + " : " + cookie);
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty list returns early without touching the store.
        if (cookies == null || cookies.size() <= 0) return;
        for (Cookie item : cookies) {
            cookieStore.add(url, item);
            Log.d("CookiesManager", "Save cookie:" + url + " : " + item);
        }
    }
}
