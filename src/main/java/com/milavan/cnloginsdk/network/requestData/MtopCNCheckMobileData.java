/*
 * Carries no mobile number, only the session id; ecode and session flags are false and Lombok adds
 * accessors.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks the mobile of the session.
 */
@Data
public class MtopCNCheckMobileData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.mobile.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
}
