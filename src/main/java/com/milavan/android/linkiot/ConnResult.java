/*
 * Immutable outcome of a connection attempt: all three values are final and fixed at construction,
 * so a result can be handed between threads and read without locking.
 */
package com.milavan.android.linkiot;

/**
 * <p>
 *     连接结果
 * </p>
 *
 */
public class ConnResult {
    private final boolean success;
    private final String errorCode;
    private final String errorMessage;

    public ConnResult(boolean success, String errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
