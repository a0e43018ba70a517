/*
 * Narrows getData to Data. Because result is a primitive boolean, a missing value reads as false,
 * which means not picked up, while a missing data object gives null.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence.order;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * Whether the packages of the given shipments are already picked up.
 */
public class PickUpStateResponse extends BaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
