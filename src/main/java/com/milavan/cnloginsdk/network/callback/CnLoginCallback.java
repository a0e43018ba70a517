/*
 * Same shape as CNCommonCallBack, but a separate type so login results have their own callback.
 */
package com.milavan.cnloginsdk.network.callback;

/**
 * Result of a login: the session id, or a numeric error code with its message.
 */
public interface CnLoginCallback<T> {
    void onSuccess(T t);

    void onFailure(int errorCode, String errorMessage);
}
