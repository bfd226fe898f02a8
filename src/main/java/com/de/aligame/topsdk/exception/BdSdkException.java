/*
 * Checked exception that keeps a gateway or SDK error code and its message apart, while getMessage
 * joins them, e.g. "invalid-data: response data is invalid".
 */
package com.de.aligame.topsdk.exception;

public class BdSdkException extends Exception {
    private final String errorCode;
    private final String errorMsg;

    public BdSdkException(String errorCode, String errorMsg) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
