/*
 * Outcome of one print job: success, or failure with a numeric code.
 */
package com.milavan.btlibrary.ble.listener;

public interface PrintListener {
    void onPrintSuccess();

    /**
     * code 1: paper bay open, 2: out of paper, anything else: printer unavailable.
     */
    void onPrintFail(int code);
}
