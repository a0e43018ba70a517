package com.milavan.sdk.common.weex.model;

/**
 * The answer a Weex module of the SDK gives to JS.
 */
public class CNWXResponse {
    public boolean success;
    public String message;
    public Object data;
}
