/*
 * Wraps an AccountClient connection to the account service and tracks whether the configured app
 * key is authorized. Building the instance starts the bind, and onEvent later receives the binder;
 * once accountInfo is set, the service counts as bound and syncAuthorized refreshes the
 * authorization status. Results of authorize requests arrive in onAuthorizeEnd, which stores the
 * auth code as BaodianApi's access token, sets authorized and notifies the static auth listener.
 * isAuthorized2 turns the asynchronous status query into a call that blocks for up to 5 seconds on
 * lock. The listeners and initPending are static, so they survive when getInstance replaces an
 * unbound instance.
 */
package com.yunos.mc.user;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.tvservice.AccountService;
import com.de.aligame.tv.utils.LogUtils;
import com.yunos.account.client.AccountClient;
import com.yunos.account.client.StatusMessages;
import com.yunos.account.callback.IAccountInformation;
import com.yunos.account.services.TrackableServiceConnection;
import com.yunos.mc.BaodianApi;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.global.McConfig;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;
import com.yunos.tv.baodian.utils.TvAnalytics;

/**
 * Serves as its own AuthorizeCallback for authorize requests and as the connection listener passed
 * to accountClient.init.
 */
public class AuthManager implements AccountClient.AuthorizeCallback, TrackableServiceConnection.ConnectionListener {
	public static String TAG = AuthManager.class.getSimpleName();

	AccountClient accountClient = null;

	// 帐号服务用户信息
	private IAccountInformation accountInfo = null;

	// 授权结果监听器
	private static McUser.IAuthListener authListener = null;

	/**
	 * Filled by fetchUserInfo on success and cleared by destroy; the static getUserInfo reads it
	 * back.
	 */
	private BaodianUserInfo userInfo = null;

	/**
	 * Written from callback threads by isAuthorized2, syncAuthorized, setAuthorized and
	 * UserinfoAuthCallback; isAuthorized2 returns whatever value it holds when its wait ends.
	 */
	boolean authorized = false;

	/**
	 * Becomes false only after the first successful connection, so onInitFinish fires at most
	 * once, and init errors are reported only before that point.
	 */
	private static boolean initPending = true;

	private static MagicCenter.IInitListener initListener = null;

	/**
	 * Builds a new instance both when none exists and when the current one has no bound service,
	 * so each call made while unbound constructs another AuthManager and calls accountClient.init
	 * again.
	 */
	public static AuthManager getInstance(Context cxt) {
		if (instance == null || !isReady()) {
			synchronized (AuthManager.class) {
				if (instance == null || !isReady()) {
					instance = null;
					instance = new AuthManager(cxt);
				}
			}
		}

		return instance;
	}

	/**
	 * Returns -1 without querying when unbound, after starting a bind; McUser.isLogin treats a
	 * returned 200 as logged in.
	 */
	public final int getLoginState() {
		int mState = -1;

		if (!isServiceBound()) {
			accountClient.bindService();
			return mState;
		}

		LogUtils.v("Orin", "start login state =========");
		mState = accountClient.getLoginState();
		LogUtils.v("Orin",
				"end login state =========" + mState);
		return mState;
	}

	/**
	 * The query callback sets resultSignal and notifies lock, and the caller waits at most 5000 ms
	 * only if no signal has arrived yet. A true answer from the service becomes false when
	 * BaodianApi holds no access token.
	 */
	public final boolean isAuthorized2(final String appKey) {
		if (!isServiceBound()) {
			// 服务初始化失败
			accountClient.bindService();
			return false;
		}

		// Cleared before the query and checked under lock, so a callback that fires before the
		// wait begins is still seen, and the wait is skipped.
		resultSignal = null;
		accountClient.queryAuthorized(appKey, new AccountClient.AuthorizeCallback() {
			@Override
			public void onAuthorizeResult(boolean authroized) {
				McLog.d(TAG, "The app(" + appKey + ")<---->Account: authroize status:" + authroized);

				synchronized (lock) {
					resultSignal = new Object();
					if (BaodianApi.getAccessToken() == null) {
						McLog.d(TAG, "BaodianApi's token param is null.");
						authorized = false;
					} else {
						authorized = authroized;
					}
					lock.notifyAll();
				}
			}

			@Override
			public void onAuthorizeEnd(int statusCode, String authCode, Bundle bundle) {
			}
		});
		
		synchronized (lock) {
			if (resultSignal == null) {
				try {
					long start = System.currentTimeMillis();
					McLog.d(TAG, "wait 5000 ms.");
					lock.wait(5000);
					long end = System.currentTimeMillis();
					McLog.d(TAG, "wait finish. time=" + (end - start));
				} catch (InterruptedException e) {
					// An interrupt only logs, and the current value of authorized is returned.
					e.printStackTrace();
				}
			}
		}

		return authorized;
	}
	
	/**
	 * For host package P, the name P requests authorization with fromFlag -9998. The name
	 * "authorize:P" reuses the flag saved by the last authorize call. Any other name, including
	 * null, only re-syncs the status.
	 */
	public final void authorizeByPackage(String packageName) {
		if (packageName != null && packageName.equals(McConfig.getGlobalContext().getPackageName())) {
			String appKey = McConfig.getAppKey();
			McConfig.getAppSecret();
			authorizeFromAccount(appKey, -9998);
		} else if (packageName != null && packageName.equals("authorize:" + McConfig.getGlobalContext().getPackageName())) {
			String appKey = McConfig.getAppKey();
			McConfig.getAppSecret();
			authorizeFromAccount(appKey, authFlag);
		} else {
			String appKey = McConfig.getAppKey();
			McConfig.getAppSecret();
			syncAuthorized(appKey);
		}
	}
	
	/**
	 * Non-blocking: stores the service's answer, and when the app is authorized but holds no
	 * token, requests authorization with fromFlag -9999; that result then lands in onAuthorizeEnd.
	 */
	private void syncAuthorized(final String appKey) {
		if (!isServiceBound()) {
			McLog.d(TAG, "AccoutnService was not bound.");
		} else {
			McLog.d(TAG, "syncIsAuthroized");
			accountClient.queryAuthorized(appKey, new AccountClient.AuthorizeCallback() {
				@Override
				public void onAuthorizeResult(boolean authroized) {
					McLog.d(TAG, "syncIsAuthroized: The app(" + appKey + ")<---->Account: authroize status:" + authroized);

					authorized = authroized;
					if (authorized) {
						if (BaodianApi.getAccessToken() == null) {
							McConfig.getAppSecret();
							authorizeFromAccount(appKey, -9999);
						}
					}
				}

				@Override
				public void onAuthorizeEnd(int statusCode, String authCode, Bundle bundle) {
					McLog.d(TAG, "isAuthorized(). onAuthorizeEnd:" + statusCode);
				}
			});
		}
	}

	/**
	 * Bound means onEvent has stored an interface from a status-1 event and no later event has
	 * cleared it.
	 */
	private boolean isServiceBound() {
		if (accountInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isReady() {

		if (instance != null) {
			return instance.isServiceBound();
		}

		return false;
	}

	/**
	 * Holds -1 until authorize is first called.
	 */
	private int authFlag = -1;

	/**
	 * 该函数从帐号服务进行第三方帐号授权。
	 */
	public final void authorize(String appKey, int fromFlag) {
		authFlag = fromFlag;
		authorizeFromAccount(appKey, fromFlag);
	}
	
	/**
	 * Does nothing when unbound. The flag travels in the request bundle under "fromFlag" and is
	 * read back in onAuthorizeEnd.
	 */
	private void authorizeFromAccount(String appKey, int fromFlag) {
		if (accountInfo != null) {
			Bundle bundle = null;
			try {
				bundle = new Bundle();
				bundle.putInt("fromFlag", fromFlag);
				McLog.d(TAG, "Authorize from account service.. from:" + fromFlag);
				accountClient.authorize(appKey, bundle, this);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setAuthListener(McUser.IAuthListener listener) {
		AuthManager.authListener = listener;
	}

	public static String getAccessToken() {
		return BaodianApi.getAccessToken();
	}

	public static BaodianUserInfo getUserInfo() {
		if (instance != null) {
			return instance.userInfo;
		}

		return null;
	}

	/**
	 * Server error codes are mapped through ServerErrorMap, and expiry becomes
	 * INT_ERROR_AUTH_EXPIRED. On success, userInfo is cached before the listener sees it, and the
	 * info is then passed to analytics.
	 */
	public final void fetchUserInfo(final IGetUserinfoListener listener) {
		BaodianApi.getInstance()
		          .requestUserInfo(new AccountService.UserInfoListener() {
			@Override
			public void onError(String errCode, String errMsg) {
				McLog.d(TAG, "errCode:" + errCode + " errMsg:" + errMsg);

				if (listener != null) {
					listener.onError(McConstants.ServerErrorMap.mapServerError(errCode));
				}

			}

			@Override
			public void onAuthExpire() {
				if (listener != null) {
					listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED);
				}
			}

			@Override
			public void onReceiveUserInfo(BaodianUserInfo info) {
				userInfo = info;
				if (listener != null) {
					listener.onSuccess(userInfo);
				}

				TvAnalytics.updateUserAccount(info.getUserNick(), info.getUserAuthCode());
			}
		});
	}

	private void setAuthorized(boolean isAuthroized) {
		McLog.d(TAG, "setAuthroized:" + isAuthroized);
		
		this.authorized = isAuthroized;
	}

	public static void setInitListener(MagicCenter.IInitListener listener) {
		AuthManager.initListener = listener;
	}

	public interface IGetUserinfoListener {
		public void onSuccess(BaodianUserInfo userInfo);

		public void onError(int errCode);
	}

	/**
	 * The new instance is not ready until onEvent delivers the binder.
	 */
	private AuthManager(Context cxt) {
		accountClient = AccountClient.getInstance();
		accountClient.init(cxt, this);
	}

	/**
	 * Clears the shared token as well as the flag; the cached userInfo is kept.
	 */
	public final void logout() {
		setAuthorized(false);
		BaodianApi.setAccessToken(null);
	}

	/**
	 * Static listeners and initPending are left as they are, so a later instance that connects
	 * does not call onInitFinish again.
	 */
	public static void destroy() {
		if (AuthManager.instance != null) {
			AuthManager.instance.logout();
			if (instance.accountClient != null) {
				AccountClient.release();
			}
			AuthManager.instance.userInfo = null;
			AuthManager.instance.lock = null;
			AuthManager.instance = null;
		}
	}
	
	private static AuthManager instance = null;

	/**
	 * 帐号服务响应事件
	 */
	@Override
	public final void onEvent(IBinder binder, int status) {
		// Status 1 stores the interface and reports init finish once. Statuses 2 and 3 clear the
		// interface and report a bind error while init is pending. Status 4 clears it without
		// reporting. Any other status changes nothing.
		McLog.d(TAG, "binder::" + binder + ",status::" + status);

		if (status == 1) {
			accountInfo = IAccountInformation.Stub.asInterface(binder);
			McLog.d(TAG, "onInitFinish. mInitListener=" + initListener);
			accountClient.setAccountInformation(accountInfo);

			// initPending stays true after a bind error, so a later successful connection still
			// reports onInitFinish.
			if (initPending) {
				if (initListener != null) {
					initListener.onInitFinish();
				}

				initPending = false;
			}

		} else if (status == 4) {
			accountInfo = null;
		} else if (status == 2) {
			accountInfo = null;
			accountClient.setAccountInformation(null);
			if (initPending && initListener != null) {
				initListener.onInitError(AliBaseError.INT_ERROR_BIND_ACCOUNT_SERVICE);
			}
		} else if (status == 3) {
			accountInfo = null;
			accountClient.setAccountInformation(null);
			if (initPending && initListener != null) {
				initListener.onInitError(AliBaseError.INT_ERROR_BIND_ACCOUNT_SERVICE);
			}
		}

		// 判断apk的授权状态
		if (null != accountInfo) {
			// Runs after every event that leaves the service bound, so each connection re-syncs
			// authorization.
			LogUtils.w(TAG, "start authrozied when service connected");
			String appKey = McConfig.getAppKey();
			McConfig.getAppSecret();
			syncAuthorized(appKey);
		}
	}

	/**
	 * Left empty; results of this class's requests are handled in onAuthorizeEnd.
	 */
	@Override
	public void onAuthorizeResult(boolean authroized) {

	}

	/**
	 * Used only by isAuthorized2 as its wait/notify handshake.
	 */
	Object resultSignal = null;
	Object lock = new Object();

	/**
	 * On success, fromFlag defaults to -9999 when there is no bundle, and auth-success analytics
	 * is sent only when a listener is set. Any other code clears the analytics order id and passes
	 * the mapped code to onError. sendLoginSuccess runs in both cases.
	 */
	@Override
	public void onAuthorizeEnd(int statusCode, String authCode, Bundle bundle) {
		McLog.d(TAG, "onAuthorizeEnd. statusCode:" + statusCode + " bundle:" + bundle);
		// -1001 表示授权成功
		if (statusCode == -1001) {
			int fromFlag = -9999;
			if (bundle != null) {
				// Bundle.getInt returns 0 if the key is absent.
				fromFlag = bundle.getInt("fromFlag");
				McLog.d(TAG ,"Authorized from:" + fromFlag);
			}
			
			BaodianApi.setAccessToken(authCode);
			setAuthorized(true);

			if (authListener != null) {
				authListener.onAuthSucess(fromFlag);
				TvAnalytics.sendAuthSuccess();
			}
		} else {
			TvAnalytics.clearOrderId();
			if (authListener != null) {
				authListener.onError(McConstants.ErrorCodeMap.mapErrorCode(statusCode), StatusMessages.getMessage(statusCode));
			}
		}

		TvAnalytics.sendLoginSuccess();
	}
}
