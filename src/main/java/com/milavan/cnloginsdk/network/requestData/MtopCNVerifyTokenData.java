/*
 * Session id and app key are its only data fields; Lombok adds accessors and both flags stay
 * false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for a real-person verification token.
 */
@Data
public class MtopCNVerifyTokenData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.rp.verifytoken.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
}
