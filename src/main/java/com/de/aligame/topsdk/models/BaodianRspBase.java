/*
 * fastjson fills errorRsp from the answer's "error_response" object, and subclasses add their own
 * payload and may override isDataValid. checkRspException turns a parsed answer into an exception
 * in a fixed order: an auth failure first, then any other gateway error, then missing data. Auth
 * failures throw TopAuthExpairException, other gateway errors throw BdSdkException with the sub
 * code and message preferred, and missing data throws "invalid-data".
 */
package com.de.aligame.topsdk.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.exception.BdSdkException;
import com.de.aligame.topsdk.exception.TopAuthExpairException;
import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * Base of every gateway answer. A failed call carries its "error_response" instead of data.
 */
public class BaodianRspBase {
    @JSONField(name = "error_response")
    private TopErrorRsp errorRsp;

    public BaodianRspBase() {
    }

    public TopErrorRsp getErrorRsp() {
        return errorRsp;
    }

    public boolean isDataValid() {
        return isTopSuccess();
    }

    public boolean isTopSuccess() {
        // No error_response at all counts as success, as does one whose code and sub code are both
        // empty.
        return errorRsp == null || errorRsp.isTopSuccess();
    }

    public boolean isAuthInvalide() {
        if (errorRsp == null) {
            return false;
        }
        String code = errorRsp.getTopErrCode();
        // Matches the top-level codes "27" or "53", or the sub code "session-expired"; any of
        // these also makes isTopSuccess false.
        return "27".equals(code) || "53".equals(code) || "session-expired".equals(errorRsp.getRspErrCode());
    }

    public static void checkRspException(BaodianRspBase rsp) throws BdSdkException {
        // Checked before isTopSuccess because every auth failure is also a non-success, so this
        // order decides which exception type the caller sees.
        if (rsp.isAuthInvalide()) {
            throw new TopAuthExpairException(rsp.errorRsp.getRspErrCode(), rsp.errorRsp.getRspErrMsg());
        }
        if (!rsp.isTopSuccess()) {
            throw new BdSdkException(rsp.errorRsp.getRspErrCode(), rsp.errorRsp.getRspErrMsg());
        }
        // The base isDataValid equals isTopSuccess, so this branch can only fire for subclasses
        // that override it, such as SyncServerRspData.
        if (!rsp.isDataValid()) {
            throw new BdSdkException("invalid-data", "response data is invalid");
        }
    }
}
