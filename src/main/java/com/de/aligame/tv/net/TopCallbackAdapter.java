/*
 * Turns each outcome of a TOP request into exactly one NetCallback call. Business errors and
 * network failures become onFailure. A successful response is first checked for an embedded error,
 * and an expired-auth error becomes onAuthExpired.
 */
package com.de.aligame.tv.net;

import com.de.aligame.topsdk.exception.BdSdkException;
import com.de.aligame.topsdk.exception.TopAuthExpairException;
import com.de.aligame.topsdk.models.BaodianRspBase;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.taobao.de.aligame.http.api.request.RequestListener;
import com.taobao.de.aligame.http.api.request.TopRequest;

/**
 * Adapts RequestListener events to a NetCallback. If the callback is null, every event is ignored.
 */
public final class TopCallbackAdapter implements RequestListener {
    private NetCallback callback;

    public TopCallbackAdapter(NetCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onBusinessError(TopRequest request, TopErrorRsp topErrorRsp) {
        if (callback != null) {
            callback.onFailure(topErrorRsp.getRspErrCode(), topErrorRsp.getRspErrMsg());
        }
    }

    @Override
    public final void onBusinessOK(TopRequest request, Object object) {
        if (callback != null) {
            try {
                // The object must be a BaodianRspBase, or the cast throws a ClassCastException
                // that is not caught here. checkRspException throws when the response carries an
                // error, so onSuccess runs only when it returns normally.
                BaodianRspBase.checkRspException((BaodianRspBase) object);
                callback.onSuccess(object);
            } catch (TopAuthExpairException e) {
                callback.onAuthExpired();
            } catch (BdSdkException e) {
                // Any other SDK error is passed on with its own code and message.
                callback.onFailure(e.getErrorCode(), e.getErrorMsg());
            }
        }
    }

    @Override
    public final void onHttpRecvCancelled(TopRequest request) {
        if (callback != null) {
            // Cancellation reports the same network-exception code and message as a receive error,
            // so a callback cannot tell the two apart.
            callback.onFailure(NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getCode(), NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getMsg());
        }
    }

    @Override
    public final void onHttpRecvError(TopRequest request, Throwable error, String message) {
        if (callback != null) {
            callback.onFailure(NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getCode(), NetResponseCode.TOP_RSP_NETWORK_EXCEPTION.getMsg());
        }
    }
}
