// Stand-in for the Weex AMap plugin's <weex-amap> tag; without the map SDK it shows an empty container.
package com.taobao.weex.amap.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXMapViewComponent extends WXVContainer<FrameLayout> {

    public WXMapViewComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        // This stub's host is an empty FrameLayout, unlike the plugin's component, which holds an
        // AMap map view.
        return new FrameLayout(context);
    }
}
