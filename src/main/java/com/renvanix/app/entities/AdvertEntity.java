/*
 * Read-only once parsed: the fields pic and url match the JSON keys and have no setters.
 */
package com.renvanix.app.entities;

/**
 * One advert as the server gives it: the picture's address and the address it opens.
 */
public class AdvertEntity {
    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
