/*
 * Plays scan feedback sounds for Weex JS: each method forwards to the matching ToneManager call
 * for success, failure, repeat or warning, taking no arguments and sending no reply.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.milavan.tmsx.app.android.component.tone.ToneManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * WEEX扫描声音相关接口
 */

public class WXTone extends WXModule {
    
    private static final String TAG = "WXTone";
    
    @JSMethod
    public void playScanSuccess() {
        ToneManager.getInstance().playScanSuccess();
    }
    
    @JSMethod
    public void playScanFailed() {
        ToneManager.getInstance().playScanFailed();
    }
    
    @JSMethod
    public void playScanRepeat() {
        ToneManager.getInstance().playScanRepeat();
    }
    
    @JSMethod
    public void playScanWarning() {
        ToneManager.getInstance().playScanWarning();
    }
}
