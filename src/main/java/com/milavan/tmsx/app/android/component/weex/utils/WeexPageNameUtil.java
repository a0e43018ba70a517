/*
 * Turns a Weex bundle url into a flat page name from its path alone; host and query are ignored.
 */
package com.milavan.tmsx.app.android.component.weex.utils;

import android.net.Uri;
import android.text.TextUtils;

public class WeexPageNameUtil {

    /**
     * Page name of a bundle url: the path after "/biz" (or the whole path), without ".vue.js" or
     * ".js", with "/" turned into "_". "https://h/p/1.0.0/biz/order/list.vue.js?a=1" gives
     * "order_list". A name without slashes or suffix comes back unchanged.
     */
    public static String getWeexPageName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return url;
        }
        int bizIndex = path.indexOf("/biz/");
        if (bizIndex >= 0) {
            // Only the first "/biz/" counts; +4 keeps its trailing slash, which the check below
            // removes.
            path = path.substring(bizIndex + 4);
        }
        if (path.endsWith(".vue.js")) {
            path = path.substring(0, path.length() - ".vue.js".length());
        } else if (path.endsWith(".js")) {
            path = path.substring(0, path.length() - ".js".length());
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.replace("/", "_");
    }
}
