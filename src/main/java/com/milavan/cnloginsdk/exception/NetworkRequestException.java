/*
 * Checked exception carrying a text code beside the message, so callers must catch or declare it
 * and read getCode to tell failures apart.
 */
package com.milavan.cnloginsdk.exception;

/**
 * A synchronous request that failed, with the server or SDK error code.
 */
public class NetworkRequestException extends Exception {
    private final String code;

    public NetworkRequestException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
