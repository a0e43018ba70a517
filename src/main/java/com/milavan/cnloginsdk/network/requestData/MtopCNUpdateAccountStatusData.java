/*
 * Sends the session id and a status string; the class itself puts no limit on which status values
 * are sent.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Updates the account status.
 */
@Data
public class MtopCNUpdateAccountStatusData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.account.status.update";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String status;
}
