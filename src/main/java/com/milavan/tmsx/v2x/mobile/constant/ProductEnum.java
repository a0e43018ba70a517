/*
 * Lists the recognised business keys and lets callers test whether a string is one of them.
 */
package com.milavan.tmsx.v2x.mobile.constant;

/**
 * 业务类型
 */
public enum  ProductEnum {

    MILAVAN_TMS("milavan_tmsx"),
    MILAVAN_BOX("milavan_box"),
    DRIVER_APP("driver_app"),
    EXCHANGE_DSP("exchange_dsp"),
    ;

    private String bizKey;

    ProductEnum(String bizKey) {
        this.bizKey = bizKey;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    /**
     * Exact, case-sensitive match: contain("driver_app") is TRUE, contain("DRIVER_APP") is FALSE,
     * and null is FALSE.
     */
    public static Boolean contain(String bizKey){
        for(ProductEnum productEnum : values()) {
            if(productEnum.bizKey.equals(bizKey)){
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
