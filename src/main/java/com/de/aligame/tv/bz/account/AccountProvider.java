/*
 * Contract for reading the device channel and asking for the account's user info through a
 * listener.
 */
package com.de.aligame.tv.bz.account;

import com.de.aligame.tv.tvservice.AccountService;

/**
 * 账号信息的获取
 */
public interface AccountProvider {

    String getChannelId();

    void requestUserInfo(AccountService.UserInfoListener callback);
}
