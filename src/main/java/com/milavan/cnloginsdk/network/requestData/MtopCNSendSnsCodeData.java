/*
 * Sends the session id and target mobile; MtopCNCheckSnsCodeData checks the code with the same
 * session id.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Sends an SMS code to a mobile.
 */
@Data
public class MtopCNSendSnsCodeData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.smscode.send";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String mobile;
}
