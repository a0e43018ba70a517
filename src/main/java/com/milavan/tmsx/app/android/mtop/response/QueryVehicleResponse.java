/*
 * Vehicle query response that keeps its data as an untyped fastjson JSONObject, so callers read
 * fields by key rather than through a typed class.
 */
package com.milavan.tmsx.app.android.mtop.response;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * @description 查询车辆信息
 */
public class QueryVehicleResponse extends BaseResponse {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
