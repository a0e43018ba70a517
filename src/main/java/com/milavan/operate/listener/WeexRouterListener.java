/*
 * It has a single method that returns nothing, so a caller is never told whether the page really
 * opened.
 */
package com.milavan.operate.listener;

import android.content.Context;

/**
 * The host app's router for pages OperateSDK opens.
 */
public interface WeexRouterListener {
    void openUrlForH5(Context context, String data, String type);
}
