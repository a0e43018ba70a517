/*
 * Same two outcomes as CNCommonCallBack, but the failure code is a String.
 */
package com.milavan.cnloginsdk.network.callback;

/**
 * Result of a request whose error code is text.
 */
public interface CommonCallBack<T> {
    void onSuccess(T t);

    void onFailure(String errorCode, String errorMessage);
}
