/*
 * msg is typed Object, so readers cast it or call toString; serializing a NotifyDTO also needs msg
 * itself to be serializable, and msgType reads 0 when never set.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

/**
 * A pushed message: its type and its body (parsed JSON, so toString gives the JSON text).
 */
public class NotifyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int msgType;

    private Object msg;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }
}
