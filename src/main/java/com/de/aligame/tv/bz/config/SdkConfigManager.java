/*
 * Keeps SDK configuration fetched from the backend in a lazily created singleton. fetchConfig
 * sends a config query with two empty arguments. On a valid response it stores the model in
 * configModel and logs it as JSON. Failures and expired authorization are ignored and leave the
 * earlier model in place. isEnabled returns false whatever config has been fetched.
 */
package com.de.aligame.tv.bz.config;

import com.alibaba.fastjson.JSON;
import com.de.aligame.tv.api.TopBizApi;
import com.de.aligame.tv.models.SdkConfigRsp;
import com.de.aligame.tv.net.NetCallback;
import com.de.aligame.tv.net.TopCallbackAdapter;
import com.de.aligame.tv.utils.LogUtils;

public class SdkConfigManager {
    public static boolean isEnabled() {
        return false;
    }

    /**
     * Double-checked locking; it depends on instance being volatile, so other threads never see a
     * partly built object.
     */
    public static SdkConfigManager getInstance() {
        if (instance == null) {
            synchronized (SdkConfigManager.class) {
                if (instance == null) {
                    instance = new SdkConfigManager();
                }
            }
        }
        return instance;
    }

    private static volatile SdkConfigManager instance;
    private SdkConfigRsp.SdkConfigModel configModel;

    private SdkConfigManager() {
    }

    public final void fetchConfig() {
        NetCallback configCallback = new NetCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast assumes the success response is an SdkConfigRsp; invalid data leaves
                // configModel unchanged.
                SdkConfigRsp rsp = (SdkConfigRsp) response;
                if (rsp.isDataValid()) {
                    configModel = rsp.getConfigRsp().getConfitModel();
                    LogUtils.v("Kian", JSON.toJSONString(configModel));
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {

            }

            @Override
            public void onAuthExpired() {

            }
        };
        TopBizApi.getInstance().querySdkConfig("", "", new TopCallbackAdapter(configCallback));
    }

}
