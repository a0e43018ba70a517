/*
 * One method reports both outcomes, so implementers branch on success before reading the error
 * fields.
 */
package com.milavan.cnloginsdk.network.callback;

/**
 * Result of binding an Alipay account by scanning a QR code.
 */
public interface AlipayScanBindCallBack {
    void onResult(boolean success, String errorCode, String errorMessage);
}
