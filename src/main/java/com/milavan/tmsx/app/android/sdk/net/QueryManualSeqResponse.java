/*
 * Narrows getData to Data, a BaseResponseData whose result lists stop point ids; a stop's position
 * in the list is its place in the order, and result is null when absent.
 */
package com.milavan.tmsx.app.android.sdk.net;

import com.milavan.tmsx.app.android.sdk.mtop.BaseResponse;
import com.milavan.tmsx.app.android.sdk.mtop.BaseResponseData;

import java.util.List;

/**
 * Reply of stoppoint.manualsort.query: the stop point ids in the driver's manual order.
 */
public class QueryManualSeqResponse extends BaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data extends BaseResponseData {
        private List<String> result;

        public List<String> getResult() {
            return result;
        }

        public void setResult(List<String> result) {
            this.result = result;
        }
    }
}
