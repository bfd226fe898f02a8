/*
 * Carries out consume-coin orders on top of TopBizApi, turning each gateway reply into calls on
 * the caller's ConsumeListener callback. Each method wraps a NetCallback in a TopCallbackAdapter,
 * which splits the result into success, failure and expired-authorization paths. The success path
 * casts or converts the raw response object into the model the callback expects. createOrder
 * obtains a consume token, which charge, consume and queryConsumeResult each take. consume also
 * reports each outcome through PaymentReporter before notifying the callback.
 */
package com.de.aligame.tv.bz.consume;

import android.text.TextUtils;
import android.util.Log;

import com.de.aligame.tv.api.TopBizApi;
import com.de.aligame.tv.models.BaodianConsumeResultRsp;
import com.de.aligame.tv.models.ChargeAndConsume;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.TokenBean;
import com.de.aligame.tv.net.NetCallback;
import com.de.aligame.tv.net.TopCallbackAdapter;
import com.de.aligame.tv.tvservice.ConsumeListener;
import com.de.aligame.tv.tvservice.ConsumeType;
import com.de.aligame.tv.utils.DeviceInfo;
import com.de.aligame.tv.utils.PaymentReporter;
import com.yunos.mc.global.McConfig;

import java.util.TreeMap;

public class ConsumeServiceImpl implements ConsumeService {

    static String TAG = ConsumeServiceImpl.class.getSimpleName();

    private static ConsumeServiceImpl instance;

    public static synchronized ConsumeServiceImpl getInstance() {
        if (instance == null) {
            instance = new ConsumeServiceImpl();
        }
        return instance;
    }

    /**
     * Package-private, so outside code goes through getInstance, though classes in this package
     * can still create more instances.
     */
    ConsumeServiceImpl() {
    }

    @Override
    public final void createOrder(int amount, String title, String orderId,
                            String callbackUrl, final ConsumeListener.OrderCallback callback) {

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("app_order_id", orderId);
        params.put("amount", String.valueOf(amount));
        params.put("title", title);
        // A null or empty callback URL is sent as an empty notify_url rather than being omitted.
        callbackUrl = TextUtils.isEmpty(callbackUrl) ? "" : callbackUrl;
        params.put("notify_url", callbackUrl);
        params.put("sdk_ver", DeviceInfo.getSdkVersion());
        // The sub app key wins when non-empty; otherwise the device's app id is sent as
        // cp_app_key.
        params.put("cp_app_key",
                TextUtils.isEmpty(McConfig.getSubAppKey()) ? DeviceInfo.getAppId()
                        : McConfig.getSubAppKey());
        // Goes through fetchConsumeToken, which does not need a user session.
        TopBizApi.getInstance().fetchConsumeToken(params, new TopCallbackAdapter(new NetCallback() {
            @Override
            public void onSuccess(Object rspObj) {
                Log.d(TAG, "onResponseOK");
                if (callback != null) {
                    // TokenBean.buildFromObj turns the raw response into the token handed to the
                    // caller.
                    callback.onReceiveConsumeToken(TokenBean.buildFromObj(rspObj));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "onResponseError");
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onAuthExpired() {
                Log.d(TAG, "onAuthExpire");
                if (callback != null) {
                    callback.onAuthExpire();
                }
            }
        }));
    }

    /**
     * Goes through chargeToConsume, which needs a session; without one, the invalid-session error
     * reaches the adapter and nothing is sent. The reply is cast to ChargeAndConsume, so a
     * response of any other type fails with ClassCastException inside onSuccess.
     */
    @Override
    public final void charge(long amount, String token, String userNick,
                       final ConsumeListener.ChargeCallback callback) {
        // userNick is wrapped by DeviceInfo.buildParams and sent as other_msg.
        TopBizApi.getInstance().chargeToConsume(amount, token, DeviceInfo
                .buildParams(userNick), new TopCallbackAdapter(new NetCallback() {
            @Override
            public void onSuccess(Object rspData) {
                if (callback != null) {
                    callback.onSuccess((ChargeAndConsume) rspData);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onAuthExpired() {
                if (callback != null) {
                    callback.onAuthExpire();
                }
            }
        }));
    }

    @Override
    public final void consume(String token, final ConsumeType consumeType,
                        String userNick, final ConsumeListener.ConsumeCallback callback) {
        // consumeType must not be null, because its value is read before the request is built.
        TopBizApi.getInstance().consumeCoins(token, consumeType.getValue(),
                DeviceInfo.buildParams(userNick), new TopCallbackAdapter(new NetCallback() {

                    @Override
                    public void onSuccess(Object rspData) {
                        if (callback != null) {
                            // Reporting sits inside try, so a missing order body or a reporter
                            // failure never stops onSuccess.
                            try {
                                ConsumeResponse crRsp = (ConsumeResponse) rspData;
                                ConsumeResponse.CoinConsumeOrder order = crRsp.getRespBody()
                                        .getCoinConsumeOrder();
                                // On success, the order amount and credit amount from the response
                                // body are reported with the flag set to true.
                                PaymentReporter.reportPayment(consumeType, order.getAmount(),
                                        order.getCredit_amount(), true);
                            } catch (Exception ingore) {
                            }
                            callback.onSuccess((ConsumeResponse) rspData);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (callback != null) {
                            try {
                                // On failure, the amounts come from the consume token itself,
                                // since no order body came back. Parsing errors are swallowed here
                                // as in the success path.
                                TokenBean tokenBean = new TokenBean(token);
                                PaymentReporter.reportPayment(consumeType, tokenBean.getConsumeQuantity(),
                                        tokenBean.getLoan(), false);
                            } catch (Exception ignore) {
                            }
                            callback.onError(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onAuthExpired() {
                        if (callback != null) {
                            callback.onAuthExpire();
                        }
                    }
                }));
    }

    /**
     * Unlike the other methods, the callback is used without a null check, so callers must pass
     * one.
     */
    @Override
    public final void queryConsumeResult(String token,
                                   final ConsumeListener.ConsumeResultCallback callback) {
        TopBizApi.getInstance().queryConsumeResult(token, new TopCallbackAdapter(new NetCallback() {
            @Override
            public void onSuccess(Object rspData) {
                callback.onSuccess((BaodianConsumeResultRsp) rspData);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onAuthExpired() {
                callback.onAuthExpire();
            }
        }));
    }

}
