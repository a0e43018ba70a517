/*
 * requestType is copied in from the enclosing BaseResponse by BaseBusinessListener.onSuccess after
 * parsing; errorCode has no such step and keeps whatever the parse or a setter gave it, 0 by
 * default.
 */
package com.milavan.tmsx.middleware.mtop;

/**
 * Base of the data part of a BaseResponse; it carries the request type of its request and the
 * server's error code (0 for success).
 */
public class BaseResponseData {

    private int requestType;
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
