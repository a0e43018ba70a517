/*
 * Single-method callback that hands a WXResponse back when a hybrid operation finishes.
 */
package com.milavan.tmsx.app.android.component.weex.base;

import com.milavan.tmsx.app.android.component.weex.model.WXResponse;

public interface IHybridCallback {
    void onResult(WXResponse wxResponse);
}
