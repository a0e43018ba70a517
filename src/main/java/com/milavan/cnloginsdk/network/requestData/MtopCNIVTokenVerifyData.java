/*
 * Carries the ivtoken back with the session id, account id and action type;
 * MtopCNIVVerifyTokenData takes the same first three plus callBack.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks an identity verification token.
 */
@Data
public class MtopCNIVTokenVerifyData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.iv.token.verify";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String accountId;
    private String actionType;
    private String ivtoken;
}
