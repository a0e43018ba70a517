/*
 * Plain holder of the fuel service reply, filled through its setters; it has no base class, so
 * code is its only status.
 */
package com.milavan.tmsx.app.android.module.buyoil;

/**
 * Answer of the fuel service's auth-code request: code 200 with the auth code in result, or an
 * error message.
 */
public class OilAuthCodePOJO {

    /**
     * A primitive int, so a reply without code reads as 0 and never as 200.
     */
    private int code;
    private String result;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Prints code and message only; result is left out of the text.
     */
    @Override
    public String toString() {
        return "OilAuthCodePOJO{code=" + code + ", message='" + message + "'}";
    }
}
