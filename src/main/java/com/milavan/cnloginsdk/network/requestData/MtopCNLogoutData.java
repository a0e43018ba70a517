/*
 * Sends session id and app key; NEED_SESSION is false as in every sibling, so the id to invalidate
 * is given as a data field.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Invalidates the session on the server.
 */
@Data
public class MtopCNLogoutData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.session.invalid";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
}
