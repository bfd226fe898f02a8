/*
 * Wraps android.util.Log behind one static on/off switch that every logging method checks.
 * setPrintLog flips the switch and forwards the same value to LogUtils and HttpLogAdapter, so one
 * call controls all three loggers.
 */
package com.yunos.mc.utils;

import android.util.Log;

import com.de.aligame.tv.utils.LogUtils;
import com.taobao.de.aligame.http.log.HttpLogAdapter;

public final class McLog {

    /** TAG */
    private static String tag = McLog.class.getSimpleName();

    /**  是否打印log开关 */
    private static boolean printLog = true;

    /**
     *  设置打印开关
     *
     * @param openLog
     *          打印开关
     */
    public static void setPrintLog(boolean openLog) {
        printLog = openLog;
        // This line runs after the switch is updated, so turning logging off suppresses this very
        // message.
        d(tag, "set McLog Switch=" + openLog);

        LogUtils.showLog(openLog);
        HttpLogAdapter.setLog(openLog);
    }
    
    public static boolean isPrintLog() {
    	return printLog;
    }

    public static void d(String tag, String msg) {
        if (!printLog) return;
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!printLog) return;
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!printLog) return;
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        if (!printLog) return;
        Log.e(tag, msg, e);         
    }

}
