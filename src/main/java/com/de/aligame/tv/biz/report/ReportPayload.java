/*
 * Builds the JSON body of a data report. The constructor fills a map with app, OS and device
 * fields, plus user fields when someone is logged in. Callers then add their own keys with
 * addParam, and toJson serializes the whole map with fastjson.
 */
package com.de.aligame.tv.biz.report;

import com.alibaba.fastjson.JSON;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.utils.DeviceInfo;
import com.yunos.mc.user.AuthManager;

import java.util.HashMap;

/**
 * 数据上报请求体
 */
public final class ReportPayload {

    private HashMap<String, Object> params = new HashMap<String, Object>();

    public ReportPayload() {
        params.put("app_id", DeviceInfo.getAppId());
        params.put("app_version", DeviceInfo.getAppVersion());
        params.put("os", DeviceInfo.getOsName());
        params.put("os_version", DeviceInfo.getOsVersion());
        // With no logged-in user, the userid and usernick keys are left out of the map entirely
        // rather than added with null values.
        BaodianUserInfo user = AuthManager.getUserInfo();
        if (user != null) {
            params.put("userid", user.getUserId());
            params.put("usernick", user.getUserNick());
        }
        params.put("utdid", DeviceInfo.getUtdid());
        params.put("sdk_version", DeviceInfo.getSdkVersion());
        params.put("device_model", DeviceInfo.getDeviceModel());
        params.put("resolution", DeviceInfo.getResolution());
        params.put("imei", DeviceInfo.getImei());
        params.put("imsi", DeviceInfo.getImsi());

    }

    /**
     * 添加私有参数
     */
    public final void addParam(String key, Object value) {
        // This is a plain HashMap put, so a key already present, including one set by the
        // constructor such as app_id, is overwritten by the new value.
        params.put(key, value);
    }

    /**
     * json字符串
     */
    public final String toJson() {
        return JSON.toJSONString(params);
    }
}
