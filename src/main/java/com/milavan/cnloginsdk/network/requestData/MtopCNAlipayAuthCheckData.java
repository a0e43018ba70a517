/*
 * Pairs the session id with an authorization code; both flags are off and Lombok supplies getters
 * and setters for every field.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks an Alipay authorization for the account upgrade.
 */
@Data
public class MtopCNAlipayAuthCheckData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.upgrade.alipayauth.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String authCode;
}
