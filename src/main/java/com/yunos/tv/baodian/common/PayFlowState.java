package com.yunos.tv.baodian.common;

import com.yunos.tv.baodian.utils.PayButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable flags for one payment flow. visible and cancelable start true. finished only ever moves
 * to true.
 */
public final class PayFlowState {
    private boolean finished;
    private boolean visible = true;
    private boolean cancelable = true;
    private int maxStep;
    private int retryCount;
    private List<PayButton> callbacks;

    public final boolean isFinished() {
        return this.finished;
    }

    public final void markFinished() {
        this.finished = true;
    }

    public final void addCallback(PayButton button) {
        if (this.callbacks == null) {
            this.callbacks = new ArrayList<>();
        }

        this.callbacks.add(button);
    }

    /**
     * Returns null until the first addCallback. After that it returns the live list.
     */
    public final List<PayButton> getCallbacks() {
        return this.callbacks;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final int getMaxStep() {
        return this.maxStep;
    }

    public final void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
