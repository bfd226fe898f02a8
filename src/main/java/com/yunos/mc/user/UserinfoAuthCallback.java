/*
 * Chains authorization into a user-info fetch. A successful result marks the manager authorized
 * and stores the auth code as BaodianApi's token before fetchUserInfo runs, so the request carries
 * the new token.
 */
package com.yunos.mc.user;

import android.os.Bundle;

import com.yunos.account.client.AccountClient;
import com.yunos.mc.BaodianApi;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.utils.McLog;

class UserinfoAuthCallback implements AccountClient.AuthorizeCallback {
	AuthManager manager;
	AuthManager.IGetUserinfoListener listener;

	@Override
	public void onAuthorizeResult(boolean arg0) {

	}

	@Override
	public void onAuthorizeEnd(int statusCode, String authCode, Bundle bundle) {
		// Other codes reach the listener's onError. The manager and listener fields must be set
		// beforehand.
		McLog.d(AuthManager.TAG, "getUserinfoWithAuth(). onAuthorizeEnd:" + statusCode);
		// -1001 表示授权成功
		if (statusCode == -1001) {

			manager.authorized = true;
			BaodianApi.setAccessToken(authCode);
			// Runs even when listener is null, so the info is still fetched and cached.
			manager.fetchUserInfo(listener);
		} else if (listener != null) {
			listener.onError(McConstants.ErrorCodeMap.mapErrorCode(statusCode));
		}
	}
}
