/*
 * Non-instantiable holder of UserInfoListener, which receives the user info and inherits
 * ErrorListener's callbacks.
 */
package com.de.aligame.tv.tvservice;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.ErrorListener;

public final class AccountService {
    private AccountService() {
    }

    public interface UserInfoListener extends ErrorListener {
        void onReceiveUserInfo(BaodianUserInfo userInfo);
    }
}
