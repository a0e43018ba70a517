/*
 * Adds the mtop ret code, message and request type to the parsed reply; they start null or 0 and
 * are filled by BaseBusinessListener.onSuccess before it posts the object.
 */
package com.milavan.tmsx.middleware.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Base of the parsed mtop replies; BaseBusinessListener copies the response metadata onto it.
 */
public abstract class BaseResponse extends BaseOutDo {

    private String retCode;
    private String retMsg;
    private int requestType;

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

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
