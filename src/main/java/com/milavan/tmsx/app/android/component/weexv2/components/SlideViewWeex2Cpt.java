/*
 * Wraps a SlideView as a Weex platform view. The constructor creates the view and attaches its
 * slide listener. The "text" and "enable" properties and the script-callable reset are forwarded
 * to the view, and a completed slide goes back to the script as a "finished" event. Every member
 * reaches the view through getView, which returns the instance created in the constructor.
 */
package com.milavan.tmsx.app.android.component.weexv2.components;

import android.content.Context;
import android.view.View;

import com.milavan.tmsx.app.android.widget.SlideView;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

public class SlideViewWeex2Cpt extends WeexPlatformView {
    private static final String TAG = SlideViewWeex2Cpt.class.getSimpleName();

    private SlideView slideView;

    public SlideViewWeex2Cpt(Context context, int key) {
        super(context, key);
        this.slideView = new SlideView(context);
        // The listener is attached as soon as the view exists, before any property or reset call
        // can reach it.
        setListener(this.slideView);
    }

    @WXComponentProp(name = "text")
    public void setText(String text) {
        LogUtil.i(TAG, "setText: " + text);
        SlideView view = (SlideView) getView();
        if (view != null) {
            view.setText(text);
        }
    }

    @WXComponentProp(name = "enable")
    public void setEnable(boolean isEnable) {
        LogUtil.i(TAG, "setEnable: " + isEnable);
        SlideView view = (SlideView) getView();
        if (view != null) {
            view.setEnabled(isEnable);
        }
    }

    @JSMethod
    public void reset() {
        SlideView view = (SlideView) getView();
        if (view != null) {
            // Passes true to SlideView.reset; what that flag does is decided inside SlideView.
            view.reset(true);
        }
    }

    @Override
    public View getView() {
        return this.slideView;
    }

    private void setListener(SlideView slideView) {
        slideView.setSlideListener(result -> {
            // Only a true result fires "finished"; a false result sends nothing to the script.
            if (result) {
                fireEvent("finished");
            }
        });
    }
}
