/*
 * Reports payment-flow events to the UT analytics SDK under the tracker named os_tv_game_sdk.
 * initAnalytics must run first: it binds the shared UTAnalytics instance to the application,
 * channel, app key and secret, and SDK version, turns off automatic page tracking and sends a
 * game-ext hit. Every custom hit goes through sendCustomHit, which merges in the common OS, serial
 * and SDK-version properties and sends only when the tracker exists. An order id stays a
 * tracker-wide global property from sendLogin until clearOrderId.
 */
package com.yunos.tv.baodian.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.de.aligame.tv.utils.DeviceInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.yunos.mc.MagicCenter;

import java.util.HashMap;
import java.util.Map;

public final class TvAnalytics
{
  static String pageName = "TV_Game_Page";
  private static String trackerName = "os_tv_game_sdk";
  private static long pageStartTime = 0L;

  public static void initAnalytics(Context context, String appKey, String appSecret)
  {
    UTAnalytics.getInstance().setContext(context);
    // The cast throws ClassCastException if the application context is not an Application.
    UTAnalytics.getInstance().setAppApplicationInstance((Application)context.getApplicationContext());
    UTAnalytics.getInstance().setChannel(DeviceInfo.getChannel());
    UTAnalytics.getInstance().setRequestAuthentication(new UTBaseRequestAuthentication(appKey, appSecret));
    UTAnalytics.getInstance().setAppVersion(MagicCenter.getSdkVersion());
    // Page hits are sent by hand through sendPageHit, so automatic tracking is turned off here.
    UTPageHitHelper.getInstance().turnOffAutoPageTrack();

    sendCustomHit("game-ext", getCommonProperties());
  }

  public static void markPageStart()
  {
    // Must be called before sendPageHit. Otherwise pageStartTime is still 0, and the reported
    // duration equals the current epoch time in milliseconds.
    pageStartTime = System.currentTimeMillis();
  }

  public static void sendPageHit()
  {
    long pageDuration = System.currentTimeMillis() - pageStartTime;
    UTHitBuilders.UTPageHitBuilder pageHitBuilder = new UTHitBuilders.UTPageHitBuilder(pageName);
    // The page is reported as its own referrer, because only one page name is used.
    pageHitBuilder.setReferPage(pageName).setDurationOnPage(pageDuration);

    UTTracker tracker;
    if ((tracker = getTracker()) != null)
      tracker.send(pageHitBuilder.build());
  }

  public static void updateUserAccount(String userNick, String userId)
  {
    UTAnalytics.getInstance().updateUserAccount(userNick, userId);
  }

  @SuppressLint({"NewApi"})
  public static Map<String, String> getCommonProperties()
  {
    Map properties = new HashMap();
    properties.put("ext-os", "TVBox");
    properties.put("ext-sn", Build.SERIAL);
    properties.put("ext-sdkver", MagicCenter.getSdkVersion());
    return properties;
  }

  private static void sendCustomHit(String eventId, Map<String, String> properties)
  {
    sendCustomHit(eventId, properties, getTracker());
  }

  private static void sendCustomHit(String eventId, Map<String, String> properties, UTTracker tracker)
  {
    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
    // A null map is replaced by the common properties. A caller's map is changed in place, and
    // common keys overwrite any caller keys with the same name.
    if (properties == null)
      properties = getCommonProperties();
    else {
      properties.putAll(getCommonProperties());
    }

    builder.setProperties(properties);

    // If no tracker is registered under trackerName, the hit is dropped without any error.
    if (tracker != null)
      tracker.send(builder.build());
  }

  public static UTTracker getTracker()
  {
    return UTAnalytics.getInstance().getTracker(trackerName);
  }

  public static void sendOrderInfo(Context context, boolean isLogin)
  {
    Map properties = new HashMap();
    properties.put("from_apk", context.getPackageName());
    properties.put("from_app", getAppName(context));
    properties.put("is_login", isLogin ? "1" : "0");
    sendCustomHit("Order_Info", properties);
  }

  public static void sendLogin(String orderId)
  {
    UTTracker tracker = getTracker();
    // The order id stays attached to every later hit from this tracker until clearOrderId removes
    // it.
    tracker.setGlobalProperty("order_id_old", orderId);
    sendCustomHit("Login", null, tracker);
  }

  public static void sendLoginSuccess() {
    sendCustomHit("login_succ", null, getTracker());
  }

  public static void clearOrderId() {
    getTracker().removeGlobalProperty("order_id_old");
  }

  public static void sendAuthSuccess() {
    sendCustomHit("auth_succ", null, getTracker());
  }

  public static void sendPayTypeInfo(String orderId, String payType, String balance) {
    // Matching ignores case. Balance, Alipay, Loan and SnSCoin map to codes 1001, 1002, 1003 and
    // 1004, and any other pay type sends nothing.
    if ("Alipay".equalsIgnoreCase(payType))
      sendAlipayTypeInfo(orderId, "1002", balance);
    else if ("Balance".equalsIgnoreCase(payType))
      sendAlipayTypeInfo(orderId, "1001", balance);
    else if ("Loan".equalsIgnoreCase(payType))
      sendAlipayTypeInfo(orderId, "1003", balance);
    else if ("SnSCoin".equalsIgnoreCase(payType))
      sendAlipayTypeInfo(orderId, "1004", balance);
  }

  private static void sendAlipayTypeInfo(String orderId, String typeCode, String accountBalance) {
    Map properties = new HashMap();
    properties.put("order_id", orderId);
    properties.put("type_code", typeCode);
    properties.put("account_balance", accountBalance);
    sendCustomHit("Alipay_Type_Info", properties);
  }

  public static void sendSeeProtocol(String orderId)
  {
    Map properties = new HashMap();
    properties.put("order_id", orderId);
    sendCustomHit("See_Protocol", properties);
  }

  public static void sendSecurityLockExpose()
  {
    sendCustomHit("Security_Lock_expose", null);
  }

  public static void sendSecurityLockClick()
  {
    sendCustomHit("Security_Lock_click", null);
  }

  public static void sendSecurityLockOpen(String userId, int result)
  {
    Map properties = new HashMap();
    properties.put("user_id", userId);
    properties.put("result", result + "");
    sendCustomHit("Is_Security_Lock_Open", properties);
  }

  public static void sendSecurityLockSuccess()
  {
    sendCustomHit("Security_Lock_succ", null);
  }

  public static void sendSecurityLockResult(int result) {
    Map properties = new HashMap();
    properties.put("result", result + "");
    sendCustomHit("Is_Security_Lock_Succ", properties);
  }

  public static void sendAlipayExpose(Context context, String orderId, String exposureType)
  {
    Map properties = new HashMap();
    properties.put("from_apk", context.getPackageName());
    properties.put("from_app", getAppName(context));
    properties.put("order_id", orderId);
    properties.put("expose_code", exposureType);
    sendCustomHit("alipay_expose", properties, getTracker());
    // The hit is sent first so that it still carries order_id_old; only then is that global
    // property removed.
    clearOrderId();
  }

  public static void sendQrCodeScan(Context context, String orderId)
  {
    Map properties = new HashMap();
    properties.put("from_apk", context.getPackageName());
    properties.put("from_app", getAppName(context));
    properties.put("order_id", orderId);
    sendCustomHit("QrCode", properties);
  }

  /**
   * Returns the launcher label of the context's package. It returns UnknowAppname when the package
   * name is empty, when the package is not found, or when getPackageInfo returns null.
   */
  private static String getAppName(Context context)
  {
    String pkgName = context.getPackageName();
    if (!TextUtils.isEmpty(pkgName)) {
      try {
        PackageInfo pkgInfo = context.getPackageManager()
                                     .getPackageInfo(pkgName, 0);
        if (pkgInfo != null) {
          return context.getPackageManager()
                        .getApplicationLabel(pkgInfo.applicationInfo).toString();
        }

        return "UnknowAppname";
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        return "UnknowAppname";
      }
    }
    return "UnknowAppname";
  }
}
