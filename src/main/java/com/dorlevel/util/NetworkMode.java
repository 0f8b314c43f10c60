/*
 * Classifies the active network from ConnectivityManager as none, Wi-Fi or other, and reports it
 * as an int or as the netmode string.
 */
package com.dorlevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkMode {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    /**
     * A null context or a missing service both give null, which every caller treats as no network.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * @return 0 无网络，1 WIFI，2 移动网络等其他网络
     */
    public static int getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than Wi-Fi, such as mobile or ethernet, counts as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /**
     * 请求参数 netmode："wifi"、"mobile" 或 "none"
     */
    public static String getNetMode() {
        // Uses AppConstants.appContext, so this returns "none" until that field is assigned.
        switch (getNetType(AppConstants.appContext)) {
            case NET_WIFI:
                return "wifi";
            case NET_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // isAvailable can be true while the network is not connected; isNetworkConnected checks
        // the connection itself.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }
}
