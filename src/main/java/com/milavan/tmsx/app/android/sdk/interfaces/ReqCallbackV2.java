/*
 * Adapts ReqCallback so that subclasses receive failures as a CommonData object, while the
 * string-based onError is left empty.
 */
package com.milavan.tmsx.app.android.sdk.interfaces;

import com.milavan.tmsx.app.android.sdk.dto.CommonData;

/**
 * 请求反馈回调
 * @param <T>
 */
public abstract class ReqCallbackV2<T> implements ReqCallback<T> {

    @Override
    public void onError(String retCode, String retMessage) {
        // do nothing .........................
    }

    public abstract void onError(CommonData data);

}
