// Stand-in for the Weex 2 framework SDK touch listener that decides whether the page or the host consumes a gesture.
package com.taobao.android.weex_framework.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class GestureConsumptionTouchListener implements View.OnTouchListener {

    private GestureStateListener mGestureStateListener;
    private WeakReference<View> mGestureConsumptionView;
    private ViewGroup mInterceptView;

    public void setGestureStateListener(GestureStateListener listener) {
        mGestureStateListener = listener;
    }

    public void setGestureConsumptionView(WeakReference<View> view) {
        mGestureConsumptionView = view;
    }

    public void setInterceptView(ViewGroup view) {
        mInterceptView = view;
    }

    /** Without a render engine to ask, the page never consumes a gesture: the host view gets it. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mGestureStateListener != null) {
            mGestureStateListener.onGestureStateChanged(false);
        }
        return false;
    }
}
