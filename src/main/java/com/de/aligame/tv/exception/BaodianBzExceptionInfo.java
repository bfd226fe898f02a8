package com.de.aligame.tv.exception;

/**
 * Errors the SDK finds itself, before or instead of a gateway call.
 */
public enum BaodianBzExceptionInfo {
    BE_GET_LOTTERY_NO_EVENT_KEY("isv.invalid-parameter", "活动标识为空"),
    BE_UNIQUE_ID_ERR("isv.invalid-biz-parameter", "无法获取设备标识");

    private final String code;
    private final String msg;

    BaodianBzExceptionInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return msg;
    }
}
