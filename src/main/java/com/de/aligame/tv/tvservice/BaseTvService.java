package com.de.aligame.tv.tvservice;

import com.de.aligame.tv.bz.account.AccountProvider;
import com.de.aligame.tv.bz.consume.ConsumeService;

/**
 * Every method delegates to consumeService or accountProvider. Subclasses must assign both before
 * any call, or these methods throw NullPointerException.
 */
public abstract class BaseTvService {

    protected ConsumeService consumeService;
    protected AccountProvider accountProvider;

    public final void payWithType(String consumeType, ConsumeType payBtnType, String proIds, ConsumeListener.ConsumeCallback consumerCallback) {
        consumeService.consume(consumeType, payBtnType, proIds, consumerCallback);
    }

    public final void payWithAmount(long amount, String vCoinId, String accountId, ConsumeListener.ChargeCallback callback) {
        consumeService.charge(amount, vCoinId, accountId, callback);
    }


    public final void payWithParams(int consumeType, String chargeTypeId,String proIds,String livcerId,
                             ConsumeListener.OrderCallback consumerCallback) {
        consumeService.createOrder(consumeType, chargeTypeId, proIds, livcerId, consumerCallback);
    }


    public final void queryPayment(String consumeType, ConsumeListener.ConsumeResultCallback consumerCallback) {
        consumeService.queryConsumeResult(consumeType, consumerCallback);
    }

    /**
     * This only forwards the callback to requestUserInfo; nothing is stored here.
     */
    public final void requestUserInfo(AccountService.UserInfoListener callback) {
        accountProvider.requestUserInfo(callback);
    }

    /**
     * 获取appId
     */
    public final String getAppId() {
        // This is the account id from accountProvider, not the appId passed to DeviceInfo.init.
        return accountProvider.getAccountId();
    }
}
