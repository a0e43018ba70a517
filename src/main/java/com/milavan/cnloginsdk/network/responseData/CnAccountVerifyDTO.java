/*
 * Lombok bean; the two verify flags are primitives, so missing values read as false.
 */
package com.milavan.cnloginsdk.network.responseData;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * Identity verification state of an account: certificate data and whether Alipay or a real-person
 * check verified it.
 */
@Data
public class CnAccountVerifyDTO {
    private Long accountId;
    private String certNo;
    private Integer certType;
    private Integer gender;
    private String address;
    private Integer verifySource;
    private String certFrontImg;
    private String certBackImg;
    private String upperBodyImg;
    private String cardExpiry;
    private boolean alipayVerify;
    /**
     * Maps the JSON key rpVerify onto the upper-case field, which Lombok exposes as isRPVerify.
     */
    @JSONField(name = "rpVerify")
    private boolean RPVerify;
}
