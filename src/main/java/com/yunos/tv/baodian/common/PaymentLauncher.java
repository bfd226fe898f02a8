/*
 * Static entry points that forward to the start methods of the consume page and the QR payment
 * page; the class has no fields.
 */
package com.yunos.tv.baodian.common;

import android.content.Context;

/**
 * 宝典支付启动器
 * <p/>
 * 该类的两个静态方法分别用于启动消费页面和扫码支付页面。
 */
public abstract class PaymentLauncher {

    /**
     * 启动消费页面。
     */
    public static void startConsume(Context context, String consumeToken, String title, ConsumeActivity.ConsumeEndListener listener) {
        ConsumeActivity.start(context, consumeToken, title, listener);
    }

    /**
     * 启动扫码支付页面。
     *
     * @param context 启动页面使用的Context，不能为null。
     */
    public static void startQrPayment(Context context, String qrCode, QRPaymentActivity.PayListener listener) {
        // Passes straight through; QRPaymentActivity.start throws NullPointerException for a null
        // context.
        QRPaymentActivity.start(context, qrCode, listener);
    }
}
