/*
 * Carries the refresh token and app key, with no session id field; flags are false and Lombok
 * generates the accessors.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Refreshes the session with the refresh token.
 */
@Data
public class MtopCNRefreshSidData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.session.refresh";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String refreshToken;
    private String appKey;
}
