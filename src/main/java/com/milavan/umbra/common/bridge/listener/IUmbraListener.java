/*
 * Every callback receives the same request object and what code, so one listener can tell apart
 * several events it is attached to.
 */
package com.milavan.umbra.common.bridge.listener;

import com.milavan.umbra.common.bridge.pool.AsynEventException;

/**
 * Hears one asynchronous event (identified by its request object and "what" code): loading,
 * before its result is handled, the result, or the error.
 */
public interface IUmbraListener {
    void onLoading(Object request, int what);

    void beforeHandlerMessage(Object request, int what);

    void onHandlerResult(Object request, int what, Object result);

    void onError(Object request, int what, String message, AsynEventException exception);
}
