/*
 * Turns a byte count into KB, MB or GB text at 1024 per step, for example 5,000,000 bytes gives
 * 4882 KB and then 4.77MB.
 */
package com.renvanix.app.util;

/**
 * 描述   文件大小计算工具类
 */
public class FileSizeUtil {
    //格式化文件大小的方法
    public static String formatSize(long size) {
        long kbSize = size >> 10;
        if (kbSize < 1024) {
            return String.format("%dKB", kbSize);
        }
        if (kbSize > 1048576) {
            float res = (kbSize >> 10) / 1024f;
            return String.format("%.2fGB", res);

        } else {
            float res = kbSize / 1024f;
            return String.format("%.2fMB", res);
        }
    }

}
