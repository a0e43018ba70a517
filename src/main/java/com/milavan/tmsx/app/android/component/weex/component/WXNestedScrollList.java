/*
 * Weex list component that builds its usual bounce recycler view, then turns on nested scrolling
 * for the swipe layout wrapping it, so the list's scrolling can be shared with a nested scrolling
 * parent.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;

import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

public class WXNestedScrollList extends WXListComponent {

    private static final String TAG = "WXNestedScrollList";

    public WXNestedScrollList(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public WXNestedScrollList(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected BounceRecyclerView generateListView(Context context, int orientation) {
        BounceRecyclerView bounceRecyclerView = super.generateListView(context, orientation);
        if (bounceRecyclerView.getSwipeLayout() != null) {
            // Any Throwable is logged by its message and the view is still returned. List creation
            // goes on, with nested scrolling left as it was.
            try {
                bounceRecyclerView.getSwipeLayout().setNestedScrollingEnabled(true);
            } catch (Throwable throwable) {
                LogUtil.e(TAG, throwable.getMessage());
            }
        }
        return bounceRecyclerView;
    }
}
