/*
 * Generic callback: onSuccess gets the typed result, and onFail gets the code, message and path.
 */
package com.milavan.bgx.mtop;

/**
 * Result of an mtop call made by CNMtopNetwork.
 */
public interface ICNNetWorkResultListener<T> {
    void onSuccess(T result);

    void onFail(String errorCode, String errorMessage, String path);
}
