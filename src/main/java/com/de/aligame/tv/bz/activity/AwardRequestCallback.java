/*
 * Carries the parameters of one award request until a device id is available, then makes the
 * lucky-draw call. DeviceIdCache calls onDeviceId once, with either an id or null. An empty or
 * null id is turned into the unique-id error and reported through onError. A present id is sent to
 * luckyDraw together with the event key, security token, channel, market and behavior key, and the
 * network outcome is mapped back onto the AwardListener.
 */
package com.de.aligame.tv.bz.activity;

import android.text.TextUtils;

import com.de.aligame.topsdk.exception.BdSdkException;
import com.de.aligame.tv.api.TopBizApi;
import com.de.aligame.tv.exception.BaodianBzExceptionInfo;
import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.net.NetCallback;
import com.de.aligame.tv.net.TopCallbackAdapter;
import com.de.aligame.tv.tvservice.ActivityService;
import com.de.aligame.tv.utils.LogUtils;

final class AwardRequestCallback implements DeviceIdCache.DeviceIdCallback {
    final ActivityService.AwardListener callback;
    final String eventKey;
    final String securityToken;
    final String channel;
    final String market;
    final String behaviorKey;
    final ActivityRepository repository;

    AwardRequestCallback(ActivityRepository repository, ActivityService.AwardListener callback, String eventKey, String securityToken, String channel, String market, String behaviorKey) {
        this.repository = repository;
        this.callback = callback;
        this.eventKey = eventKey;
        this.securityToken = securityToken;
        this.channel = channel;
        this.market = market;
        this.behaviorKey = behaviorKey;
    }

    @Override
    public void onDeviceId(final String deviceId) {
        BdSdkException exception = null;
        try {
            // Throwing here jumps straight to the catch, which reports the BE_UNIQUE_ID_ERR code
            // and text to the listener, so no network call is made.
            if (TextUtils.isEmpty(deviceId)) {
                exception = new BdSdkException(BaodianBzExceptionInfo.BE_UNIQUE_ID_ERR.getCode(),
                        BaodianBzExceptionInfo.BE_UNIQUE_ID_ERR.toString());
                throw exception;
            }

            if (!TextUtils.isEmpty(deviceId)) {
                NetCallback rawCallback = new NetCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (callback != null) {
                            // The cast assumes the draw's success response is an ActivityAwardRsp;
                            // its getRsp value goes to onAwardResult unchanged.
                            ActivityAwardRsp rspObj = (ActivityAwardRsp) response;
                            callback.onAwardResult(rspObj.getRsp());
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
                        callback.onAuthExpire();
                    }
                };
                TopCallbackAdapter callbackAdapter = new TopCallbackAdapter(rawCallback);
                LogUtils.v("machine id = " + deviceId);
                // This runs on whichever thread delivered the id: the caller's thread when the id
                // was already in memory, or otherwise DeviceIdCache's background thread.
                TopBizApi.getInstance().luckyDraw(eventKey, deviceId, securityToken, channel, market, behaviorKey, callbackAdapter);
            }
        } catch (BdSdkException e) {
            callback.onError(e.getErrorCode(), e.getErrorMsg());
        }
    }
}
