/*
 * Turns a key or address into an intent through RouterManager and starts it from the given
 * activity. Any missing input, an uninitialised router or an unresolved key makes the call do
 * nothing.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.tmsx.app.android.component.weex.route.RouterManager;

/**
 * Opens an SDK page by key or address, once the router is set up (RouterHelper.init).
 */
public class Routers {

    public static void startIfInitialised(Activity activity, String keyOrUrl) {
        if (activity == null || TextUtils.isEmpty(keyOrUrl) || !RouterHelper.getInstance().isInitialised()) {
            return;
        }
        // A value starting with "http" (so "https" too) is used as it is. Anything else is looked
        // up, e.g. "wb_home" becomes the table's page_url or "".
        String url = keyOrUrl.startsWith("http") ? keyOrUrl : RouterHelper.getInstance().getUrlByKey(keyOrUrl);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = RouterManager.getInstance().openUrl(activity, url, (String) null);
        // openUrl may return no intent, and then nothing is started.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
