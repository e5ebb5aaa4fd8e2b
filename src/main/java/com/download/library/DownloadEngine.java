/*
 * Until init runs the context stays null, and a later init call replaces the stored context.
 */
package com.download.library;

import android.content.Context;

/**
 * 下载引擎，持有应用上下文
 */
public class DownloadEngine {

    /**
     * 应用上下文
     */
    Context context;

    /**
     * 用传入上下文的应用上下文初始化
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
