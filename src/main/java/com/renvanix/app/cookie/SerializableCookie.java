package com.renvanix.app.cookie;

import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableCookie implements Serializable{

    /**
     * Both fields are transient, so Java serialization writes neither cookie.
     */
    private final transient Cookie cookie;
    private transient Cookie cachedCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        // A set cachedCookie takes precedence over the constructor's cookie.
        Cookie bestCookie = cookie;
        if (cachedCookie != null) {
            bestCookie = cachedCookie;
        }
        return bestCookie;
    }
}
