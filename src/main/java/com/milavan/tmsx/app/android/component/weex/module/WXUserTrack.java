/*
 * Forwards Weex JS tracking events to MilavanStatistics: page appear and disappear use the Weex
 * instance context, and click sends page and control names with optional extra parameters.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.middleware.component.ut.MilavanStatistics;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

/**
 * WEEX端用户追踪相关接口
 */

public class WXUserTrack extends WXModule {
    
    private static final String TAG = "WXUserTrack";
    
    /**
     * 页面显示统计
     * @param pageName 页面标识
     */
    @JSMethod
    public void pageAppear(String pageName) {
        LogUtil.d(TAG, "pageAppear, pageName: " + pageName);
        // An empty name uses the overload that takes only the context; otherwise the name is
        // passed as the page identity.
        if (TextUtils.isEmpty(pageName)) {
            MilavanStatistics.pageAppear(mWXSDKInstance.getContext());
        } else {
            MilavanStatistics.pageAppear(mWXSDKInstance.getContext(), pageName);
        }
    }
    
    /**
     * 页面关闭统计
     */
    @JSMethod
    public void pageDisAppear() {
        LogUtil.d(TAG, "pageDisAppear");
        MilavanStatistics.pageDisAppear(mWXSDKInstance.getContext());
    }
    
    /**
     * 自定义点击事件
     * @param options 选项
     */
    @JSMethod
    public void click(Options options) {
        LogUtil.d(TAG, "click, options: " + JSON.toJSONString(options));
        // Null or empty params pick the overload without them, so an empty map and a missing one
        // record the same event; options itself must be non-null.
        if (options.params != null && !options.params.isEmpty()) {
            MilavanStatistics.ctrlClick(options.pageName, options.ctrlName,
                    options.params);
        } else {
            MilavanStatistics.ctrlClick(options.pageName, options.ctrlName);
        }
    }
    
    /**
     * Filled from the JS argument object.
     */
    public static class Options implements NoProguard {
        public String pageName;
        public String ctrlName;
        public HashMap<String, String> params;
    }
}
