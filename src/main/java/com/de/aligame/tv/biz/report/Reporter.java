/*
 * One report: scene, action key and value, a timestamp, and a listener for the gateway's outcome.
 */
package com.de.aligame.tv.biz.report;

import com.taobao.de.aligame.http.api.request.RequestListener;

/**
 * 数据上报
 */
public interface Reporter {
    void report(String sceneType, String actionKey, Object actionValue, long timeStamp, RequestListener listener);
}
