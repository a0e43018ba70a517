/*
 * dispatchTouchEvent sees every touch before the views do. A down inside the left edge strip
 * records its x, and an up far enough to the right ends the page. Other events, and every event
 * while the gesture is off, pass through unchanged.
 */
package com.milavan.tmsx.app.android.base.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.milavan.tmsx.app.android.component.page.PageManager;

/**
 * Closes the page when the user swipes from the left edge to the right by more than a third of
 * the screen. setSlideBack(false) turns the gesture off; onSlideBack() tells a subclass just
 * before the page closes. setActivityStackKey registers the page with PageManager under a key
 * until it is destroyed.
 */
public class SlideBackActivity extends AppCompatActivity {

    /**
     * Width of the left edge strip in dp, converted with the screen density; for example, 24 dp is
     * 72 px at density 3.
     */
    private static final float EDGE_DP = 24f;

    private boolean mSlideBack = true;
    /**
     * -1 means no gesture is tracked: the last down started outside the edge, or it has already
     * been handled.
     */
    private float mDownX = -1;
    private String mActivityStackKey;

    public void setSlideBack(boolean slideBack) {
        mSlideBack = slideBack;
    }

    public void setActivityStackKey(String key) {
        mActivityStackKey = key;
        PageManager.getManager().addActivity(key, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityStackKey != null) {
            // isDestroyed() is already true here, so PageManager only drops the entry.
            PageManager.getManager().removeActivity(this);
        }
    }

    /**
     * Called when a swipe-back gesture closes the page.
     */
    public void onSlideBack() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSlideBack) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                mDownX = ev.getX() <= edge ? ev.getX() : -1;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Only an up can close the page; a cancel just resets. On a 1080 px wide screen,
                // for example, the finger must end more than 360 px right of where it went down.
                boolean slid = action == MotionEvent.ACTION_UP && mDownX >= 0
                        && ev.getX() - mDownX > getResources().getDisplayMetrics().widthPixels / 3f;
                mDownX = -1;
                if (slid) {
                    onSlideBack();
                    finish();
                    // Returning true consumes the up, so the views under the finger never receive
                    // it.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
