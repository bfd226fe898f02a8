/*
 * Listens for the outcome of a data-report request and acts only on a business error, whose error
 * code is logged when debug logging is on. Success, cancellation and HTTP failures are dropped
 * silently, so a failed report never reaches the caller.
 */
package com.de.aligame.tv.biz.report;

import com.de.aligame.tv.utils.LogUtils;
import com.taobao.de.aligame.http.api.request.RequestListener;
import com.taobao.de.aligame.http.api.request.TopRequest;
import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * 数据上报回调
 */
public final class ReportCallback implements RequestListener {
    @Override
    public final void onBusinessOK(TopRequest request, Object obj) {
    }

    @Override
    public final void onBusinessError(TopRequest request, TopErrorRsp errorRsp) {
        if (LogUtils.DEBUG) {
            LogUtils.d("report error = " + errorRsp.getRspErrCode());
        }
    }

    @Override
    public final void onHttpRecvCancelled(TopRequest request) {
    }

    @Override
    public final void onHttpRecvError(TopRequest request, Throwable throwable, String content) {
    }
}
