/*
 * Generic callback that reports either a typed result or an integer code with a message.
 */
package com.milavan.cnloginsdk.model;

public interface BaseCallback<T> {
    void onSuccess(T t);

    void onFail(int code, String msg);
}
