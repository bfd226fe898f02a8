/*
 * Pairs a network-failure code with a display message, the same code and message shape that
 * TopErrorRsp and BdSdkException carry.
 */
package com.de.aligame.tv.net;

public enum NetResponseCode {
    TOP_RSP_NETWORK_EXCEPTION("network-exception", "网络异常");

    private final String code;
    private final String msg;

    NetResponseCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
