/*
 * Wraps android.util.Log behind a single switch: the one-argument forms use the "BaodianSdk" tag,
 * while w and e take only an explicit tag.
 */
package com.de.aligame.tv.utils;

import android.util.Log;

/**
 * SDK log, printed only while DEBUG is on (McLog.setPrintLog switches it).
 */
public final class LogUtils {
    private static final String TAG = "BaodianSdk";
    /**
     * Read on every call, so a change through showLog or direct assignment takes effect from the
     * next log line.
     */
    public static boolean DEBUG = false;

    private LogUtils() {
    }

    public static void showLog(boolean on) {
        DEBUG = on;
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
