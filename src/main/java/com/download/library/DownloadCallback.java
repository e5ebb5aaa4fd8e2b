/*
 * Marker interface with no methods, typed to a download engine subtype.
 */
package com.download.library;

public interface DownloadCallback<T extends DownloadEngine> {
}
