package com.milavan.tmsx.app.android.sdk.interfaces;

import java.util.List;

/**
 * 对接调用过程中，错误回调
 */
public interface ErrorCallback {

    /**
     * 对接调用点过程中，所触发的错误，会进行回调。
     * @param api 调用点地址
     * @param ret 异常反馈错误码，参考AppError
     * @param retDesc 异常描述
     */
    void onError(String api, String ret, List<String> retDesc);

}
