/*
 * Weex container hosting a NestedLinearLayout that caps its height at its parent's height and
 * gives the layout a nested scroll range that leaves a minimum strip visible. The
 * "minVisibleHeight" prop is in units of a 750-wide design and is scaled to the screen width each
 * time layout params are set. The listener attached when the view is created never reports that a
 * child can scroll up. It reports that a child can scroll down only when that child is a
 * RecyclerView already scrolled away from its top.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.NestedScrollingChild;
import android.support.v7.widget.RecyclerView;

import com.milavan.tmsx.app.android.widget.NestedLinearLayout;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXNestedLinearLayout extends WXVContainer<NestedLinearLayout> {

    private static final String TAG = "WXNestedLinearLayout";

    /**
     * Stays -1 until the prop arrives. It is read only in setHostLayoutParams, so a new value
     * takes effect on the next layout pass.
     */
    private int mMinVisibleHeight = -1; // 以750宽度为基准
    private NestedLinearLayout.NestedScrollListener mNestedScrollListener = new NestedLinearLayout.NestedScrollListener() {
        @Override
        public boolean canChildScrollUp(NestedLinearLayout parent, NestedScrollingChild target) {
            return false;
        }
        @Override
        public boolean canChildScrollDown(NestedLinearLayout parent, NestedScrollingChild target) {
            LogUtil.i(TAG, "canChildScrollDown");
            if (target instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) target;
                // The offset is 0 at the top of the list, so any positive value makes this return
                // true.
                int distance = recyclerView.computeVerticalScrollOffset();
                LogUtil.i(TAG, "canChildScrollDown   verticalScrollOffset = " + distance);
                return distance > 0;
            } else {
                LogUtil.i(TAG, "not RecyclerView");
                return false;
            }
        }
        @Override
        public void onScrollEnd(boolean end) {}
    };

    public WXNestedLinearLayout(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXNestedLinearLayout(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXNestedLinearLayout(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "minVisibleHeight")
    public void setMinVisibleHeight(String minVisibleHeight) {
        // The text must be a whole number of design units; non-numeric text makes Integer.valueOf
        // throw NumberFormatException.
        mMinVisibleHeight = Integer.valueOf(minVisibleHeight);
    }

    @Override
    protected NestedLinearLayout initComponentHostView(Context context) {
        NestedLinearLayout linearLayout = new NestedLinearLayout(context);
        linearLayout.setNestedScrollListener(mNestedScrollListener);
        return linearLayout;
    }

    @Override
    protected void setHostLayoutParams(NestedLinearLayout host, int width, int height, int left, int right, int marginRight, int bottom) {
        LogUtil.d(TAG, "cssTop: " + ((int)getCSSLayoutTop()));

        int fullHeight = (int) getParent().getLayoutHeight();
        // Example: a height of 1200 inside a parent laid out at 1000 gives a visibleHeight of
        // 1000, so the view is never taller than its parent.
        int visibleHeight = height > fullHeight ? fullHeight : height;

        // Example: on a 1080-pixel-wide screen with minVisibleHeight 100, 100 * 1080 / 750 = 144
        // pixels, so a visibleHeight of 1000 gives a range of 856. Multiplying before dividing
        // keeps integer precision.
        int scrollRage = visibleHeight - mMinVisibleHeight * getDisplayWidth() / 750;
        host.setNestedScrollRange(0, scrollRage);

        super.setHostLayoutParams(host, width, visibleHeight, left, right, scrollRage, bottom);
    }

    private int getDisplayWidth() {
        // 获取手机屏幕宽度
        Activity activity = (Activity) getInstance().getContext();
        if (activity != null && activity.getWindowManager() != null
                && activity.getWindowManager().getDefaultDisplay() != null) {
            Point screenSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            return screenSize.x;
        }
        // Returns 0 when the display cannot be read. That makes the scaled minimum 0, so the range
        // becomes the full visible height.
        return 0;
    }
}
