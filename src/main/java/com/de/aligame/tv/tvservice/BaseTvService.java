package com.de.aligame.tv.tvservice;

import com.de.aligame.tv.bz.account.AccountProvider;
import com.de.aligame.tv.bz.consume.ConsumeService;

/**
 * Every method delegates to serviceManager or paymentService. Subclasses must assign both before
 * any call, or these methods throw NullPointerException.
 */
public abstract class BaseTvService {

    protected ConsumeService serviceManager;
    protected AccountProvider paymentService;

    public final void payWithType(String consumeType, ConsumeType payBtnType, String proIds, ConsumeListener.ConsumeCallback consumerCallback) {
        serviceManager.consume(consumeType, payBtnType, proIds, consumerCallback);
    }

    public final void payWithAmount(long amount, String vCoinId, String accountId, ConsumeListener.ChargeCallback callback) {
        serviceManager.charge(amount, vCoinId, accountId, callback);
    }


    public final void payWithParams(int consumeType, String chargeTypeId,String proIds,String livcerId,
                             ConsumeListener.OrderCallback consumerCallback) {
        serviceManager.createOrder(consumeType, chargeTypeId, proIds, livcerId, consumerCallback);
    }


    public final void queryPayment(String consumeType, ConsumeListener.ConsumeResultCallback consumerCallback) {
        serviceManager.queryConsumeResult(consumeType, consumerCallback);
    }

    /**
     * This only forwards the callback to requestUserInfo; nothing is stored here.
     */
    public final void requestUserInfo(AccountService.UserInfoListener callback) {
        paymentService.requestUserInfo(callback);
    }

    /**
     * 获取appId
     */
    public final String getAppId() {
        // This is the account id from paymentService, not the appId passed to DeviceInfo.init.
        return paymentService.getAccountId();
    }
}
