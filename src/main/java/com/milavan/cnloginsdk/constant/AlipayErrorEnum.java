/*
 * Each constant pairs a code identical to its own name with a user-facing message, both read
 * through the getters, so callers can compare either the constant or its code text.
 */
package com.milavan.cnloginsdk.constant;

/**
 * Reasons an Alipay QR binding does not start.
 */
public enum AlipayErrorEnum {
    USER_NOT_LOGIN("USER_NOT_LOGIN", "用户未登录"),
    ALIPAY_BIND("ALIPAY_BIND", "已绑定支付宝账号");

    private final String errorCode;
    private final String errorMessage;

    AlipayErrorEnum(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
