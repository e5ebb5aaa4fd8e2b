/*
 * Answers whether the device has a connected active network, returning false when the connectivity
 * service or an active network is absent.
 */
package com.renvanix.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 检查当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) return false;

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return false;
        }
        // An active network can exist while still connecting, so isConnected makes the final
        // decision.
        return networkInfo.isConnected();
    }


}
