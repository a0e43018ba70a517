// Stand-in for the debug network-mock tool: the QA server's answer to a replay upload (status, data).
package com.tmall.wireless.disguiser.main.bean;

import com.alibaba.fastjson.JSONObject;

public class ATSReply {
    private final int status;
    private final JSONObject data;

    public ATSReply(int status, JSONObject data) {
        this.status = status;
        this.data = data;
    }

    /** 200 replay this, 500 replay failed, 505 replay over; -1 when the server did not answer. */
    public int getStatus() {
        return status;
    }

    public JSONObject getData() {
        return data;
    }
}
