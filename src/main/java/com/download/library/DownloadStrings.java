/*
 * Holds fixed integer ids, one per download message the library shows, as compile-time constants
 * in a class that cannot be subclassed.
 */
package com.download.library;

public final class DownloadStrings {

    public static final int download_file_download = 2131427394;
    public static final int download_current_downloading_progress = 2131427392;
    public static final int download_current_downloaded_length = 2131427391;
    public static final int download_coming_soon_download = 2131427390;
    public static final int download_download_fail = 2131427393;
    public static final int download_paused = 2131427395;
    public static final int download_click_open = 2131427389;
    public static final int download_tips = 2131427396;
    public static final int download_trickter = 2131427397;
}
