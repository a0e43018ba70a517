/*
 * Plain holder for the fields of a single key event, with no behaviour of its own.
 */
package com.milavan.tmsx.app.android.component.weex.model;

/**
 *  @description 按键的触发事件
 *
 */
public class WXKeyEvent {
    public int action;
    public int keyCode;
    public int repeatCount;
    public long eventTime;
    public long downTime;
    public int flags;
}
