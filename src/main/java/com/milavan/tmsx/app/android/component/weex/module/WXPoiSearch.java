/*
 * Opens PoiSearchActivity from the host Weex container, attaching the JS callback to the container
 * first; the search page is started with startActivity, not for a result.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.content.Intent;

import com.milavan.tmsx.app.android.component.poisearch.PoiSearchActivity;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * POI地址搜索
 */

public class WXPoiSearch extends WXModule {
    
    @JSMethod
    public void searchPoi(JSCallback callback) {
        // The host must be a WeexContainerActivity for this cast.
        WeexContainerActivity activity = (WeexContainerActivity)mWXSDKInstance.getContext();
        activity.setNavigatorJSCallback(callback);
        Intent intent = new Intent(activity, PoiSearchActivity.class);
        activity.startActivity(intent);
    }
}
