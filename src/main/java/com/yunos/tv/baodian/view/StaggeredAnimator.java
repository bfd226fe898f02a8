/*
 * Plays entry animations on a series of views, with start times spaced by a fixed step. Views are
 * added one at a time or as lists. Each add builds an AnimationSet from the enabled flags and
 * fixes its start offset from the number of views added before it, so any change of step must come
 * before the adds. start runs every stored animation on its view at once, and the offsets make the
 * views appear one after another. The constructor taking a byte enables slide and fade; the one
 * without arguments enables fade only.
 */
package com.yunos.tv.baodian.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles staggered animations of multiple views.
 */
public final class StaggeredAnimator {

    /**
     * Step between start times in ms; setSlowStagger raises it to 200.
     */
    private int staggerDelay = 100; // ms
    /**
     * Every constructor goes through applyFlags, which sets this to UP, so views slide in from
     * below.
     */
    private int direction = Direction.DOWN;

    private int defaultMode = Anim.SLIDE_IN | Anim.FADE_IN;

    public static final class Anim {

        public static final int SLIDE_IN = 1;
        public static final int FADE_IN = 2;
        public static final int BIT_4 = 4;
        public static final int BIT_8 = 8;
    }

    /**
     * Set from the mode bits in applyFlags; createAnimation reads slideEnabled and fadeEnabled.
     */
    private boolean slideEnabled = false;
    private boolean fadeEnabled = false;
    private boolean bit4Enabled = false;
    private boolean bit8Enabled = false;

    private List<View> views = new ArrayList<View>();
    /**
     * Parallel to views: entry i animates view i, and start does nothing if the two sizes differ.
     */
    private List<AnimationSet> animations = new ArrayList<AnimationSet>();

    /**
     * Number of views added so far; each add uses it for its start offset.
     */
    private int index = 0;

    private static final class Direction {
        public static final int UP = 0;
        public static final int DOWN = 1;
        public static final int LEFT = 2;
        public static final int RIGHT = 3;
    }

    /**
     * The byte is ignored; it only tells this constructor, which enables slide and fade, apart
     * from the fade-only one.
     */
    public StaggeredAnimator(byte overloadTag) {
        applyFlags(defaultMode);
    }

    public StaggeredAnimator() {

        applyFlags(Anim.FADE_IN);
    }

    /**
     * Only sets flags and never clears them, and it always resets the direction to UP.
     */
    private void applyFlags(int mode) {
        direction = Direction.UP;

        if ((mode & Anim.SLIDE_IN) == Anim.SLIDE_IN) {
            slideEnabled = true;
        }

        if ((mode & Anim.FADE_IN) == Anim.FADE_IN) {
            fadeEnabled = true;
        }

        if ((mode & Anim.BIT_4) == Anim.BIT_4) {
            bit4Enabled = true;
        }

        if ((mode & Anim.BIT_8) == Anim.BIT_8) {
            bit8Enabled = true;
        }
    }

    private AnimationSet createAnimation(int direction) {
        AnimationSet animation;
        // Passing false lets each child keep its own interpolator, so the slide eases out while
        // the fade keeps the default.
        animation = new AnimationSet(false);

        if (fadeEnabled) {
            int duration = 800;
            AlphaAnimation in = new AlphaAnimation(0f, 1f);
            in.setDuration(duration);
            animation.addAnimation(in);
        }

        if (slideEnabled) {
            int duration = 800;
            // Offset in pixels; with direction UP the view starts 175 px below its place and rises
            // to it over 800 ms.
            int distance = 175;

            TranslateAnimation in;
            switch (direction) {
                case Direction.DOWN:
                    in = new TranslateAnimation(0f, 0f, -distance, 0f);
                    break;
                case Direction.UP:
                    in = new TranslateAnimation(0f, 0f, distance, 0f);
                    break;
                case Direction.RIGHT:
                    in = new TranslateAnimation(-distance, 0f, 0f, 0f);
                    break;
                case Direction.LEFT:
                    in = new TranslateAnimation(distance, 0f, 0f, 0f);
                    break;
                default:
                    in = new TranslateAnimation(0f, 0f, -distance, 0f);
                    break;
            }

            in.setInterpolator(Easing.easeOutExpo);
            in.setDuration(duration);

            animation.addAnimation(in);
        }

        // Keeps the end state after the animation, so views stay fully opaque and in place.
        animation.setFillAfter(true);

        return animation;
    }

    public final void start() {

        // Nothing runs unless at least one view was added and the two lists match in size.
        if (views == null || views.size() <= 0 || animations == null || animations.size() <= 0 ||
                views.size() != animations.size()) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            AnimationSet animation = animations.get(i);
            if (null != view && null != animation) {
                view.startAnimation(animation);
            }

            // The listener is attached only to the last entry's animation.
            if (i == views.size() - 1) {

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        for (int k = 0; k < listeners.size(); k++) {
                            AliAnimationEnter.IAliAnimationEnterListener listener = listeners.get(k);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        }

    }

    private List<AliAnimationEnter.IAliAnimationEnterListener> listeners = new ArrayList
            <AliAnimationEnter.IAliAnimationEnterListener>();

    /**
     * A single view gets its own set with offset staggerDelay * index, then the count moves on by
     * one.
     */
    public final void addView(View view) {
        AnimationSet animation = createAnimation(direction);
        animation.setStartOffset(staggerDelay * index);
        animations.add(animation);
        views.add(view);

        index++;
    }

    /**
     * The whole list shares one AnimationSet and one offset, so its views move together, while the
     * count still grows by the list's size. Adding two views and then one view with a 200 ms step
     * gives offsets 0 and 400.
     */
    public final void addViews(List<View> targetViews) {
        AnimationSet animation = createAnimation(direction);
        animation.setStartOffset(staggerDelay * index);
        for (int i = 0; i < targetViews.size(); i++) {
            View view = targetViews.get(i);
            animations.add(animation);
            views.add(view);

            index++;
        }
    }

    /**
     * Affects only the adds made after it, since offsets are fixed when views are added.
     */
    public final void setSlowStagger() {
        this.staggerDelay = 200;
    }
}
