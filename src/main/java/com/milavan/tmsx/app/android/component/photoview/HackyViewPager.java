/*
 * Guards interception only. An IllegalArgumentException from ViewPager's interception is caught
 * and the event is reported as not intercepted, so the child view keeps it. Other exceptions, and
 * onTouchEvent, are unchanged.
 */
package com.milavan.tmsx.app.android.component.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that survives the pointer-index errors PhotoView's pinch zoom can cause while
 * paging.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
