/*
 * Outcome of a printer socket connect: success or failure, with no details.
 */
package com.milavan.btlibrary.interfaces;

public interface OnSocketConnectionListener {
    void onSuccess();

    void onFail();
}
