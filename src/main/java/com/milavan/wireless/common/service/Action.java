/*
 * Generic over the result type T, so one interface serves every service call's result.
 */
package com.milavan.wireless.common.service;

/**
 * Result callback of an asynchronous service call: the value, or the failure's code and message.
 */
public interface Action<T> {

    void onAction(T t);

    void onFail(String code, String msg);
}
