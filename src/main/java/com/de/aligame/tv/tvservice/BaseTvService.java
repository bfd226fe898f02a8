/*
 * Gives subclasses a fixed payment and account API. The four pay and query methods forward to
 * consumeService, while user info and the channel id come from accountProvider. TvService fills
 * both fields from singletons in its constructors.
 */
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

    /**
     * Results come back only through the callback arguments; none of these methods returns a
     * payment outcome.
     */
    public final void payWithType(String token, ConsumeType consumeType, String userNick, ConsumeListener.ConsumeCallback consumerCallback) {
        consumeService.consume(token, consumeType, userNick, consumerCallback);
    }

    public final void payWithAmount(long amount, String token, String userNick, ConsumeListener.ChargeCallback callback) {
        consumeService.charge(amount, token, userNick, callback);
    }


    /**
     * Unlike the other pay methods, this takes an int amount with a caller-supplied orderId and
     * notifyUrl, and creates an order instead of charging a token.
     */
    public final void payWithParams(int amount, String title,String orderId,String notifyUrl,
                             ConsumeListener.OrderCallback consumerCallback) {
        consumeService.createOrder(amount, title, orderId, notifyUrl, consumerCallback);
    }


    public final void queryPayment(String token, ConsumeListener.ConsumeResultCallback consumerCallback) {
        consumeService.queryConsumeResult(token, consumerCallback);
    }

    public final void requestUserInfo(AccountService.UserInfoListener callback) {
        accountProvider.requestUserInfo(callback);
    }

    /**
     * 获取渠道id
     */
    public final String getChannelId() {
        return accountProvider.getChannelId();
    }
}
