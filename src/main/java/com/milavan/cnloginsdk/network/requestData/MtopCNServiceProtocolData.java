/*
 * Its one data field, lang, is plain text; there is no session id, and both flags are false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Queries the privacy policy and service agreement links.
 */
@Data
public class MtopCNServiceProtocolData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.protocol.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String lang;
}
