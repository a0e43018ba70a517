/*
 * A response with a JSON object payload. getData returns whatever setData stored, or null when
 * nothing was set.
 */
package com.milavan.tmsx.app.android.action;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * Reply of task.report; ActionBusiness only needs to know that it arrived.
 */
public class ActionResponse extends BaseResponse {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
