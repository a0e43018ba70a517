/*
 * Empty event posted on EventBus when the floating window's close icon is tapped.
 */
package com.milavan.tmsx.middleware.component.amap.window;

public class NaviCloseEvent {

    public NaviCloseEvent() {
    }
}
