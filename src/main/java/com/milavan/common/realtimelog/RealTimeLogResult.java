/*
 * A plain holder of the error code, message and raw response of one sent event, with codes kept as
 * strings.
 */
package com.milavan.common.realtimelog;

/**
 * Result of one sent log event: a failure carries the channel's code and message.
 */
public class RealTimeLogResult {
    /**
     * Stays null until set, so a result with no code can be told apart from one with an empty
     * code.
     */
    private String errorCode;
    private String errorMessage;
    private String response;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getResponse() {
        return response;
    }
}
