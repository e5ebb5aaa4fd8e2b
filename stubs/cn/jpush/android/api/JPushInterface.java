/*
 * Only logs calls and keeps the last alias; no push server is ever reached, and no registration or
 * alias result is ever reported.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush's push SDK (not served): no push server behind it. It keeps what the app
 * tells it, the alias with its sequence among it, and logs it.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static String alias;
    private static int aliasSequence;

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void requestPermission(Context context) {
        Log.d(TAG, "requestPermission " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
        Log.d(TAG, "setAlias sequence=" + sequence + " alias=" + newAlias);
    }

    /** The alias last set, as a push server would have it for this device. */
    public static String getAlias() {
        return alias;
    }
}
