/*
 * Wraps ViewPager so that both touch entry points return false while swiping is off. The pager
 * then neither intercepts nor handles touches, and they stay with its children.
 */
package com.welneria.miapp.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, e.g. while a gallery photo is zoomed in.
 */
public class SwipeControlViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager acts as a plain ViewPager until swiping is turned off.
     */
    private boolean swipingEnabled = true;

    public SwipeControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipingEnabled(boolean swipingEnabled) {
        this.swipingEnabled = swipingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips super entirely when swiping is off, so no drag can start.
        return swipingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipingEnabled && super.onTouchEvent(event);
    }
}
