/*
 * Response wrapper for a batch operation, built on the mtop SDK's BaseOutDo; getData overrides the
 * base accessor to return the nested payload, whose single field is a boolean result.
 */
package com.milavan.tmsx.app.android.module.manager.dto;

import mtopsdk.mtop.domain.BaseOutDo;

public class BatchOperateResult extends BaseOutDo {
    BatchOperateData data;

    @Override
    public BatchOperateData getData() {
        return data;
    }

    public void setData(BatchOperateData data) {
        this.data = data;
    }

    public static class BatchOperateData{
        boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
