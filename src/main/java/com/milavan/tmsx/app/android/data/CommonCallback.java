/*
 * Callback for async results: onSuccess carries the data, onFailure an error code and a message.
 */
package com.milavan.tmsx.app.android.data;

public interface CommonCallback<T> {

    void onSuccess(T data);

    void onFailure(String errorCode, String errorMessage);
}
