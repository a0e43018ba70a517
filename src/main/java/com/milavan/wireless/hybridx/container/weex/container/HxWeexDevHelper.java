/*
 * Turns on Weex remote debugging from a devtool proxy address, which is either given directly or
 * read from a URL's _wx_devtool query parameter.
 */
package com.milavan.wireless.hybridx.container.weex.container;

import android.net.Uri;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

public class HxWeexDevHelper {

    public static String TAG = "HxWeex";

    /**
     * Weex DevTool （Debug Mode）
     */
    public static boolean openWeexDebugModeByUrl(String url) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            // A URL without the parameter yields null, which openWeexDebugMode rejects, so the
            // result stays false; e.g. "page?_wx_devtool=abc" passes "abc".
            String token = uri.getQueryParameter("_wx_devtool");
            result = openWeexDebugMode(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean openWeexDebugMode(String sRemoteDebugProxyUrl) {
        boolean result = false;
        try {
            if (!StringUtil.isTrimEmptyOrNull(sRemoteDebugProxyUrl)) {
                // Sets the three debug fields on WXEnvironment, then reloads the SDK with the
                // application context. Returns true only when none of these steps threw.
                WXEnvironment.sRemoteDebugProxyUrl = sRemoteDebugProxyUrl;
                WXEnvironment.sDebugServerConnectable = true;
                WXEnvironment.sRemoteDebugMode = true;
                WXSDKEngine.reload(ContextUtil.getApplication(),true);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
