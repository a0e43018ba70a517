package com.milavan.tmsx.app.android.module.homepage.event;

/**
 * 关闭调度单列表event
 */
public class HomeFinishEvent {
}
