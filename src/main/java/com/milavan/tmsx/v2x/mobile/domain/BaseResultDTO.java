/*
 * Serializable result base: success defaults to false and both error fields to null, so a result
 * that was never filled reads as a failure with no code or message.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

/**
 * Base of the server results: success flag and error code and message.
 */
public class BaseResultDTO implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable across builds while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private boolean success;

    private String errorCode;

    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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
}
