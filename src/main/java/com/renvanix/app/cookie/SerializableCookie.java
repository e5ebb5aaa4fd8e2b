/*
 * Wraps an OkHttp Cookie, which is not Serializable itself, so it can pass through Java
 * serialization. writeObject writes the cookie's fields in a fixed order, and readObject reads
 * them back in that same order to rebuild it.
 */
package com.renvanix.app.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableCookie implements Serializable{

    /**
     * Both fields are transient: writeObject writes the cookie's parts, and readObject builds
     * cachedCookie from them.
     */
    private final transient Cookie cookie;
    private transient Cookie cachedCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * After deserialization the transient final cookie field is null, so the cachedCookie rebuilt
     * by readObject is returned when present.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (cachedCookie != null) {
            bestCookie = cachedCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        // -1 marks a session cookie; readObject then leaves expiresAt unset, so the rebuilt cookie
        // is again non-persistent.
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : -1L);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder()
                .name((String) in.readObject())
                .value((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != -1L)
            builder.expiresAt(expiresAt);
        // The domain is read before the path to match the write order, but it is applied only
        // after the hostOnly flag is read, because that flag chooses between hostOnlyDomain and
        // domain.
        String domain = (String) in.readObject();
        builder.path((String) in.readObject());
        if (in.readBoolean())
            builder.secure();
        if (in.readBoolean())
            builder.httpOnly();
        if (in.readBoolean())
            builder.hostOnlyDomain(domain);
        else
            builder.domain(domain);
        cachedCookie = builder.build();
    }
}
