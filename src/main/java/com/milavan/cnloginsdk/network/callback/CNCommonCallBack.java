/*
 * Generic over the parsed result type; failures carry an int code, unlike CommonCallBack.
 */
package com.milavan.cnloginsdk.network.callback;

/**
 * Result of an SDK request: the parsed value, or a numeric error code with its message.
 */
public interface CNCommonCallBack<T> {
    void onSuccess(T t);

    void onFailure(int errorCode, String errorMessage);
}
