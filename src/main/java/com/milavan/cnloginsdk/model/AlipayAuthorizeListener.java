/*
 * Implementers receive a result, a cancel with no data, or an int error code.
 */
package com.milavan.cnloginsdk.model;

/**
 * Outcome of an Alipay authorization.
 */
public interface AlipayAuthorizeListener {
    void onSuccess(AlipayAuthorizeResult result);

    void onCancel();

    void onError(int code, String message);
}
