/*
 * Public fields filled by AlipayService.parse; any key missing from the SDK answer stays null.
 */
package com.milavan.wireless.alipayservice.bean;

/**
 * Outcome of an Alipay account authorisation.
 */
public class AuthResult {
    public String resultStatus;
    public String resultCode;
    public String authCode;
    public String alipayOpenId;
    public String memo;
}
