// Stand-in for the box's pay client (billing stand-in): no payment is ever made. Every request is
// answered unpaid, unless a test has called setTestPayResult(true).
package com.yunos.tv.paysdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

public class AliTVPayClient {
    private static final String TAG = "AliTVPayClient";

    private static volatile boolean testPayResult = false;

    public interface IPayCallback {
        void onPayProcessEnd(AliTVPayResult result);
    }

    /**
     * For tests only: the answer every later request gets (true = paid) until it is set again.
     * It starts false.
     */
    public static void setTestPayResult(boolean paid) {
        testPayResult = paid;
    }

    /**
     * Answers the order through the callback, posted to the main looper. sign may be null.
     */
    public void aliTVPay(Context context, String orderInfo, String sign, Bundle extras,
            final IPayCallback callback) throws RemoteException {
        final boolean paid = testPayResult;
        Log.i(TAG, "pay request " + orderInfo + " answered " + (paid ? "paid" : "unpaid"));
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayProcessEnd(new AliTVPayResult(paid));
            }
        });
    }
}
