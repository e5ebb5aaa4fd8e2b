package com.renvanix.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述   配置工具类
 */
public class PrefsUtils {
    /**
     * This stays null until init is called. Calling putString or getString before that throws
     * NullPointerException.
     */
    private static SharedPreferences sharedPreferences;


    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putString(String k, String v) {
        // apply writes to disk in the background. The new value is readable at once from memory.
        sharedPreferences.edit().putString(k, v).apply();
    }

    public static String getString(String k) {
        return sharedPreferences.getString(k, "");
    }

}
