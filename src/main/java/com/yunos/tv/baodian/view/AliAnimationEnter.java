package com.yunos.tv.baodian.view;

/**
 * Holds the listener type of StaggeredAnimator's enter animations.
 */
public final class AliAnimationEnter {

    private AliAnimationEnter() {
    }

    /**
     * Told when an enter animation ends. It has no methods yet; StaggeredAnimator only keeps a
     * list of this type.
     */
    public interface IAliAnimationEnterListener {
    }
}
