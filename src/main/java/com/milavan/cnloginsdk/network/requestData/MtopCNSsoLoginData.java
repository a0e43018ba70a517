/*
 * Exchanges cnToken and app key; like the other login requests it has no session id field, and
 * both flags are false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Logs in with the token an activation page returns.
 */
@Data
public class MtopCNSsoLoginData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.sso.login";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String cnToken;
    private String appKey;
}
