/*
 * Exposes invokeHe to Weex scripts as a module method. It packs each call into a HeWeexContext for
 * HeManager and passes activity results on to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.container.weex.he;

import android.content.Intent;

import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class HeWeexPlugin extends WXModule {

    public static final String PLUGIN_NAME = "HeWeexPlugin";

    @JSMethod
    public void invokeHe(WeexData data, JSCallback jsCallback) {
        // A null data argument leaves all four fields null. No Activity is passed, unlike the
        // Nebula plugin, which supplies the page's activity.
        HeWeexContext hxContext = new HeWeexContext(mWXSDKInstance.getContext(),
                null, data != null ? data.domain : null, data != null ? data.method : null, data != null ? data.params : null, data != null ? data.opts : null);
        // Records the Weex instance's bundle URL alongside the call.
        hxContext.getExtraInfo().put("bundleUrl", mWXSDKInstance.getBundleUrl());
        LogUtil.log("He", "HeWeexPlugin # invokeHe (domain,method,params,opts) = " + hxContext.toString());
        hxContext.setJSCallback(jsCallback);
        HeManager.getInstance().process(hxContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the default handling so that ActivityForResultUtil also receives results
        // for Weex pages.
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }

    public static class WeexData {
        public String domain;
        public String method;
        public String params;
        public String opts;
    }

}
