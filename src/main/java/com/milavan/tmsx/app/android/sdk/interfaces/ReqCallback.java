/*
 * Generic per-request callback: success delivers the typed result, failure delivers a code and a
 * message.
 */
package com.milavan.tmsx.app.android.sdk.interfaces;

/**
 * 请求反馈
 * @param <T>
 */
public interface ReqCallback<T> {

    void onSuccess(T data);

    void onError(String retCode, String retMessage);

}
