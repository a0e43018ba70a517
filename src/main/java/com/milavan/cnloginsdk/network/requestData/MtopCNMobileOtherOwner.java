/*
 * Sends the session id with the mobile to check; MtopCNUpdateMobileData takes the same pair plus
 * the grab flag.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks whether a mobile belongs to another account.
 */
@Data
public class MtopCNMobileOtherOwner implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.mobile.owner.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String mobile;
}
