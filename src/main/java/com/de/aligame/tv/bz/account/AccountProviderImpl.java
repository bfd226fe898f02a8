/*
 * Implements the account contract as a lazily created singleton. The channel is read straight from
 * device info, and user info comes from a deposit query whose NetCallback is wrapped in a
 * TopCallbackAdapter. A successful response that is a ChargeAndUserInfo is converted to
 * BaodianUserInfo before it reaches the listener, while failures and expired authorization are
 * passed on with their original code and message.
 */
package com.de.aligame.tv.bz.account;

import com.de.aligame.tv.api.TopBizApi;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.ChargeAndUserInfo;
import com.de.aligame.tv.net.NetCallback;
import com.de.aligame.tv.net.TopCallbackAdapter;
import com.de.aligame.tv.tvservice.AccountService;
import com.de.aligame.tv.utils.DeviceInfo;

public final class AccountProviderImpl implements AccountProvider {

    private static AccountProviderImpl instance;

    /**
     * Synchronized so that concurrent first calls share one instance; the package-private
     * constructor still lets code in this package create others.
     */
    public static synchronized AccountProviderImpl getInstance() {
        if (instance == null) {
            instance = new AccountProviderImpl();
        }
        return instance;
    }

    AccountProviderImpl() {
    }

    @Override
    public String getChannelId() {
        return DeviceInfo.getChannel();
    }

    @Override
    public void requestUserInfo(final AccountService.UserInfoListener callback) {
        NetCallback userInfoCallback = new NetCallback() {
            @Override
            public void onSuccess(Object response) {
                // A response of any other type is dropped, and the listener then hears nothing for
                // this request.
                if (callback != null && response instanceof ChargeAndUserInfo) {
                    callback.onReceiveUserInfo(
                            BaodianUserInfo.buildBdUserInfo((ChargeAndUserInfo)response));
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onAuthExpired() {
                if (callback != null) {
                    callback.onAuthExpire();
                }
            }
        };
        TopBizApi.getInstance().queryDeposit(new TopCallbackAdapter(userInfoCallback));
    }

}
