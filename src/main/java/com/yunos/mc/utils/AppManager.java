/*
 * Answers questions about launcher apps, running processes and available services through
 * Android's PackageManager and ActivityManager. getInstance stores the given Context in a static
 * field that isAppInstalled and isProcessRunning read, so getInstance must run before either of
 * them; otherwise appContext is still null. isAppInstalled rebuilds the launcher list on every
 * call and compares package names. isServiceAvailable uses the Context passed to it and needs no
 * prior setup.
 */
package com.yunos.mc.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * APP Manager
 */
public class AppManager {
	/**
	 * This field is set only by the constructor, so it keeps the Context from the first
	 * getInstance call; later calls with another Context do not replace it.
	 */
	private static Context appContext = null;

	private static AppManager instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager(context);
                }
            }
        }
        return instance;
    }
	private AppManager(Context ctx){
		appContext =  ctx;
	}

    /**
    * 获取当前Android系统中已经安装应用程序列表
    *
    * @return List 已经安装程序列表
    */
    private static List<SkyAppInfo> getLauncherApps() {
        List<SkyAppInfo> apps = new ArrayList<SkyAppInfo>();
        PackageManager mPackageManager = appContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Only activities that answer MAIN with the LAUNCHER category are returned, so an
        // installed package without a launcher entry is not listed and isAppInstalled reports
        // false for it.
        List<ResolveInfo> mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);
        // The list is sorted by display label; isAppInstalled does not depend on this order.
        Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(mPackageManager));
        for (int i = 0; i < mAllApps.size(); i++) {
            SkyAppInfo skyapp = new SkyAppInfo();
            skyapp.appName = mAllApps.get(i).loadLabel(
                    appContext.getPackageManager()).toString();
            skyapp.packageName = mAllApps.get(i).activityInfo.packageName;
            skyapp.activityName = mAllApps.get(i).activityInfo.name;
            // If the package info lookup fails, versionName and versionCode keep their defaults
            // ("" and 0) and the app is still added to the list.
            try {
                PackageInfo pi = appContext.getPackageManager()
                        .getPackageInfo(mAllApps.get(i).activityInfo.packageName, 0);

                skyapp.versionName = pi.versionName;
                skyapp.versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            apps.add(skyapp);
        }
        return apps;
    }

    /**
    * 判断程序是否已经安装
    *
    * @param appInfo the appInfo
    * @return boolean the boolean
    */
    public static boolean isAppInstalled(SkyAppInfo appInfo) {
        // The method rebuilds and sorts the whole launcher list on each call and returns at the
        // first package-name match. A null appInfo.packageName throws NullPointerException from
        // equals.
        List<SkyAppInfo> apps = getLauncherApps();
        for (SkyAppInfo app : apps) {
            if (appInfo.packageName.equals(app.packageName))
                return true;
        }
        return false;
    }

   /**
    * 判断进程是否已经运行
    *
    * @param targ the target
    * @return boolean the boolean
    */
    public static boolean isProcessRunning(String targ) {
        // This reads appContext, which getInstance must already have set.
        ActivityManager mActivityManager = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator(); iterator.hasNext();) {
            ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
            // The comparison is an exact match on the full process name, so a secondary process
            // such as "pkg:remote" matches only that exact string.
            if(procInfo.processName.equals(targ)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某应用程序是否提供了所指定了服务
     *
     * @param context the context
     * @param packgName the packgName
     * @param serviceName the serviceName
     * @return boolean the boolean
     */
    public static boolean isServiceAvailable(Context context, String packgName, String serviceName) {
        PackageManager pm = context.getPackageManager();
        Intent servIntt = new Intent();
        // This sets an explicit component, so the query resolves only if that package declares a
        // service with exactly this class name.
        servIntt.setClassName(packgName, serviceName);

        List<ResolveInfo> resolveInfos = pm.queryIntentServices(servIntt, 0);
        // Any resolved entry counts as available; an empty list means the service is not declared
        // or the package is absent.
        if(resolveInfos.size() > 0) {
            return true;
        }
        return false;
    }
}
