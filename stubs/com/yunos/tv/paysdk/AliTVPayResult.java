// Stand-in for the box's pay client (billing stand-in): the outcome of one pay request.
package com.yunos.tv.paysdk;

public class AliTVPayResult {
    private final boolean payResult;

    public AliTVPayResult(boolean payResult) {
        this.payResult = payResult;
    }

    /** True when the order was paid. */
    public boolean getPayResult() {
        return payResult;
    }
}
