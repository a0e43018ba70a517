/*
 * Keeps all of WebChromeClient's default behaviour for the pop-up pages.
 */
package com.milavan.wireless.sdk.poplayer.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the pop-up layer pages.
 */
public class CNWebChromeClient extends WebChromeClient {

    public CNWebChromeClient(Context context) {
    }
}
