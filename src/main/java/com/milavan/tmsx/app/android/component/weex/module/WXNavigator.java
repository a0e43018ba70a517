/*
 * Carries Weex JS navigation requests to the hosting Android screen. push resolves a url and
 * bizCode through RouterManager into an Intent and starts it from the host BaseActivity, answering
 * JS through a WXResponse when it stops early; pop finishes the host, optionally handing data
 * back; remove closes pages by url through PageManager; refresh and disableSlide act on the host
 * directly. Every method reaches the host through getActivity, which casts the Weex instance
 * context.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.page.PageManager;
import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

/**
 * 导航相关接口
 */

public class WXNavigator extends WXModule {
    
    private static final String TAG = "WXNavigator";
    
    /**
     * 跳转到下一页
     * @param options 选项
     */
    @JSMethod
    public void push(Options options, JSCallback navigatorJSCallback) {
        LogUtil.d(TAG, "push, options: " + JSON.toJSONString(options));
        
        String bizCode = options.bizCode;
        String url = options.url;
        boolean animated = options.animated;
        
        // The response starts as a failure; each early exit below adds a message where needed and
        // sends it.
        WXResponse<Boolean> response = new WXResponse<>(false);
        // bizCode is checked before url, so when both are empty only the bizCode message is
        // returned.
        if (TextUtils.isEmpty(bizCode)) {
            response.setMessage("bizCode不能为空");
            if (navigatorJSCallback != null) {
                navigatorJSCallback.invoke(response);
            }
            return;
        }
        
        if (TextUtils.isEmpty(url)) {
            response.setMessage("url不能为空");
            if (navigatorJSCallback != null) {
                navigatorJSCallback.invoke(response);
            }
            return;
        }
        
        BaseActivity activity = getActivity();
        // The route lookup runs even when there is no activity. A null intent is a success only
        // when the router has started the page itself; otherwise it is "route not found".
        Intent intent = RouterManager.getInstance().openUrl(activity, url, bizCode);
        if (activity == null || intent == null) {
            // Example: host present, intent null, router reports it opened the page, so success is
            // true with no message; host missing means false with the not-found message whatever
            // the router did.
            response.success = activity != null && RouterManager.getInstance().isOpenedByRouter();
            if (!response.success) {
                response.setMessage("未找到路由信息");
            }
            if (navigatorJSCallback != null) {
                navigatorJSCallback.invoke(response);
            }
            return;
        }
        
        // On this path the response is not sent; when a callback exists it is stored on the host
        // activity instead.
        response.success = true;
    
        // Together these flags start the page in a fresh task and clear the existing one, so the
        // new page becomes the root.
        if (options.newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        
        // With a callback the callback is attached to the host and the page is started for result
        // with request code 1; without one a plain start is enough.
        if (navigatorJSCallback != null) {
            activity.setNavigatorJSCallback(navigatorJSCallback);
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivity(intent);
        }
        
        // Finishing after the start lets the new page replace the caller in the back stack.
        if (options.closeSelf) {
            activity.finish();
        }
        
        // Called after the start and any finish so Android applies it to that transition: the new
        // page slides in from the right and the old one has no exit animation.
        if (animated) {
            activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
        }
    }
    
    /**
     * 返回上一页
     * @param options 选项
     */
    @JSMethod
    public void pop(Options options) {
        LogUtil.d(TAG, "pop, options: " + JSON.toJSONString(options));
        
        BaseActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A result is set only for non-empty data, and before finish so it reaches the caller
        // under key_result_data.
        if (options != null && !TextUtils.isEmpty(options.data)) {
            Intent intent = new Intent();
            intent.putExtra("key_result_data", options.data);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();

        // The closing page slides out to the right, with no enter animation for the page beneath.
        if (options != null && options.animated) {
            activity.overridePendingTransition(0, R.anim.slide_out_to_right);
        }
    }
    
    /**
     * 关闭指定页面
     * @param list url列表
     */
    @JSMethod
    public void remove(List<String> list) {
        LogUtil.d(TAG, "remove, list: " + JSON.toJSONString(list));
        // A null or empty list is a no-op; empty entries are skipped later in finishActivity.
        if (list == null || list.isEmpty()) {
            return;
        }
        
        for (String item : list) {
            finishActivity(item);
        }
    }
    
    /**
     * 刷新当前页面
     */
    @JSMethod
    public void refresh() {
        BaseActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        
        if (activity instanceof WeexContainerActivity) {
            WeexContainerActivity weexContainerActivity = (WeexContainerActivity) activity;
            weexContainerActivity.refresh();
        }
    }
    
    /**
     * 关闭滑动返回
     */
    @JSMethod
    public void disableSlide() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.setSlideBack(false);
        }
    }
    
    @JSMethod
    public void showYbbHome() {
    }
    
    private void finishActivity(String url) {
        LogUtil.d(TAG, "finishActivity, url: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        PageManager.getManager().removeAllActivity(url);
    }
    
    
    /**
     * Callers null-check the result because a null context casts to null.
     */
    private BaseActivity getActivity() {
        return (BaseActivity) mWXSDKInstance.getContext();
    }
    
    /**
     * Filled from the JS argument object; boolean fields default to false and strings to null when
     * JS omits them.
     */
    public static class Options implements NoProguard {
        
        /** 业务码 */
        public String bizCode;
        
        /** 页面url */
        public String url;
        
        /** 是否新窗口打开 */
        public boolean newTask;
        
        /** 是否关闭当前页面 */
        public boolean closeSelf;
        
        /** 是否需要动画 */
        public boolean animated;
        
        /** 回退页面传递的数据 */
        public String data;
    }
}
