/*
 * Unchecked exception that carries a string error code beside its message.
 */
package com.milavan.wireless.hybridx.framework.he.exception;

/**
 * Raised by the Hx*Sdk facades when a call cannot be served; CustomApi turns it into a failure.
 */
public class HeApiException extends RuntimeException {

    public static final String CODE_SERVICE_NOT_FOUND = "-10001";

    private final String code;

    public HeApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * CustomApi.handleHeApiException puts this value into errorCode.
     */
    public String getCode() {
        return code;
    }
}
