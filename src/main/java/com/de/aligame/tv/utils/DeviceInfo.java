/*
 * Collects app, OS and device attributes into static fields once, in init. It serves them through
 * static getters and through buildParams, which adds a user nick and serializes the set as a JSON
 * string. The state is static and shared, so each init call overwrites the values for every
 * reader. Before init, the string fields hold their initial values and both screen sides are 0.
 */
package com.de.aligame.tv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数收集类，以下参数在tvservice初始化的时候赋值，为静态变量
 */
public final class DeviceInfo {

    public static int shortSide = 0;//屏幕短边
    public static int longSide = 0;//屏幕长边
    private static String appId = "";
    private static String channel = "";
    private static String appVersion = "";
    private static String osName;
    private static String osVersion;
    private static String utdid;
    protected static String sdkVersion;
    private static String deviceModel;
    private static String resolution;
    private static String imsi;
    private static String imei;
    private static String packageName = "";
    private static Context appContext;

    public static void init(Context context, String appId, String sdkVersion) {

        DeviceInfo.appId = appId;
        // getCloudUuid returns an empty string instead of throwing when the CloudUUID class or
        // method cannot be reached by reflection.
        utdid = getCloudUuid();
        // ApkChannelReader caches the channel, so a later init with another context keeps the
        // first channel.
        channel = ApkChannelReader.getChannel(context);
        appContext = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(metrics);
                // Using min and max makes the values independent of orientation: 1080 by 1920 or
                // 1920 by 1080 both give shortSide 1080 and longSide 1920.
                shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
                longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service (null) or no phone-state permission leaves the ids empty.
        try {
            imei = telephonyManager.getDeviceId();
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty or unread ids are replaced by fixed values, so getImei and getImsi return
        // non-empty strings after init.
        if (TextUtils.isEmpty(imei)) {
            imei = "123451234567890";
        }
        if (TextUtils.isEmpty(imsi)) {
            imsi = "123456789012345";
        }

        // 版本信息
        PackageManager pm;
        PackageInfo packageinfo;
        // Reset before the lookup so that a failed lookup leaves empty strings rather than values
        // from an earlier init.
        appVersion = "";
        packageName = "";
        try {
            packageName = context.getPackageName();
            pm = context.getPackageManager();
            packageinfo = pm.getPackageInfo(packageName, 0);
            appVersion = packageinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        osName = "tvos";
        osVersion = Build.VERSION.RELEASE;
        DeviceInfo.sdkVersion = sdkVersion;
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        // The long side comes first, as in "1920x1080". If no display is available, the previous
        // sides are kept, or "0x0" if none were ever read.
        resolution = longSide + "x" + shortSide;
    }

    /**
     * Reads the static fields as init left them; usernick is the only per-call value. imei, imsi
     * and packageName are not included.
     */
    public static String buildParams(String usernick) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("app_id", DeviceInfo.appId);
        params.put("app_version", DeviceInfo.appVersion);
        params.put("channel", DeviceInfo.channel);
        params.put("os", DeviceInfo.osName);
        params.put("os_version", DeviceInfo.osVersion);
        params.put("usernick", usernick);
        params.put("utdid", DeviceInfo.utdid);
        params.put("sdk_version", DeviceInfo.sdkVersion);
        params.put("device_model", DeviceInfo.deviceModel);
        params.put("resolution", DeviceInfo.resolution);

        return JSON.toJSONString(params);
    }

    private static String getCloudUuid() {
        try {
            Class<?> clazz = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID");
            Method getCloudUUID = clazz.getMethod("getCloudUUID");
            return (String) getCloudUUID.invoke(null);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getOsName() {
        return osName;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getUtdid() {
        return utdid;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static String getResolution() {
        return resolution;
    }

    public static String getImei() {
        return imei;
    }

    public static String getImsi() {
        return imsi;
    }
}
