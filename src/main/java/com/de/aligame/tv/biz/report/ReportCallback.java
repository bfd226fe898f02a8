package com.de.aligame.tv.biz.report;

import com.de.aligame.tv.utils.LogUtils;
import com.taobao.de.aligame.http.client.request.HttpRequest;
import com.taobao.de.aligame.http.client.request.HttpRequestListener;
import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * 数据上报回调
 */
public final class ReportCallback implements HttpRequestListener {
    /**
     * Success, cancellation and HTTP errors are ignored. Reports are never retried from here.
     */
    @Override
    public final void onBusinessOK(HttpRequest service, Object obj) {
    }

    @Override
    public final void onBusinessError(HttpRequest service, TopErrorRsp errorRsp) {
        // Business errors are only logged, and only when LogUtils.DEBUG is on.
        if (LogUtils.DEBUG) {
            LogUtils.d("report error = " + errorRsp.getRspErrCode());
        }
    }

    @Override
    public final void onHttpRecvCancelled(HttpRequest service) {
    }

    @Override
    public final void onHttpRecvError(HttpRequest service, Throwable throwable, String content) {
    }
}
