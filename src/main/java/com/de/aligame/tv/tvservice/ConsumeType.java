/*
 * Lists the payment methods and the string value that identifies each, with a reverse lookup from
 * that string.
 */
package com.de.aligame.tv.tvservice;

import android.text.TextUtils;

public enum ConsumeType {

    // 天猫积分
    PAY_BTN_TYPE_TAMLL_POINT("TmallPoint"),
    // 淘金币
    PAY_BTN_TYPE_SNSCOIN("SnSCoin"),
    // 支付宝
    PAY_BTN_TYPE_ALIPAY("Alipay"),
    // 信用支付
    PAY_BTN_TYPE_LOAN("Loan"),
    // 余额支付
    PAY_BTN_TYPE_DEPOSIT("Balance"),
    // 二维码支付
    PAY_BTN_TYPE_QR_COD("QrCode");

    private String value;

    public final String getValue() {
        return value;
    }

    private ConsumeType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match: "Alipay" gives PAY_BTN_TYPE_ALIPAY, while "alipay", null, empty
     * or unknown strings give null.
     */
    public static ConsumeType fromValue(String paymentValue) {
        for (ConsumeType p : values()) {
            if (!TextUtils.isEmpty(p.value) && !TextUtils.isEmpty(paymentValue) && p.value.equals(paymentValue)) {
                return p;
            }
        }

        return null;
    }
}
