/*
 * Builds the in-memory map from every saved entry when constructed, then answers lookups from the
 * map and writes each added cookie through to preferences straight away. Keys join name, domain
 * and path, so the map and the file both hold at most one cookie for each such triple. Expired
 * cookies are not removed; they are only filtered out when read.
 */
package com.renvanix.app.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory and in the context's SharedPreferences, one entry per cookie under its
 * name, domain and path, written through SerializableCookie; a store made later on the same
 * context reads them back.
 */
public class CookieStore {
    /**
     * The private preferences file named cookies; it holds the same keys as the map.
     */
    private final SharedPreferences prefs;
    /**
     * Maps each key to its cookie and mirrors the preference entries.
     */
    private final Map<String, Cookie> cookies = new HashMap<>();

    public CookieStore(Context context) {
        prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        // Each value is expected to be a string written by encode.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode((String) entry.getValue());
            // An entry that fails to decode is skipped, so one bad entry does not stop the others
            // from loading.
            if (cookie != null)
                cookies.put(entry.getKey(), cookie);
        }
    }

    /**
     * The unexpired cookies that match the url; an empty list when there are none.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.values()) {
            // For example, a Max-Age=0 cookie fails the expiry check, while matches tests domain,
            // path and the secure flag against the url.
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url))
                result.add(cookie);
        }
        return result;
    }

    /**
     * Replaces a cookie of the same name, domain and path.
     */
    public synchronized void add(HttpUrl url, Cookie cookie) {
        String key = cookie.name() + "@" + cookie.domain() + cookie.path();
        cookies.put(key, cookie);
        // apply writes to disk asynchronously, but the map is already updated, so a get right
        // after sees the new cookie.
        prefs.edit().putString(key, encode(cookie)).apply();
    }

    /**
     * Java-serializes a SerializableCookie wrapper and Base64-encodes it without line breaks, so
     * the result fits in one preference string.
     */
    private static String encode(Cookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableCookie(cookie));
        } catch (IOException e) {
            Log.e("CookieStore", "encode: ", e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Cookie decode(String value) {
        // Reverses encode. A stream or class error is logged and yields null, which the
        // constructor skips.
        byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return ((SerializableCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException e) {
            Log.e("CookieStore", "decode: ", e);
            return null;
        }
    }
}
