/*
 * Response envelope whose typed data field narrows BaseOutDo's getData to SplashData.
 */
package com.milavan.android.login.mtop.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class SplashPOJO extends BaseOutDo {

    private SplashData data;

    @Override
    public SplashData getData() {
        return data;
    }

    public void setData(SplashData data) {
        this.data = data;
    }
}
