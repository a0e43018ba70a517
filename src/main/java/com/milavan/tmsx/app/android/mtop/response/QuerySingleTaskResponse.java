/*
 * Narrows getData to the nested Data type, which adds nothing to TransportResult, so a single-task
 * reply is read with the same fields as a task list.
 */
package com.milavan.tmsx.app.android.mtop.response;

import com.milavan.tmsx.app.android.sdk.dto.TransportResult;
import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * @description 查询单个运输任务：shipment.query 的回包
 */
public class QuerySingleTaskResponse extends BaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The task list of the reply, as the task service reads it.
     */
    public static class Data extends TransportResult {
    }
}
