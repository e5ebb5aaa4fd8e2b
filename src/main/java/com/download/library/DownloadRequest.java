/*
 * Holds the settings of one download: source URL, target name and path, resume and
 * open-after-download behaviour, extra headers, notification icons and network limits. Fields are
 * protected and only getters are defined here, so values are filled in by subclasses or
 * same-package code. The protected constructor likewise limits who can build one directly.
 */
package com.download.library;

import java.io.Serializable;
import java.util.Map;

/**
 * 下载请求实体
 */
public class DownloadRequest implements Serializable, Cloneable {
    // 下载相关
    protected String url; // 下载路径
    protected String title; // 文件保存的名字
    protected String savePath; // 文件保存的路径
    protected String fileName; // 文件名
    protected boolean openAfterDownload = false; // 下载后是否自动打开
    protected boolean allowResume = true; // 若下载失败，是否断点续传
    /**
     * No initializer, so headers stays null until something assigns it, and getHeaders then
     * returns null.
     */
    protected Map<String, String> headers; // 额外的请求头
    protected long fileSize; // 下载文件的总大小，单位字节

    // 通知栏
    protected int downloadingIcon = android.R.drawable.stat_sys_download; // 下载中状态图标
    protected int downloadedIcon = android.R.drawable.stat_sys_download_done; // 下载完成/失败状态图标
    protected boolean notifyOnComplete = true; // 下载完成是否一直显示

    // 网络请求
    protected boolean allowedOverMobile = true; // 是否允许通过手机网络下载
    protected boolean ignoreCache = false; // 是否忽略下载文件的Cache-Control
    /**
     * Long.MAX_VALUE as the default leaves the total read size effectively unbounded.
     */
    protected long maxLength = Long.MAX_VALUE; // 最大允许读取的总数据流大小，单位byte
    /**
     * Both timeouts are plain ints; the defaults work out to 10,000 for connecting and 600,000 for
     * reading.
     */
    protected int connectTimeout = 10 * 1000; // 请求超时时间
    protected int readTimeout = 10 * 60 * 1000;// 读取超时时间

    protected DownloadRequest() {
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // The fallback is a request holding only default values, with url, paths and headers
            // unset.
            return new DownloadRequest();
        }
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDownloadedIcon() {
        return downloadedIcon;
    }

    public int getDownloadingIcon() {
        return downloadingIcon;
    }

    public long getMaxLength() {
        return maxLength;
    }

    /**
     * Returns the stored map itself, so changes made by the caller affect this request.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public boolean isAllowedOverMobile() {
        return allowedOverMobile;
    }

    public boolean isAllowResume() {
        return allowResume;
    }

    public boolean isOpenAfterDownload() {
        return openAfterDownload;
    }

    public boolean isNotifyOnComplete() {
        return notifyOnComplete;
    }
}
