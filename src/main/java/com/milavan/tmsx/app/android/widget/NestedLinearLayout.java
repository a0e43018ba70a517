/*
 * Acts as a vertical nested-scrolling parent: while a child scroll view is dragged or flung, the
 * layout moves itself by changing its Y within the range given by setNestedScrollRange. It takes
 * the scroll away from the child whenever the listener reports the child cannot scroll further
 * that way. Drags flow through onNestedPreScroll and onNestedScroll into scroll(), and flings
 * through onNestedPreFling into a ValueAnimator. When the gesture stops, snapToDestination
 * animates to the nearer bound. Both bounds are zero until setNestedScrollRange is called.
 */
package com.milavan.tmsx.app.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.milavan.tmsx.app.android.utils.MathUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

/**
 * 嵌套滚动的 LinearLayout
 *
 */

public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent,
    ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = "NestedLinearLayout";
    /**
     * Upper limit, in milliseconds, on every animated move, whatever duration the velocity or
     * distance suggests.
     */
    private static final int MAX_SCROLL_DURATION = 300;
    private static final int STATE_TOP = 0;
    private static final int STATE_END = 1;

    private ValueAnimator mValueAnimator;
    private NestedScrollingParentHelper mParentHelper;

    private int mStartY;
    private int mEndY;
    private boolean mEnable = true;

    private Interpolator mInterpolator = new DecelerateInterpolator();
    /**
     * Holds the last bound reported through onScrollEnd. The initial -1 means no bound has been
     * reported yet, so the first arrival at either bound is reported and repeat arrivals at the
     * same bound are not.
     */
    private int lastState = -1;

    public interface NestedScrollListener {
        boolean canChildScrollUp(NestedLinearLayout layout, NestedScrollingChild child);

        boolean canChildScrollDown(NestedLinearLayout layout, NestedScrollingChild child);

        void onScrollEnd(boolean isStartY);
    }

    private NestedScrollListener mListener;

    public NestedLinearLayout(Context context) {
        super(context);
        initView();
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mParentHelper = new NestedScrollingParentHelper(this);
    }

    public void setNestedScrollListener(NestedScrollListener listener) {
        mListener = listener;
    }

    public void setNestedScrollRange(int startY, int endY) {
        mStartY = startY;
        mEndY = endY;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        LogUtil.d(TAG, "onStartNestedScroll   <---");
        LogUtil.d(TAG, "onStartNestedScroll   " + "nestedScrollAxes = " + nestedScrollAxes);
        // Only vertical scrolls are accepted. A running snap or fling animation is cancelled on
        // any vertical start, even when the layout is disabled and then declines the scroll.
        boolean result = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (result && mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        LogUtil.d(TAG, "onStartNestedScroll   --->");
        return mEnable && result;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        LogUtil.d(TAG, "onNestedScrollAccepted   <---");
        LogUtil.d(TAG, "onNestedScrollAccepted   " + "nestedScrollAxes = " + nestedScrollAxes);
        mParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        LogUtil.d(TAG, "onNestedScrollAccepted   --->");
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        LogUtil.d(TAG, "onNestedPreScroll   <---");
        // Negative dy moves the layout down and positive dy moves it up. The layout takes the
        // scroll first only when the listener says the child cannot scroll further that way;
        // otherwise the child gets all of it.
        if (dy != 0) {
            if (dy < 0) {
                if (!canChildScrollDown(target)) {
                    consumed[1] = scroll(dy);
                }
            } else {
                if (!canChildScrollUp(target)) {
                    consumed[1] = scroll(dy);
                }
            }
        }

        LogUtil.d(TAG, String.format("onNestedPreScroll   dx = %d, dy = %d, consumedX = %d, consumedY = %d",
            dx, dy, consumed[0], consumed[1]));
        LogUtil.d(TAG, "onNestedPreScroll   --->");
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        LogUtil.d(TAG, "onNestedScroll   <---");
        LogUtil.d(TAG, String.format("onNestedScroll   dxConsumed = %d, dyConsumed = %d, dxUnconsumed = %d, dyUnconsumed = %d",
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed));
        // Whatever the child could not consume is applied to the layout, without asking the
        // listener.
        scroll(dyUnconsumed);
        LogUtil.d(TAG, "onNestedScroll   --->");
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtil.d(TAG, "onNestedPreFling   <---");
        LogUtil.d(TAG, String.format("onNestedPreFling, velocityX = %f, velocityY = %f",
            velocityX, velocityY));
        LogUtil.d(TAG, "onNestedPreFling   --->");
        // Returning true consumes the fling so the child does not fling. That happens only when
        // the child cannot scroll further in that direction and startFling actually starts an
        // animation.
        if (velocityY > 0f) {
            if (canChildScrollUp(target)) {
                return false;
            } else {
                return startFling(velocityY);
            }
        } else {
            if (canChildScrollDown(target)) {
                return false;
            } else {
                return startFling(velocityY);
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtil.d(TAG, "onNestedFling   <---");
        LogUtil.d(TAG,
            String.format("onNestedFling   velocityX = %f, velocityY = %f, consumed = %b",
                velocityX, velocityY, consumed));
        LogUtil.d(TAG, "onNestedFling   --->");
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        LogUtil.d(TAG, "onStopNestedScroll   <---");
        mParentHelper.onStopNestedScroll(target);
        // A fling animation started in onNestedPreFling may still be running. Snapping now would
        // cut it off, because smoothScrollWithDuration cancels the current animation before
        // starting a new one.
        if (mValueAnimator == null || !mValueAnimator.isRunning()) {
            snapToDestination();
        }
        LogUtil.d(TAG, "onStopNestedScroll   --->");
    }

    @Override
    public int getNestedScrollAxes() {
        LogUtil.d(TAG, "getNestedScrollAxes   <---");
        LogUtil.d(TAG, "getNestedScrollAxes   --->");
        return mParentHelper.getNestedScrollAxes();
    }

    private boolean canChildScrollDown(View target) {
        if (mListener != null) {
            boolean can = false;
            for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
                View child = getChildAt(i);
                // A direct NestedScrollingChild is asked about itself. A BounceRecyclerView is
                // matched through its swipe layout, which is the real scroll target, and the
                // listener is asked about its inner view instead.
                if (child instanceof NestedScrollingChild && target == child) {
                    NestedScrollingChild nestedChild = (NestedScrollingChild) child;
                    if (mListener.canChildScrollDown(this, nestedChild)) {
                        can = true;
                        break;
                    }
                }
                if (!can && child instanceof BounceRecyclerView) {
                    BounceRecyclerView recyclerView = (BounceRecyclerView) child;
                    if (recyclerView.getSwipeLayout() == target) {
                        can = mListener.canChildScrollDown(this, recyclerView.getInnerView());
                    }
                }
            }
            return can;
        }
        // Without a listener, every child counts as unable to scroll, so the layout takes every
        // scroll it can.
        return false;
    }

    private boolean canChildScrollUp(View target) {
        if (mListener != null) {
            boolean can = false;
            for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof NestedScrollingChild && target == child) {
                    NestedScrollingChild nestedChild = (NestedScrollingChild) child;
                    if (mListener.canChildScrollUp(this, nestedChild)) {
                        can = true;
                        break;
                    }
                }
            }
            return can;
        }
        return false;
    }

    private int scroll(int dy) {
        float lastY = getY();
        // The layout moves against dy, and the target is passed through MathUtil.clamp with
        // mStartY and mEndY. The return is the distance actually moved, with the sign of dy, so it
        // can be reported as consumed. At Y 100 with dy 30, when the bounds allow it, the layout
        // goes to 70 and returns 30.
        float moveY = dy < 0 ? Math.abs(dy) + lastY : lastY - dy;
        float nowY = MathUtil.clamp(moveY, mStartY, mEndY);
        setY(nowY);
        return (int) (lastY - nowY);
    }

    private void snapToDestination() {
        float y = getY();
        // The layout snaps to the nearer bound, split at the integer midpoint. With bounds 0 and
        // 600 the midpoint is 300, so Y 250 goes to 0 and Y 300 goes to 600. If it is already on a
        // bound, nothing animates and checkTopOrEnd reports it directly.
        float finaly = y < (mStartY + mEndY) >> 1 ? mStartY : mEndY;
        if (y != finaly) {
            smoothScroll(y, finaly, 0);
        } else {
            checkTopOrEnd();
        }
    }

    private void checkTopOrEnd() {
        float y = getY();
        if (y == mStartY && lastState != STATE_TOP) {
            // top
            lastState = STATE_TOP;
            if (mListener != null) {
                mListener.onScrollEnd(true);
            }
        } else if (y == mEndY && lastState != STATE_END) {
            // end
            lastState = STATE_END;
            if (mListener != null) {
                mListener.onScrollEnd(false);
            }
        }
    }

    public void scrollToTop() {
        // Animates to Y 0. The velocity of 0 selects the distance-based duration.
        smoothScroll(getY(), 0, 0);
    }

    private boolean startFling(float velocityY) {
        // 正下滑，view往上回弹或者负上滑，view往下回弹，触发动画
        boolean should = false;
        float lastY = getY();
        // A negative velocity moves toward mEndY, and zero or positive moves toward mStartY. When
        // the layout is already at or past that bound, nothing starts and false is returned.
        if (velocityY < 0.0f && lastY < mEndY) {
            smoothScroll(lastY, mEndY, velocityY);
            should = true;
        } else if (velocityY >= 0.0f && lastY > mStartY) {
            smoothScroll(lastY, mStartY, velocityY);
            should = true;
        }
        return should;
    }

    private void smoothScroll(float startY, float endY, float velocityY) {
        LogUtil.d(TAG, String.format("smoothScroll   startY = %f, endY = %f, velocity = %f",
            startY, endY, velocityY));
        float distance = Math.abs(endY - startY);
        if (distance == 0) {
            return;
        }
        velocityY = Math.abs(velocityY);

        int duration;
        if (velocityY > 0) {
            // With a velocity, the duration is twice the time to cover the distance at that speed:
            // 400 px at 2000 px/s gives 400 ms. Without one, it starts at 150 ms and grows with
            // the distance relative to the view height: 300 px of a 600 px view gives 225 ms.
            // Either result is then capped at MAX_SCROLL_DURATION.
            duration = 2 * Math.round(1000 * (distance / velocityY));
        } else {
            float distanceRatio = distance / getHeight();
            duration = (int) ((distanceRatio + 1) * 150);
        }

        smoothScrollWithDuration(startY, endY, duration);
    }

    private void smoothScrollWithDuration(float startY, float endY, int duration) {
        LogUtil.d(TAG, String.format("smoothScrollWithDuration   startY = %f, endY = %f, duration = %d"
            , startY, endY, duration));
        // The animator and its listeners are created once, and later calls reuse it after
        // cancelling any running move. Because cancel() on a running animator also delivers
        // onAnimationEnd, checkTopOrEnd runs for an interrupted move too, at whatever Y it
        // stopped.
        if (mValueAnimator == null) {
            mValueAnimator = new ValueAnimator();
            mValueAnimator.setInterpolator(mInterpolator);
            mValueAnimator.addUpdateListener(this);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    checkTopOrEnd();
                }
            });
        } else {
            mValueAnimator.cancel();
        }

        mValueAnimator.setDuration(Math.min(duration, MAX_SCROLL_DURATION));
        mValueAnimator.setFloatValues(startY, endY);
        mValueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame sets Y directly from the float values given to setFloatValues, so the
        // animation moves the whole layout the same way scroll() does.
        setY((float) animation.getAnimatedValue());
    }
}
