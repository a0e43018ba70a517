/*
 * Pairs a key action and key code with the page callback to run when a matching key event reaches
 * the hosting activity.
 */
package com.milavan.tmsx.app.android.component.weex.model;

import com.taobao.weex.bridge.JSCallback;

/**
 *  @description 监听的key配置
 *
 */
public class WXKeyListen {
    public int action = -1;
    public int keyCode = -1;
    public JSCallback jsCallback;

    public WXKeyListen() {
    }

    public WXKeyListen(int action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }
}
