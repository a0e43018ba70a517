/*
 * Unlike every other request class here, its version is 2.0; it sends the SSO token, app key and
 * ext text, with both flags false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Exchanges a havana SSO token for a session.
 */
@Data
public class MtopCNLoginData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.convert.havana";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String havanaSsoToken;
    private String appKey;
    private String ext;
}
