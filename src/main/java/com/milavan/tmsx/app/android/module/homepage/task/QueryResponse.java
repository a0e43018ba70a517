/*
 * Overrides getData with a String return type, so callers get the reply body unparsed and null
 * when it is missing.
 */
package com.milavan.tmsx.app.android.module.homepage.task;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * Response of the entry query; data is the JSON text that QueryBusiness parses.
 */
public class QueryResponse extends BaseResponse {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
