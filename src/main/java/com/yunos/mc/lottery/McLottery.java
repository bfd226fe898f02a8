/*
 * Public lottery facade, obtained as a singleton through init. Each of its four request methods
 * first checks McUser.checkAuthWithoutLogin. If that fails, it reports INT_ERROR_UNAUTHORIZED with
 * its message to the listener. Otherwise it hands the call to LotteryService, which reaches the
 * server through BaodianApi. The nested listener interfaces receive either a result or an SDK
 * error code with a message.
 */
package com.yunos.mc.lottery;

import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AliBaseError;

/**
 * 抽奖接口
 *
 */
public class McLottery {
    private static McLottery instance = null;

    /**
     * Double-checked locking, so McSDK's constructor and McSDK.getService(LOTTERY) both end up
     * with this same object.
     */
    public static McLottery init() {
        if (instance == null) {
            synchronized (McLottery.class) {
                if (instance == null) {
                    instance = new McLottery();
                }
            }
        }

        return instance;
    }

    /**
     * @deprecated 请使用{@link #getLotteryResultWithPermission}
     * @param orderId
     *            订单号
     */
    @Deprecated
    public void checkLotteryPermisson(String orderId, final IAllowLotteryListener listener) {
        // On a failed check the method returns before LotteryService is reached, so no server
        // request is made; a null listener then hears nothing at all.
        boolean isAuth = McUser.checkAuthWithoutLogin();
        if (!isAuth) {
            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_UNAUTHORIZED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_UNAUTHORIZED));
            }
            return;
        }
        LotteryService.getInstance().checkLotteryPermission(orderId, listener);
    }

    /**
     * 用于获得相关活动的配置信息
     * @param activitiesId
     *            抽奖id
     * @param listener
     */
    public void getActivitesInfo(String activitiesId, IReceiveActivitesListener listener) {
        // Same gate as the other requests; without authorization the activity configuration is
        // never fetched.
        boolean isAuth = McUser.checkAuthWithoutLogin();
        if (!isAuth) {
            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_UNAUTHORIZED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_UNAUTHORIZED));
            }
            return;
        }
        LotteryService.getInstance().getActivitiesInfo(activitiesId, listener);
    }

    /**
     * 获取抽奖结果,接口已经标注为 Deprecated
     *
     * @deprecated 请使用{@link #getLotteryResultWithPermission}
     * @param orderId
     *            订单号
     * @param activitiesId
     *            抽奖id
     * @param listener
     */
    @Deprecated
    public void getLotteryResult(String orderId, String activitiesId, IReceiveAwardResultListener listener) {
        // Passes orderId and activitiesId unchanged once authorization succeeds.
        boolean isAuth = McUser.checkAuthWithoutLogin();
        if (!isAuth) {
            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_UNAUTHORIZED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_UNAUTHORIZED));
            }
            return;
        }
        LotteryService.getInstance().getLotteryResult(orderId, activitiesId, listener);
    }

    /**
     * 获取抽奖结果
     *
     * @param activitiesId 抽奖活动ID
     * @param codes 抽奖码
     * @param listener
     */
    public void getLotteryResultWithPermission(String activitiesId, String codes, String productId, IReceiveAwardResultListener listener) {
        // Once authorization succeeds, activitiesId, codes and productId go to LotteryService
        // unchanged, and every outcome arrives through the listener.
        boolean isAuth = McUser.checkAuthWithoutLogin();
        if (!isAuth) {
            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_UNAUTHORIZED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_UNAUTHORIZED));
            }
            return;
        }
        LotteryService.getInstance().getLotteryResultWithPermission(activitiesId, codes, productId, listener);
    }

    /**
     * onResult carries the server's permission flag. onError gets INT_ERROR_UNAUTHORIZED,
     * INT_ERROR_AUTH_EXPIRED or a ServerErrorMap code, each with the SDK message for that code.
     */
    public interface IAllowLotteryListener {
        public void onResult(boolean isAllow);

        /**
         * 授权抽奖错误回调接口
         *
         * @param errorCode 错误码，
         * @param msg 错误信息
         */
        public void onError(int errorCode, String msg);
    }

    /**
     * onResult may receive a null info. onError carries either the server's msg with a mapped code
     * or an SDK message for the authorization errors.
     */
    public interface IReceiveActivitesListener {
        public void onResult(ActivityInfoModel info);

        /**
         * 返回抽奖ID相关配置信息的错误回调接口
         * @param errorCode 错误码
         * @param msg 错误信息
         */
        public void onError(int errorCode, String msg);
    }

    /**
     * Shared by both award requests; onResult receives the server's award model as is.
     */
    public interface IReceiveAwardResultListener {
        public void onResult(ActivityAwardRsp.ActivityAwardModel award);

        /**
         * 抽奖接口错误回调接口
         * @param errorCode 错误码
         * @param msg 错误信息
         */
        public void onError(int errorCode, String msg);
    }
}
