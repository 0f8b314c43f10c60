/*
 * Gates info and debug logging on a static flag that stays off until setDebug(true) is called;
 * error always logs.
 */
package com.dorlevel.util;

import android.util.Log;

/**
 * 日志，debug 开关由 config.properties 的 istestv 决定（SplashActivity 设置）。
 */
public class Logger {

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg, Exception e) {
        if (debug) {
            Log.i(tag, String.valueOf(msg), e);
        }
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        // There is no debug check here, so errors are logged even while the flag is off.
        Log.e(tag, String.valueOf(msg));
    }
}
