package com.taobao.de.aligame.http.api.request;

import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * Outcome of a TopRequest, delivered on the main looper.
 */
public interface RequestListener {
    void onBusinessOK(TopRequest request, Object responseObj);

    void onBusinessError(TopRequest request, TopErrorRsp errorRsp);

    void onHttpRecvCancelled(TopRequest request);

    void onHttpRecvError(TopRequest request, Throwable t, String raw);
}
