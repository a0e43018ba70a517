/*
 * Response wrapper extending BaseOutDo whose overridden getData returns the BusinessConfig held in
 * data.
 */
package com.milavan.tmsx.app.android.module.loadtask.config;

import mtopsdk.mtop.domain.BaseOutDo;

public class BusinessConfigPojo extends BaseOutDo {
    BusinessConfig data;

    @Override
    public BusinessConfig getData() {
        return data;
    }

    public void setData(BusinessConfig data) {
        this.data = data;
    }
}
