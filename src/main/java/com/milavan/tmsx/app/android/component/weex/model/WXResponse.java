/*
 * Result envelope handed back to Weex page callbacks. It holds a success flag, a code, a message,
 * typed data and optional headers. The result string mirrors the flag as "success" or "error", but
 * only the constructors derive it. setSuccess changes the flag alone and leaves result as the
 * constructor set it, so flipping success later needs setResult as well. The fluent setters return
 * this so calls can be chained.
 */
package com.milavan.tmsx.app.android.component.weex.model;

import java.util.HashMap;

public class WXResponse<T> {

    private static final String SUCCESS = "success";
    private static final String ERROR = "error";

    public boolean success;
    public String code;
    public String message;
    public T data;
    public HashMap<String, String> headers;

    public String result;

    public WXResponse(boolean success) {
        this.success = success;
        this.result = success ? SUCCESS : ERROR;
    }

    /**
     * Leaves data null; the modules use this form for failure replies that carry only a code and a
     * message.
     */
    public WXResponse (boolean success, String code, String message) {
        this(success, code, message, null);
    }

    public WXResponse(boolean success, String code, String message, T data) {
        this.success = success;
        this.result = success ? SUCCESS : ERROR;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public WXResponse<T> setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public WXResponse<T> setCode(String code) {
        this.code = code;
        return this;
    }

    public WXResponse<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public WXResponse<T> setData(T data) {
        this.data = data;
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * headers is not part of the printed form.
     */
    @Override
    public String toString() {
        return "WXResponse{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", result='" + result + '\'' +
                '}';
    }
}
