/*
 * Carries the session id and two separate code fields, securityCode and checkCode, each with
 * Lombok accessors; both flags are false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks an SMS code.
 */
@Data
public class MtopCNCheckSnsCodeData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.smscode.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String securityCode;
    private String checkCode;
}
