/*
 * Opens the QR code ScanActivity for Weex JavaScript. Both methods store the JS callback on the
 * host WeexContainerActivity and then start the scanner for a result with request code 8194. The
 * result comes back to that activity, which holds the callback. scanCode can also pass an optional
 * page title and prompt.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.content.Intent;
import android.text.TextUtils;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class ACEScaner extends WXModule {

    @JSMethod
    @Deprecated
    public void scan(final JSCallback callback) {
        // The cast fails if the Weex instance is not hosted in a WeexContainerActivity.
        WeexContainerActivity activity = (WeexContainerActivity) mWXSDKInstance.getContext();
        activity.setNavigatorJSCallback(callback);

        Intent intent = new Intent(activity, ScanActivity.class);
        activity.startActivityForResult(intent, 8194);
    }

    @JSMethod
    public void scanCode(final JSCallback callback, final Params params) {
        WeexContainerActivity activity = (WeexContainerActivity) mWXSDKInstance.getContext();
        activity.setNavigatorJSCallback(callback);

        Intent intent = new Intent(activity, ScanActivity.class);
        // Extras are added only for non-empty values, so a null params object or blank fields
        // leave the scanner's defaults in place.
        if (params != null) {
            if (!TextUtils.isEmpty(params.title)) {
                intent.putExtra("key_page_title", params.title);
            }
            if (!TextUtils.isEmpty(params.prompt)) {
                intent.putExtra("key_scan_prompt", params.prompt);
            }
        }
        activity.startActivityForResult(intent, 8194);
    }

    /**
     * Filled from the JS argument. NoProguard keeps the title and prompt field names for the
     * bridge.
     */
    private static class Params implements NoProguard {
        public String title;
        public String prompt;
    }

}
