/*
 * Narrows getData to the empty Data type: the body carries nothing a caller can read, so only the
 * BaseResponse status and the presence of a reply count.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * Response of the manual site-order report. Only its arrival matters to the caller, so Data holds
 * no fields.
 */
public class SortSiteResponse extends BaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
    }
}
