/*
 * Asynchronous callback that receives either a typed result or a failure code and message.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader.request;

public interface INetworkResultListener<T> {

    void onSuccess(T data);

    void onFail(String code, String msg);

}
