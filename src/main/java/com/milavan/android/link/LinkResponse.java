/*
 * Base type for Link gateway replies, with the shared outcome fields plus originalJson; subclasses
 * add their business fields. Every field keeps its Java default until the parser sets it.
 */
package com.milavan.android.link;

/**
 * <p>
 *     Link网关响应消息的基类，业务响应继承它，由fastjson按字段解析
 * </p>
 *
 */
public class LinkResponse {
    private boolean success;
    private String errorCode;
    private String errorMessage;
    private String originalJson;

    /**
     * The no-argument constructor lets the JSON parser create instances of subclasses before
     * filling them through the setters.
     */
    public LinkResponse() {
    }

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

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }
}
