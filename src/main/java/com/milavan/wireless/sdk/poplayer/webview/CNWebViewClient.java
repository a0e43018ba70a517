/*
 * Web client for the pop-up pages; it passes the context to WVWebViewClient and keeps all of that
 * client's handling unchanged.
 */
package com.milavan.wireless.sdk.poplayer.webview;

import android.content.Context;

import android.taobao.windvane.webview.WVWebViewClient;

/**
 * Web client of the pop-up layer pages (the WindVane client, which keeps the JS bridge).
 */
public class CNWebViewClient extends WVWebViewClient {

    public CNWebViewClient(Context context) {
        super(context);
    }
}
