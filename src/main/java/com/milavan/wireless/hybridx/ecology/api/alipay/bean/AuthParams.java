/*
 * Input of IAlipayService.auth, carrying a single field.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay.bean;

public class AuthParams {
    /** The signed auth string from the server. */
    public String authInfo;
}
