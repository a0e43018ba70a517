/*
 * Weex module that lets a page subscribe to key events of the activity hosting it. Each register
 * call wraps an up or down action and a key code in a WXKeyListen and attaches the page callback.
 * It then hands the listen to WeexContainerActivity, which holds the registrations. Unregister
 * calls pass a new WXKeyListen with the same action and code. When the page's context is not a
 * WeexContainerActivity, every method here does nothing.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.content.Context;
import android.view.KeyEvent;

import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.model.WXKeyListen;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 *  @description weex的键盘监听事件
 *
 */
public class ACEKeyboardListener extends WXModule {

    private static final String TAG = "ACEKeyboardListener";

    /**
     * 注册收键盘监听
     * @param keyCode
     * @param jsCallback
     */
    @JSMethod
    public void registerKeyUp(int keyCode, JSCallback jsCallback) {
        register(new WXKeyListen(KeyEvent.ACTION_UP, keyCode), jsCallback);
    }

    @JSMethod
    public void unRegisterKeyUp(int keyCode) {
        // The listen passed here is a new object without a callback, so removal relies on how the
        // activity matches listens rather than on object identity.
        unRegister(new WXKeyListen(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * 注册按下键盘监听
     * @param keyCode   按键code
     * @param jsCallback
     */
    @JSMethod
    public void registerKeyDown(int keyCode, JSCallback jsCallback) {
        register(new WXKeyListen(KeyEvent.ACTION_DOWN, keyCode), jsCallback);
    }

    @JSMethod
    public void unRegisterKeyDown(int keyCode) {
        unRegister(new WXKeyListen(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * 注册键盘监听
     * @param wxKeyListen
     * @param jsCallback
     */
    @JSMethod
    public void register(WXKeyListen wxKeyListen, JSCallback jsCallback) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof WeexContainerActivity) {
            // The callback travels inside the listen object given to the activity, so it is set
            // before the hand-off.
            wxKeyListen.jsCallback = jsCallback;
            ((WeexContainerActivity)(context)).registerKeyListen(wxKeyListen);
        }
    }

    /**
     * 不再监听
     * @param wxKeyListen
     */
    @JSMethod
    public void unRegister(WXKeyListen wxKeyListen) {
        // Same context check as register; a page outside WeexContainerActivity cannot remove
        // anything.
        Context context = mWXSDKInstance.getContext();
        if (context instanceof WeexContainerActivity) {
            ((WeexContainerActivity)(context)).unRegisterKeyListen(wxKeyListen);
        }
    }

    @JSMethod
    public void unRegisterAll() {
        // Clears the activity's whole listen map directly, dropping every registration in it,
        // whatever its action or key code.
        Context context = mWXSDKInstance.getContext();
        if (context instanceof WeexContainerActivity) {
            ((WeexContainerActivity)(context)).getKeyListenMap().clear();
        }
    }
}
