/*
 * Exposes two methods to page JavaScript through the bridge name registered by MyWebViewActivity.
 * Each call shows a short toast with fixed text in the given context.
 */
package com.milavan.tmsx.app.android.module.homepage.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class SettingJsInterface {

    Context context;

    public SettingJsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void gotoScanForType() {
        Toast.makeText(context, "000111", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void gotoDeliveryModeSetting() {
        Toast.makeText(context, "000222", Toast.LENGTH_SHORT).show();
    }

}
