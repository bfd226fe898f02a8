/*
 * Adapts Android's Interpolator to an interpolate method and supplies two curves, each with a
 * shared static instance; StaggeredAnimator uses easeOutExpo for its slide.
 */
package com.yunos.tv.baodian.view;

import android.view.animation.Interpolator;

public abstract class Easing implements Interpolator {
    @Override
    public float getInterpolation(final float input) {
        return interpolate(input);
    }

    public abstract float interpolate(final float input);


    public static final class EaseInOutCirc extends Easing {
        @Override
        public final float interpolate(final float input) {
            float t = input;
            float totalDuration = 1;
            float factor = totalDuration * 0.5f, changeInValue = 1, baseValue = 0, result;

            // The input is doubled so that each half of 0..1 uses one quarter circle: 0.25 becomes
            // t = 0.5 and yields about 0.067, 0.5 yields 0.5 and 1 yields 1.
            t /= factor;
            if (t < 1) {
                result = (float) (-0.5 * (Math.sqrt(1 - t * t) - 1) + baseValue);
            } else {
                t -= 2;
                result = (float) (0.5 * (Math.sqrt(1 - t * t) + 1) + baseValue);
            }

            return result;
        }
    }

    public static final class EaseOutExpo extends Easing {
        @Override
        public final float interpolate(final float input) {
            float t = input;
            float totalDuration = 1;
            float changeInValue = 1, baseValue = 0, result;

            // Gives 1 - 2^(-10t): 0 at input 0, about 0.969 at 0.5 and 1 - 1/1024 at 1, so it
            // never quite reaches 1.
            result = (float) (changeInValue * (-Math.pow(2, -10 * t / totalDuration) + 1) +
                    baseValue);

            return result;
        }
    }

    public static final Easing easeInOutCirc = new EaseInOutCirc();
    public static final Easing easeOutExpo = new EaseOutExpo();
}
