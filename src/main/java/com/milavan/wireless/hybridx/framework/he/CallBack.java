/*
 * Generic result callback: the data on success, or an int code and a message on error.
 */
package com.milavan.wireless.hybridx.framework.he;

public interface CallBack<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
