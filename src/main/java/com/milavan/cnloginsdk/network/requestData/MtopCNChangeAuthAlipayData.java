/*
 * Needs only the session id; unlike the check and bind requests it carries no auth code. Lombok
 * supplies the accessors.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Drops the Alipay authorization of the account upgrade.
 */
@Data
public class MtopCNChangeAuthAlipayData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.upgrade.alipayauth.change";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
}
