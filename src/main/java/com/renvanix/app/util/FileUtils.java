/*
 * Gathers file helpers for locating and creating storage folders, hashing a file to hex MD5,
 * deleting files, and building a view Intent whose type comes from the file extension. computeMd5
 * relies on bytesToHex for its text form, and openFile relies on openFileIntent, which uses
 * getMimeType and the static MIME_TYPES table filled when the class loads.
 */
package com.renvanix.app.util;

import android.support.v4.content.FileProvider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {
    /**
     * Renders each byte as two lowercase hex digits, so 16 MD5 bytes give 32 characters; returns
     * null, not an empty string, for null or empty input.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            int digital;
            for (int i = 0; i < bytes.length; i++) {
                digital = bytes[i];
                // Java bytes are signed, so -1 becomes 255 and prints as ff rather than a negative
                // number.
                if (digital < 0) {
                    digital += 256;
                }
                // Pads values under 16, so byte 10 prints as 0a and every byte keeps exactly two
                // digits.
                if (digital < 16) {
                    md5str.append("0");
                }
                md5str.append(Integer.toHexString(digital));
            }
            return md5str.toString();
        }
        return null;
    }

    /**
     * Does nothing for null or missing files; whether deletion succeeded is not reported.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Uses a folder with the given name at the root of shared external storage when it is mounted,
     * otherwise the app's own external files folder of that name, creating it with parents if
     * absent.
     */
    public static File getExternalDir(Context context, String name) {
        File dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), name);
        } else {
            dir = context.getExternalFilesDir(name);
        }
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getTempDir(Context context) {
        return getOrCreateDir(context, "temp");
    }

    /**
     * Always resolves inside the app's external files area, unlike getExternalDir, and creates the
     * folder if it does not exist yet.
     */
    public static File getOrCreateDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Only builds the path under the temp folder; the file itself is not created.
     */
    public static File getFile(Context context, String name) {
        return new File(getTempDir(context), name);
    }

    public static boolean fileExists(File file) {
        return file.exists();
    }

    /**
     * Streams the file through an MD5 digest and returns its lowercase 32-character hex text, or
     * null when the path is not a regular file or any exception occurs while hashing.
     */
    public static String computeMd5(File file) {
        if (file.isFile() && file.exists()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {// 获取MD5加密类
                digest = MessageDigest.getInstance("MD5");
                // 获取输入流
                in = new FileInputStream(file);
                // 读取输入流获取摘要（指纹字符串）
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    // Only the len bytes just read are fed in, so the final partial chunk does not
                    // hash stale buffer contents.
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // 获取md5字符串
            return bytesToHex(digest.digest());
        } else {
            return null;
        }
    }

    public static Intent openFileIntent(File file, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMimeType(file);
        Uri fileUri;
        // From Android N on, plain file URIs cannot be shared with other apps, so a FileProvider
        // content URI is used with a read grant; the authority must match a provider declared as
        // the package name plus .fileprovider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            // Before N the raw file URI is passed; setFlags replaces rather than adds, so each
            // branch sets only its own flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fileUri = Uri.fromFile(file);
        }
        intent.setDataAndType(fileUri, type);
        return intent;
    }

    /**
     * Starts whichever activity handles the Intent; startActivity throws if none can.
     */
    public static void openFile(File file, Context context) {
        context.startActivity(openFileIntent(file, context));
    }

    /**
     * Keys are lowercase extensions including the leading dot, matching what getMimeType extracts.
     */
    private static Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        //{后缀名，mime}
        MIME_TYPES.put(".3gp", "video/3gpp");
        MIME_TYPES.put(".apk", "application/vnd.android.package-archive");
        MIME_TYPES.put(".asf", "video/x-ms-asf");
        MIME_TYPES.put(".avi", "video/x-msvideo");
        MIME_TYPES.put(".bin", "application/octet-stream");
        MIME_TYPES.put(".bmp", "image/bmp");
        MIME_TYPES.put(".c", "text/plain");
        MIME_TYPES.put(".class", "application/octet-stream");
        MIME_TYPES.put(".conf", "text/plain");
        MIME_TYPES.put(".cpp", "text/plain");
        MIME_TYPES.put(".doc", "application/msword");
        MIME_TYPES.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put(".xls", "application/vnd.ms-excel");
        MIME_TYPES.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put(".exe", "application/octet-stream");
        MIME_TYPES.put(".gif", "image/gif");
        MIME_TYPES.put(".gtar", "application/x-gtar");
        MIME_TYPES.put(".gz", "application/x-gzip");
        MIME_TYPES.put(".h", "text/plain");
        MIME_TYPES.put(".htm", "text/html");
        MIME_TYPES.put(".html", "text/html");
        MIME_TYPES.put(".jar", "application/java-archive");
        MIME_TYPES.put(".java", "text/plain");
        MIME_TYPES.put(".jpeg", "image/jpeg");
        MIME_TYPES.put(".jpg", "image/jpeg");
        MIME_TYPES.put(".js", "application/x-javascript");
        MIME_TYPES.put(".log", "text/plain");
        MIME_TYPES.put(".m3u", "audio/x-mpegurl");
        MIME_TYPES.put(".m4a", "audio/mp4a-latm");
        MIME_TYPES.put(".m4b", "audio/mp4a-latm");
        MIME_TYPES.put(".m4p", "audio/mp4a-latm");
        MIME_TYPES.put(".m4u", "video/vnd.mpegurl");
        MIME_TYPES.put(".m4v", "video/x-m4v");
        MIME_TYPES.put(".mov", "video/quicktime");
        MIME_TYPES.put(".mp2", "audio/x-mpeg");
        MIME_TYPES.put(".mp3", "audio/x-mpeg");
        MIME_TYPES.put(".mp4", "video/mp4");
        MIME_TYPES.put(".mpc", "application/vnd.mpohun.certificate");
        MIME_TYPES.put(".mpe", "video/mpeg");
        MIME_TYPES.put(".mpeg", "video/mpeg");
        MIME_TYPES.put(".mpg", "video/mpeg");
        MIME_TYPES.put(".mpg4", "video/mp4");
        MIME_TYPES.put(".mpga", "audio/mpeg");
        MIME_TYPES.put(".msg", "application/vnd.ms-outlook");
        MIME_TYPES.put(".ogg", "audio/ogg");
        MIME_TYPES.put(".pdf", "application/pdf");
        MIME_TYPES.put(".png", "image/png");
        MIME_TYPES.put(".pps", "application/vnd.ms-powerpoint");
        MIME_TYPES.put(".ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put(".prop", "text/plain");
        MIME_TYPES.put(".rc", "text/plain");
        MIME_TYPES.put(".rmvb", "audio/x-pn-realaudio");
        MIME_TYPES.put(".rtf", "application/rtf");
        MIME_TYPES.put(".sh", "text/plain");
        MIME_TYPES.put(".tar", "application/x-tar");
        MIME_TYPES.put(".tgz", "application/x-compressed");
        MIME_TYPES.put(".txt", "text/plain");
        MIME_TYPES.put(".wav", "audio/x-wav");
        MIME_TYPES.put(".wma", "audio/x-ms-wma");
        MIME_TYPES.put(".wmv", "audio/x-ms-wmv");
        MIME_TYPES.put(".wps", "application/vnd.ms-works");
        MIME_TYPES.put(".xml", "text/plain");
        MIME_TYPES.put(".z", "application/x-compress");
        MIME_TYPES.put(".zip", "application/x-zip-compressed");
        MIME_TYPES.put("", "*/*");
    }

    /**
     * Looks up the text from the last dot on, lowercased, so report.PDF gives .pdf and
     * application/pdf, while archive.tar.gz only sees .gz.
     */
    private static String getMimeType(File file) {
        String type = "*/*";
        String fullName = file.getName();
        /* 取得扩展名*/
        int dotIndex = fullName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        String extName = fullName.substring(dotIndex, fullName.length()).toLowerCase();
        if (extName == "") return type;
        /* 在MIME和文件类型的匹配表中找到对应的MIME类型 */
        if (MIME_TYPES.containsKey(extName)) {
            type = MIME_TYPES.get(extName);
        }
        return type;
    }
}
