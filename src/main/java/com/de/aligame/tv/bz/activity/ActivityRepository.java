/*
 * Implements the activity operations as a singleton: checking whether an event still has chances,
 * fetching event info, and requesting an award. Each public method returns without notice for a
 * null listener and reports an empty event key through the listener's onError. Otherwise it wraps
 * a NetCallback in a TopCallbackAdapter for a TopBizApi call. Award requests first obtain a device
 * id from DeviceIdCache, and requestAwardIfAvailable runs a state query before the award request.
 */
package com.de.aligame.tv.bz.activity;

import android.text.TextUtils;

import com.de.aligame.topsdk.exception.BdSdkException;
import com.de.aligame.tv.api.TopBizApi;
import com.de.aligame.tv.exception.BaodianBzExceptionInfo;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.ActivityStateRsp;
import com.de.aligame.tv.models.ErrorListener;
import com.de.aligame.tv.net.NetCallback;
import com.de.aligame.tv.net.TopCallbackAdapter;
import com.de.aligame.tv.tvservice.ActivityService;

public final class ActivityRepository implements ActivityManager {

    private DeviceIdCache deviceIdCache;

    private static ActivityRepository instance;

    public static synchronized ActivityRepository getInstance() {
        if (instance == null) {
            instance = new ActivityRepository();
        }
        return instance;
    }

    ActivityRepository() {
        // Passing a null callback means nothing is notified, but an uncached lookup still runs in
        // the background and fills DeviceIdCache's static id, so later award requests can get it
        // at once.
        deviceIdCache = DeviceIdCache.fetchDeviceId(null);
    }

    @Override
    public void queryState(final String eventKey, final ActivityService.StateListener listener) {
        if (listener == null) {
            return;
        }
        // A true result means the key was empty and the listener has already received the error,
        // so no request is sent.
        if (validateEventKey(eventKey, listener)) {
            return;
        }
        NetCallback callback = new NetCallback() {
            @Override
            public void onSuccess(Object response) {
                if (listener != null) {
                    // The cast assumes the success response is an ActivityStateRsp; its model's
                    // result becomes the boolean that onStateResult receives.
                    ActivityStateRsp stateRsp = (ActivityStateRsp) response;
                    listener.onStateResult(stateRsp.getModel().getResult());
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }

            @Override
            public void onAuthExpired() {
                listener.onAuthExpire();
            }
        };
        // The state check is sent as the security-token request for this event key.
        TopBizApi.getInstance().applySecurityToken(eventKey, new TopCallbackAdapter(callback));
    }

    @Override
    public void queryInfo(final String eventKey, final ActivityService.InfoListener listener) {
        if (listener == null) {
            return;
        }
        if (validateEventKey(eventKey, listener)) {
            return;
        }
        NetCallback callback = new NetCallback() {
            @Override
            public void onSuccess(Object response) {
                if (listener != null) {
                    // The success response is cast to ActivityInfoModel and handed to the listener
                    // as is.
                    listener.onInfoResult((ActivityInfoModel) response);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }

            @Override
            public void onAuthExpired() {
                listener.onAuthExpire();
            }
        };
        TopBizApi.getInstance().queryEventInfo(eventKey, new TopCallbackAdapter(callback));
    }

    @Override
    public void requestAward(final String eventKey, final String securityToken,
                        final String channel, final String market, final String behaviorKey,
                        final ActivityService.AwardListener callback) {
        if (callback == null) {
            return;
        }
        if (validateEventKey(eventKey, callback)) {
            return;
        }

        if (deviceIdCache == null) {
            deviceIdCache = new DeviceIdCache();
        }
        // The lucky-draw call waits for a device id. fetchDeviceId hands the id, or null, to an
        // AwardRequestCallback that holds all the request parameters. Depending on whether the id
        // was cached, this can happen on the calling thread or on a background thread.
        DeviceIdCache.fetchDeviceId(new AwardRequestCallback(this, callback,
                eventKey, securityToken, channel, market, behaviorKey));
    }

    @Override
    public void requestAwardIfAvailable(final String eventKey, final String securityToken,
                        final String channel, final String market, final String behaviorKey,
                        final ActivityService.AwardListener callback) {
        if (callback == null) {
            return;
        }
        if (validateEventKey(eventKey, callback)) {
            return;
        }

        // When the state result is false, no award is requested and the callback receives nothing.
        // Auth-expiry and errors from the state query are passed on to the award callback.
        queryState(eventKey, new ActivityService.StateListener(){
            @Override
            public void onStateResult(boolean hasTimes) {
                if (hasTimes) {
                    ActivityRepository.this.requestAward(eventKey, securityToken, channel, market, behaviorKey, callback);
                }
            }
            @Override
            public void onAuthExpire() {
                callback.onAuthExpire();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * @return true表示参数无效
     */
    private static boolean validateEventKey(String eventKey, ErrorListener errorListener) {
        // An empty or null key creates a BdSdkException with the no-event-key code, and the
        // exception is caught at once. Its code and message go to the listener, and true is
        // returned. For example, a key of "" results in one onError call and a return value of
        // true, and the caller then stops.
        BdSdkException exception = null;
        try {
            if (TextUtils.isEmpty(eventKey)) {
                exception = new BdSdkException(BaodianBzExceptionInfo.BE_GET_LOTTERY_NO_EVENT_KEY.getCode(),
                        BaodianBzExceptionInfo.BE_GET_LOTTERY_NO_EVENT_KEY.toString());
                throw exception;
            }
        } catch (BdSdkException e) {
            errorListener.onError(e.getErrorCode(), e.getErrorMsg());
            return true;
        }
        return false;
    }
}
