/*
 * Sends one report event. report wraps the scene type, action key, action value and timestamp in a
 * ReportPayload alongside the device and user fields. It then hands the JSON to TopBizApi under
 * the OSTV business type, together with the caller's listener. A lazily created shared instance is
 * reached through getInstance.
 */
package com.de.aligame.tv.biz.report;

import com.de.aligame.tv.api.TopBizApi;
import com.taobao.de.aligame.http.api.request.RequestListener;

/**
 * 数据上报发送器
 */
public final class ReportSender implements Reporter {

    private static ReportSender instance;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * an instance.
     */
    public static synchronized ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    ReportSender() {
    }

    @Override
    public final void report(String sceneType, String actionKey, Object actionValue, long timeStamp, RequestListener listener) {
        ReportPayload reportPayload = new ReportPayload();
        reportPayload.addParam("scene_type", sceneType);
        reportPayload.addParam("action_key", actionKey);
        reportPayload.addParam("action_value", actionValue);
        reportPayload.addParam("log_time", timeStamp);
        //开始请求上报
        TopBizApi.getInstance().reportData(ReportConstant.ReportType.BIZ_TYPE_OSTV, reportPayload.toJson(), listener);
    }
}
