/*
 * getData is overridden to return this String field, so the payload reaches callers unparsed and
 * they do their own JSON parsing.
 */
package com.milavan.android.login.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response whose data is kept as the raw JSON text.
 */
public class BaseStringResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
