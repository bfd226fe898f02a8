/*
 * Plain mutable bean filled by callers such as QRPaymentActivity and passed to the result view.
 * Only the button list grows; every other field is overwritten by its setter.
 */
package com.yunos.tv.baodian.common;

import com.yunos.tv.baodian.utils.PayButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Content for a payment result page: texts, amount, result type, balance and buttons.
 */
public final class ResultInfo {
    private String primaryText;
    private String secondaryText;
    private int amount;
    /**
     * Defaults to Integer.MIN_VALUE, not 0, until setBalance is called.
     */
    private int balance = Integer.MIN_VALUE;
    /**
     * Starts at 0 until setResultType; QRPaymentActivity leaves it there.
     */
    private int resultType;
    private List<PayButton> items;

    /**
     * The list is created on the first add, so getItems returns null when no button was ever
     * added.
     */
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

    public final int getResultType() {
        return this.resultType;
    }

    public final void setResultType(int resultType) {
        this.resultType = resultType;
    }

    /**
     * Returns the list itself, not a copy, or null before the first addItem.
     */
    public final List<PayButton> getItems() {
        return this.items;
    }

    public final int getAmount() {
        return this.amount;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final int getBalance() {
        return this.balance;
    }

    public final void setBalance(int balance) {
        this.balance = balance;
    }
}
