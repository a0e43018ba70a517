/*
 * Sends one text field, authResult, and no session id; Lombok generates its accessors and both
 * flags are false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Sends an Alipay authorization for the health code.
 */
@Data
public class MtopCNRequestHealthyCodeData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.healthycode.perm";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String authResult;
}
