package com.milavan.tmsx.middleware.mtop;

/**
 * Base of the data part of a BaseResponse; it carries the request type of its request.
 */
public class BaseResponseData {

    private int requestType;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
