// Stand-in for the Weex 1 SDK list view: a RecyclerView inside a swipe (pull-to-refresh) layout.
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

public class BounceRecyclerView extends FrameLayout {

    private final FrameLayout mSwipeLayout;
    private final RecyclerView mInnerView;

    public BounceRecyclerView(Context context, int orientation) {
        super(context);
        // This is a plain FrameLayout, so there is no pull-to-refresh, unlike the Weex SDK's swipe
        // layout.
        mSwipeLayout = new FrameLayout(context);
        mInnerView = new RecyclerView(context);
        mInnerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        mSwipeLayout.addView(mInnerView);
        addView(mSwipeLayout);
    }

    public FrameLayout getSwipeLayout() {
        return mSwipeLayout;
    }

    public RecyclerView getInnerView() {
        return mInnerView;
    }
}
