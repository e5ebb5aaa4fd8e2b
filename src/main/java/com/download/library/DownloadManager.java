/*
 * Creates one shared manager lazily with double-checked locking, and that manager owns a single
 * DownloadEngine for its whole lifetime.
 */
package com.download.library;

/**
 * 下载管理器，单例，创建并提供唯一的下载引擎
 */
public class DownloadManager {

    /**
     * Volatile, so a thread that sees a non-null instance also sees its fully built engine field.
     */
    private static volatile DownloadManager instance;

    private final DownloadEngine engine = new DownloadEngine();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from each creating a manager.
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public DownloadEngine getEngine() {
        return engine;
    }
}
