/*
 * Wraps a ValueAnimator so callers can chain setDuration before play, which applies the duration,
 * 500 ms unless changed, and starts it; a null animator makes play do nothing.
 */
package com.welneria.miapp.utils.animation;

import android.animation.ValueAnimator;

public class PropertyAnimationComposer {

    private ValueAnimator valueAnimator;
    private int duration = 500;

    public PropertyAnimationComposer(ValueAnimator valueAnimator) {
        this.valueAnimator = valueAnimator;
    }

    public PropertyAnimationComposer setDuration(int duration) {
        this.duration = duration;

        return this;
    }

    public void play() {
        if (valueAnimator != null) {
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }
    }
}
