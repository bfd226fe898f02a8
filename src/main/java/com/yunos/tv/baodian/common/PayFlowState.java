/*
 * Mutable holder for the state of one pay flow: a finished flag that can only be set, a visibility
 * flag, balance and amount, and a lazily created list of buttons.
 */
package com.yunos.tv.baodian.common;

import com.yunos.tv.baodian.utils.PayButton;

import java.util.ArrayList;
import java.util.List;

public final class PayFlowState {
    private boolean finished;
    /**
     * Starts true, while finished starts false.
     */
    private boolean visible = true;
    private boolean cancelable = true;
    private int balance;
    private int amount;
    private List<PayButton> buttons;

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * One-way: no method clears the flag again.
     */
    public final void markFinished() {
        this.finished = true;
    }

    /**
     * The list is created on the first add; duplicates and nulls are appended as given.
     */
    public final void addButton(PayButton button) {
        if (this.buttons == null) {
            this.buttons = new ArrayList<>();
        }

        this.buttons.add(button);
    }

    /**
     * Returns null until the first addButton. After that it returns the live list.
     */
    public final List<PayButton> getButtons() {
        return this.buttons;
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

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
