/*
 * Receives the result of Operate.doAppGray: the matched AppModal on success, or a bare failure
 * signal.
 */
package com.milavan.operate;

import com.milavan.operate.modal.AppModal;

public interface AppGrayCallback {

    void onSuccess(AppModal appModal);

    void onFail();

}
