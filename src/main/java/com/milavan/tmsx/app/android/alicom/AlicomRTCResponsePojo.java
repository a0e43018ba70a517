/*
 * Wraps an AlicomRTCResponse as the data of an mtop output object and returns it from getData.
 */
package com.milavan.tmsx.app.android.alicom;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlicomRTCResponsePojo extends BaseOutDo {

    public AlicomRTCResponse data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(AlicomRTCResponse data) {
        this.data = data;
    }
}
