/*
 * Bridges lottery requests from McLottery to the activity calls on BaodianApi's TvService,
 * adapting each callback to the SDK listener interfaces. Every request goes through
 * BaodianApi.getInstance first, so BaodianApi.init must have run; otherwise an
 * IllegalArgumentException is thrown before anything is sent. Server error strings become SDK
 * codes through ServerErrorMap. An expired authorization always becomes INT_ERROR_AUTH_EXPIRED
 * with its standard message. A null listener silently drops every result.
 */
package com.yunos.mc.lottery;

import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.tvservice.ActivityService;
import com.yunos.mc.BaodianApi;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;

import java.util.ArrayList;

public class LotteryService {
    static String TAG = LotteryService.class.getSimpleName();
    static LotteryService instance = null;

    /**
     * Double-checked locking gives one shared instance; the class holds no per-request state, so
     * all callers can use it.
     */
    public static LotteryService getInstance() {
        if (instance == null) {
            synchronized (LotteryService.class) {
                if (instance == null) {
                    instance = new LotteryService();
                }
            }
        }

        return instance;
    }


    // 检查抽奖权限接口
    public final void checkLotteryPermission(String orderId, final McLottery.IAllowLotteryListener listener) {
        // The server's permission flag is forwarded unchanged.
        BaodianApi.getInstance().loginWithCallback(orderId, new ActivityService.StateListener() {
            @Override
            public void onStateResult(boolean isAllow) {
                if (listener != null) {
                    listener.onResult(isAllow);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (listener != null) {
                    // The SDK message replaces the server's msg in this method only. For example,
                    // "isv.award-useup" becomes -2105 with AliBaseError.getErrMsg(-2105), and an
                    // unrecognised code becomes INT_ERROR_UNKNOWN with its message.
                    int sdkError = McConstants.ServerErrorMap.mapServerError(code);
                    listener.onError(sdkError, AliBaseError.getErrMsg(sdkError));
                }
            }

            @Override
            public void onAuthExpire() {
                if (listener != null) {
                    listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_AUTH_EXPIRED));
                }
            }
        });
    }

    // 获取抽奖配置信息接口
    public final void getActivitiesInfo(final String activitiesId, final McLottery.IReceiveActivitesListener listener) {
        // The callback results go to the listener as they arrive.
        BaodianApi.getInstance().fetchWithCallback(activitiesId, new ActivityService.InfoListener() {

            @Override
            public void onInfoResult(ActivityInfoModel info) {
                // Logging happens only when a listener is present. A null info skips the activity
                // logging but is still passed to onResult.
                if (listener != null) {
                    McLog.d(TAG, "info=" + info);
                    if (info != null) {
                        ArrayList activities = info.obtainActivities();
                        McLog.d(TAG, "activities=" + activities);
                        if (activities != null) {
                            McLog.d(TAG, "acitvities size=" + activities.size());
                        }
                    }
                    listener.onResult(info);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (listener != null) {
                    // Unlike checkLotteryPermission, this passes the server's own msg alongside
                    // the mapped code.
                    listener.onError(McConstants.ServerErrorMap.mapServerError(code), msg);
                }
            }

            @Override
            public void onAuthExpire() {
                if (listener != null) {
                    listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_AUTH_EXPIRED));
                }
            }
        });
    }

    // 获取奖品信息接口
    public final void getLotteryResult(String orderId, String activitiesId, final McLottery.IReceiveAwardResultListener listener) {
        // Only orderId and activitiesId come from the caller; the two "OSTV" arguments are fixed
        // literals.
        BaodianApi.getInstance().requestWithParams(orderId, activitiesId, "OSTV", "OSTV", new ActivityService.AwardListener() {
            @Override
            public void onAwardResult(ActivityAwardRsp.ActivityAwardModel award) {
                if (listener != null) {
                    listener.onResult(award);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    // For example, "isv.invalid-limit-overflow" arrives as -2104 with the server's
                    // errorMsg, and an unrecognised code arrives as INT_ERROR_UNKNOWN.
                    listener.onError(McConstants.ServerErrorMap.mapServerError(errorCode), errorMsg);
                }
            }

            @Override
            public void onAuthExpire() {
                if (listener != null) {
                    listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_AUTH_EXPIRED));
                }
            }
        });
    }

    // 获取奖品信息接口
    public final void getLotteryResultWithPermission(String activitiesId, String codes, String productId, final McLottery.IReceiveAwardResultListener listener) {
        // Takes activitiesId, codes and productId from the caller, with the same two fixed "OSTV"
        // literals as getLotteryResult; no orderId is involved here.
        BaodianApi.getInstance().requestWithExtra(activitiesId, codes, "OSTV",
                "OSTV", productId, new ActivityService.AwardListener() {
                    @Override
                    public void onAwardResult(ActivityAwardRsp.ActivityAwardModel award) {
                        if (listener != null) {
                            listener.onResult(award);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onError(McConstants.ServerErrorMap.mapServerError(errorCode),
                                    errorMsg);
                        }

                    }

                    @Override
                    public void onAuthExpire() {
                        if (listener != null) {
                            listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED,
                                    AliBaseError.getErrMsg(AliBaseError.INT_ERROR_AUTH_EXPIRED));
                        }
                    }
        });
    }
}
