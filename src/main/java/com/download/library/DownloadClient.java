/*
 * Builds a client whose engine comes from the DownloadManager singleton and is initialised with
 * the given context before the client is returned.
 */
package com.download.library;

import android.content.Context;

public class DownloadClient<T extends DownloadEngine> {

    private DownloadEngine engine;

    /**
     * 创建客户端，并用传入的上下文初始化下载引擎
     */
    static DownloadClient create(Context context) {
        DownloadClient<DownloadEngine> client = new DownloadClient<>();
        client.engine = DownloadManager.getInstance().getEngine();
        // Init runs on every create call, on whatever engine the manager hands back.
        client.engine.init(context);
        return client;
    }
}
