/*
 * A ViewPager whose swipe handling is off unless its flag is set: while sliding is disabled, both
 * touch hooks return false, so the pager neither takes over gestures from its children nor pages.
 * Use setCanSlide or toggleLock to switch it on.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 *
 * @description：支持禁止左右滑动的 ViewPager
 */

public class SlideViewPager extends ViewPager {
    /**
     * Starts false, so a new pager cannot be swiped until it is enabled.
     */
    private boolean isCanSlide = false;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanSlide) {

            // If the superclass throws IllegalArgumentException while intercepting, the error is
            // printed and the method falls through to return false, so the gesture is left to the
            // children.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isCanSlide) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    public void toggleLock() {
        isCanSlide = !isCanSlide;
    }

    public boolean isCanSlide() {
        return isCanSlide;
    }

    /**
     * Returns this so calls can be chained after construction.
     */
    public SlideViewPager setCanSlide(boolean canSlide) {
        isCanSlide = canSlide;
        return this;
    }

}
