/*
 * fastjson fills the four fields from an "error_response" object, and HttpManager passes this
 * object to onBusinessError. An error counts as success only when both codes are empty. The
 * getters prefer the sub fields whenever they are set.
 */
package com.taobao.de.aligame.http.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The body of a gateway "error_response": code/msg, and sub_code/sub_msg for business errors.
 */
public class TopErrorRsp {
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "sub_code")
    private String subCode;
    @JSONField(name = "sub_msg")
    private String subMsg;

    /**
     * The codes set here match isAuthInvalide twice over, by code "27" and by sub code
     * "session-expired", and getRspErrCode returns "session-expired".
     */
    public static TopErrorRsp makeInvalidSessionRsp() {
        TopErrorRsp rsp = new TopErrorRsp();
        rsp.code = "27";
        rsp.msg = "Invalid session";
        rsp.subCode = "session-expired";
        rsp.subMsg = "session expired";
        return rsp;
    }

    public boolean isTopSuccess() {
        // TextUtils.isEmpty treats null and "" alike, so an error_response with no code and no
        // sub_code counts as success.
        return TextUtils.isEmpty(code) && TextUtils.isEmpty(subCode);
    }

    public String getTopErrCode() {
        return code;
    }

    public String getRspErrCode() {
        // Falls back to code only when sub_code is empty, e.g. code "c" with sub_code "s" gives
        // "s", and code "c" alone gives "c".
        return TextUtils.isEmpty(subCode) ? code : subCode;
    }

    public String getRspErrMsg() {
        return TextUtils.isEmpty(subMsg) ? msg : subMsg;
    }
}
