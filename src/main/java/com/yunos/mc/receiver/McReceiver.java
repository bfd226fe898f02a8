/*
 * Broadcast receiver for three actions. On a connectivity change with an available network, it
 * submits the scores cached in ReportScoreCache. On the login broadcast with a true success flag,
 * it authorizes through AuthManager using the "from" package extra. On the account-deletion
 * broadcast, it logs out through AuthManager. Each branch skips its work when McConfig has no
 * global context.
 */
package com.yunos.mc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.yunos.mc.global.McConfig;
import com.yunos.mc.score.ReportScoreCache;
import com.yunos.mc.user.AuthManager;
import com.yunos.mc.utils.McLog;

public class McReceiver extends BroadcastReceiver {
	/**
	 * Both static fields are overwritten on each connectivity broadcast and hold only the latest
	 * lookup.
	 */
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo networkInfo;
	static String loginAction = "com.aliyun.xiaoyunmi.action.AYUN_LOGIN_BROADCAST";			//登陆广播
	static String deleteAccountAction = "com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT";		//登出广播

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Intents with no action are ignored before any comparison.
		if (action == null) return;
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			McLog.d("mark", "网络状态已经改变");
			if (McConfig.getGlobalContext() == null) return;
			connectivityManager = (ConnectivityManager) McConfig.getGlobalContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) return;
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				String name = networkInfo.getTypeName();
				McLog.d("mark", "当前网络名称：" + name);
                // Cached scores are flushed only when the active network reports itself available.
                ReportScoreCache.getInstance(McConfig.getGlobalContext()).submitCachedScores();
			}
			else {
				McLog.d("mark", "没有可用网络");
			}
		}
		else if (action.equals(loginAction)) {
			McLog.d("mark", "登陆成功");
			Bundle bundle = intent.getExtras();
			if ((bundle != null) && bundle.containsKey("aliyun_account_login_success")) {	//登陆或登出判定
				// The catch covers a null or non-Boolean success extra, where the cast or toString
				// throws.
				try {
					McLog.d("mark", "containsKey(aliyun_account_login_success)");
	                Boolean success = (Boolean) bundle.get("aliyun_account_login_success");
	                if (success.toString() == "true") {
	                	Bundle b = intent.getExtras();
	                	String from = b.getString("from");				//登陆调用的包名
	                	// getInt yields 0 when fromFlag is absent; the flag is only logged.
	                	int flag = b.getInt("fromFlag");				//登陆来源标记
	                	McLog.d("mark", "Login From:" + from + " fromFlag:" + flag);
	                	if (McConfig.getGlobalContext() != null) {
	                		// Authorization is keyed by the package that started the login, which
	                		// is null if the "from" extra is missing.
	                		AuthManager.getInstance(McConfig.getGlobalContext()).authorizeByPackage(from);		//根据包名授权
	                	}
	                }
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if (action.equals(deleteAccountAction)) {
			// Exceptions from logout are caught and printed so they do not escape onReceive.
			try {
            	if (McConfig.getGlobalContext() != null) {
            		AuthManager.getInstance(McConfig.getGlobalContext()).logout();		//执行登出操作
            	}
            }
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
