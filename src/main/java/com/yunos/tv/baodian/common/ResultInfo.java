package com.yunos.tv.baodian.common;

import com.yunos.tv.baodian.utils.PayButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Content for a payment result page: texts, layout margin, colour and buttons.
 */
public final class ResultInfo {
    private String primaryText;
    private String secondaryText;
    private int marginTop;
    /**
     * Defaults to Integer.MIN_VALUE, not 0, until setRequestCode is called.
     */
    private int requestCode = Integer.MIN_VALUE;
    private int textColor;
    private List<PayButton> items;

    public final void addItem(PayButton button) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        this.items.add(button);
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }

    public final void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns null until the first addItem. After that it returns the live list, in insertion
     * order.
     */
    public final List<PayButton> getItems() {
        return this.items;
    }

    public final int getMarginTop() {
        return this.marginTop;
    }

    public final void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public final int getRequestCode() {
        return this.requestCode;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
