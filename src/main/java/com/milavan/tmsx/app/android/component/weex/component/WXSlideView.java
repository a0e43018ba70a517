/*
 * Wraps a SlideView as a Weex component. The host view is created with a slide listener that fires
 * onSuccess to JavaScript on a successful slide, the text and enable properties are forwarded to
 * the view, and the reset JS method calls reset(true) on it. Once the host is initialized it gets
 * a fixed content description and resource id, so it can be looked up by either.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.widget.SlideView;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXSlideView extends WXComponent<SlideView> {

    private static final String TAG = "WXSlideView";

    public WXSlideView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXSlideView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXSlideView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXSlideView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected SlideView initComponentHostView(Context context) {
        LogUtil.i(TAG, "initComponentHostView");
        SlideView slideView = new SlideView(context);
        // The listener is attached before the view is returned, so every slide on the new view
        // already goes through it.
        setListener(slideView);
        return slideView;
    }

    @Override
    protected void onHostViewInitialized(SlideView host) {
        super.onHostViewInitialized(host);
        final SlideView view = getHostView();

        view.setContentDescription("slide_view");
        // Uses the resource id slide_view for this component's host view.
        view.setId(R.id.slide_view);
    }

    /**
     * A property can arrive while no host view exists; the null check then drops the value instead
     * of keeping it for later.
     */
    @WXComponentProp(name = "text")
    public void setText(String text) {
        LogUtil.i(TAG, "setText: " + text);
        SlideView view = getHostView();
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Passes the flag to the view's standard setEnabled.
     */
    @WXComponentProp(name = "enable")
    public void setEnable(boolean enable) {
        LogUtil.i(TAG, "setEnable: " + enable);
        SlideView view = getHostView();
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    @JSMethod
    public void reset() {
        // Before the host view exists the call does nothing.
        SlideView view = getHostView();
        if (view != null) {
            view.reset(true);
        }
    }

    private void setListener(SlideView view) {
        view.setSlideListener(new SlideView.SlideListener() {
            @Override
            public void onSlide(boolean isSuccess) {
                // Only successful slides fire an event; a failed slide sends nothing to
                // JavaScript.
                if (isSuccess) {
                    fireEvent("onSuccess");
                }
            }
        });
    }
}
