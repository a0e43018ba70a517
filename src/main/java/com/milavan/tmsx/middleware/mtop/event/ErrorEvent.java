/*
 * Mutable carrier of one failure: the api name, ret array, code and message from MtopResponse,
 * plus the listener's errorType, requestType and network flag. BaseBusinessListener reuses one
 * instance and calls every setter again for each post; no field is reset in between.
 */
package com.milavan.tmsx.middleware.mtop.event;

/**
 * A failed mtop request, posted on the business's EventBus by BaseBusinessListener.
 */
public class ErrorEvent {

    private String api;
    /**
     * setRet stores the array reference it is given, so this is the response's own array, not a
     * copy.
     */
    private String[] ret;
    private String retCode;
    private String retMsg;
    private int errorType;
    private int requestType;
    private boolean isNetworkError;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean isNetworkError() {
        return isNetworkError;
    }

    public void setIsNetworkError(boolean isNetworkError) {
        this.isNetworkError = isNetworkError;
    }
}
