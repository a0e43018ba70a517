/*
 * Sends the session id with an accountId string; CnAccountsInfo also holds accountId as a string,
 * so its value fits directly.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Picks the account an upgrade merges into.
 */
@Data
public class MtopCNSelectAccountData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.upgrade.account.select";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String accountId;
}
