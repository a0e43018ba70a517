/*
 * Passes tracking calls from Weex JS straight to UTStatTool. click and event send a page name,
 * action and params, while pageAppear and pageDisAppear send page data. Each method answers an
 * optional callback with a plain boolean: false when the argument object is null, true otherwise.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.app.Activity;

import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

/**
 * WeexModule方式实现打点SDK更新的UTStatTool功能
 */

public class UTWeexModule extends WXModule {

    @JSMethod
    public void click(UTObject utObject, JSCallback jsCallback){
        // A null argument sends nothing; JS gets false rather than a WXResponse.
        if (utObject == null) {
            if (jsCallback != null) {
                jsCallback.invoke(false);
            }
            return;
        }
        // Fields are passed on unchecked, so a null pageName, action or params reaches UTStatTool
        // as null.
        UTStatTool.click(utObject.pageName, utObject.action, utObject.params);
        if (jsCallback != null) {
            jsCallback.invoke(true);
        }
    }

    @JSMethod
    public void event(UTObject utObject, JSCallback jsCallback){
        if (utObject == null) {
            if (jsCallback != null) {
                jsCallback.invoke(false);
            }
            return;
        }
        UTStatTool.event(utObject.pageName, utObject.action, utObject.params);
        if (jsCallback != null) {
            jsCallback.invoke(true);
        }
    }

    @JSMethod
    public void pageAppear(PageUTObject pageUTObject, JSCallback jsCallback){
        if (pageUTObject == null) {
            if (jsCallback != null) {
                jsCallback.invoke(false);
            }
            return;
        }
        // Page tracking needs an Activity; when the context is not one, nothing is tracked but JS
        // still receives true.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            UTStatTool.pageAppear((Activity) mWXSDKInstance.getContext(), pageUTObject.pageName, pageUTObject.params);
        }
        if (jsCallback != null) {
            jsCallback.invoke(true);
        }
    }

    @JSMethod
    public void pageDisAppear(PageUTObject pageUTObject, JSCallback jsCallback){
        if (pageUTObject == null) {
            if (jsCallback != null) {
                jsCallback.invoke(false);
            }
            return;
        }
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // Only params are passed here; pageName is not used when a page disappears.
            UTStatTool.pageDisAppear((Activity) mWXSDKInstance.getContext(), pageUTObject.params);
        }
        if (jsCallback != null) {
            jsCallback.invoke(true);
        }
    }

    /**
     * 对应UTStatTool.java中的 click和event
     */
    public static class UTObject{
        /**
         * Filled from the JS argument object; page, action and params map one-to-one onto
         * UTStatTool.click and event.
         */
        public String pageName;
        public String action;
        public HashMap<String, String> params;
    }

    /**
     * 对应UTStatTool.java中的 pageAppear和pageDisAppear
     */
    public static class PageUTObject{
        /**
         * Has no action field, since the page appear and disappear calls take none.
         */
        public String pageName;
        public HashMap<String, String> params;
    }

}
