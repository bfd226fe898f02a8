package com.taobao.de.aligame.http.log;

import android.util.Log;

/**
 * Logging of the gateway traffic, off unless setLog(true).
 */
public final class HttpLogAdapter {
    private static final String TAG = "HttpManager";
    private static boolean log = false;

    public static void setLog(boolean on) {
        log = on;
    }

    public static void d(String msg) {
        if (log) {
            Log.d(TAG, msg);
        }
    }
}
