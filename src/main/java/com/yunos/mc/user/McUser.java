/*
 * Provides a static entry point to AuthManager. init creates the McUser singleton, whose
 * constructor obtains the AuthManager, and most calls throw UnInitException if init has not run.
 * Authorization checks go through isAuthorized2, so isAuth, checkAuthWithLogin,
 * checkAuthWithoutLogin, getUserInfo and launchProfile can block the calling thread for up to 5
 * seconds. loginAuth sends the authorize request from a new thread, and its result reaches the
 * listener stored statically in AuthManager.
 */
package com.yunos.mc.user;

import android.content.Intent;

import com.yunos.mc.MagicCenter;
import com.yunos.mc.exception.UnInitException;
import com.yunos.mc.global.McConfig;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.AppManager;
import com.yunos.mc.utils.McLog;
import com.yunos.mc.utils.SkyAppInfo;

public class McUser {
	
	static String TAG = McUser.class.getSimpleName();
	
	private static McUser instance = null;
	
	
	
	
	/**
	 * Static, so it is replaced each time init builds a new McUser.
	 */
	static AuthManager authManager = null;
	
	// 授权结果监听器
	IAuthListener authListener = null;
	
	public interface IAuthListener {
		/**
		 * 成功授权
		 */
		void onAuthSucess(int fromFlag);

		/**
		 * 授权失败回调
		 */
		void onError(int errorCode, String reason);
	}
	
	/**
	 * Rebuilds whenever the account service is unbound, and each rebuild may also recreate the
	 * AuthManager.
	 */
	public static McUser init() {
		if (instance == null || !AuthManager.isReady()) {
			synchronized (McUser.class) {
				if (instance == null || !AuthManager.isReady()) {
					instance = new McUser();
				}
			}
		}
		
		return instance;
	}
	
	private McUser() {
		authManager = AuthManager.getInstance(McConfig.getGlobalContext());
	}
	
	public static void setInitListener(MagicCenter.IInitListener listener) {
		AuthManager.setInitListener(listener);
	}
	
	/**
	 * 此方法用于检测session是否合法，如果session非法，将唤起授权界面。<br>
	 * @return session合法返回true，否则返回false。
	 */
	public static boolean checkAuthWithLogin() {
		return checkAuthWithLogin(0);
	}
	
	/**
	 * 此方法用于检测session是否合法，如果session非法，将唤起授权界面。<br>
	 * @return session合法返回true，否则返回false。
	 */
	public static boolean checkAuthWithLogin(int fromFlag) {
		// Returns false right after starting the login thread; the outcome arrives later through
		// the auth listener.
		if (!isAuth()) {
			loginAuth(fromFlag);
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 此方法用于检测session是否合法，不会唤起授权界面。<br>
	 * 适合用在需要访问用户信息而又不想触发授权界面的功能。如获取用户昵称、头像等。<br>
	 * @return session合法返回true，否则返回false。
	 */
	public static boolean checkAuthWithoutLogin() {
		return isAuth();
	}

	/**
	 * 主动触发授权。
	 */
	public static void loginAuth() {
		loginAuth(0);
	}
	
	public static void loginAuth(int fromFlag) {
		checkInited();
		
		// LoginProcess is an inner class, so it is created through instance.
		new Thread(instance.new LoginProcess(fromFlag)).start();
	}
	
	/**
	 * Returns false on timeout, when unbound, or when no access token is held.
	 */
	public static boolean isAuth() {
		checkInited();
		
		String appKey = McConfig.getAppKey();
		McConfig.getAppSecret();
		return authManager.isAuthorized2(appKey);
	}
	
	/**
	 * 该函数用于获取当前登录的用户信息。
	 * @param listener 将在获取信息完毕后进行回调。
	 */
	public static void getUserInfo(AuthManager.IGetUserinfoListener listener) {
		// isAuth performs the init check, so an uninitialized call throws before the listener is
		// used.
		if (!isAuth()) {
			if (listener != null) {
				listener.onError(AliBaseError.INT_ERROR_UNAUTHORIZED);
			}
			return;
		}
		
		authManager.fetchUserInfo(listener);
	}
	
	public static int getLoginState() {
		checkInited();
		
		return authManager.getLoginState();
	}
	
	public static boolean isLogin() {
		// Any other state, including -1 for an unbound service, counts as not logged in.
		if (getLoginState() == 200) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 该函数返回此 SDK 实例初始化状态的结果。
	 * @return 已初始化返回true，否则返回false。
	 */
	public static boolean isInited() {
		// Stricter than checkInited, because it also requires a bound account service.
		McLog.d("init", "mUser:" + instance + " isAccountReady:" + AuthManager.isReady());
		if (instance != null && AuthManager.isReady()) {
			return true;
		} else {
			return false;
		}
	}
	
	private static void checkInited() {
		if (instance == null) {
			throw new UnInitException(McUser.class);
		}
	}
	
	public static void setAuthListener(IAuthListener listener) {
		AuthManager.setAuthListener(listener);
	}

	/**
	 * Calls a static method through the field, so it works even while authManager is null.
	 */
	public static String getAccessToken() {
		return authManager.getAccessToken();
	}
	
	/**
	 * 该函数用于释放此 SDK 用户模块所申请的资源。
	 */
	public static void unInit() {
		// Throws if init has not run.
		checkInited();
		McLog.d("init","McUser unInit.");
		AuthManager.destroy();
		instance = null;
	}
	
	/**
	 * 唤起游戏个人中心；未授权时发起授权并返回。
	 */
	public static void launchProfile() {
		// May block, and may start login and return early.
		if(!checkAuthWithLogin()){
			return;
		}
		
		SkyAppInfo appInfo = new SkyAppInfo();
		appInfo.packageName = "com.yunos.tv.gameusercenter";
		if(!AppManager.isAppInstalled(appInfo)){
			McLog.d(TAG, appInfo.packageName+" not exsit.");
			return;
		}
		
		Intent it = new Intent();
		it.setAction("com.yunos.tv.action.usercenter");
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        McConfig.getGlobalContext().startActivity(it);
	}
	
	/**
	 * 唤起帐号中心
	 */
	public static void showAccountSetting() {
		// Needs no init, but returns without starting anything when no global context is set.
		Intent it = new Intent();
		it.setClassName("com.yunos.account", "com.yunos.account.AccountLoginIndex");
		it.putExtra("game", true);

		// 强制登录
		it.putExtra("force_login", true);

		if (null == McConfig.getGlobalContext())
			return;

		it.putExtra("from", McConfig.getGlobalContext().getPackageName());
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		McConfig.getGlobalContext().startActivity(it);
	}
	
	private class LoginProcess implements Runnable {
		int flag = 0;
		public LoginProcess(int _flag) {
			flag = _flag;
		}

		@Override
		public void run() {
			String appKey = McConfig.getAppKey();
			McConfig.getAppSecret();
			authManager.authorize(appKey, flag);
		}
	}
}
