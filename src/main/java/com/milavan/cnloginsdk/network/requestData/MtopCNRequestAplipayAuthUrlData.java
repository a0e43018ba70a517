/*
 * A single String field, authUrlRequest, is the only data; there is no session id field, and both
 * flags stay false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for an Alipay authorization url.
 */
@Data
public class MtopCNRequestAplipayAuthUrlData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.alipay.userinfo.auth.url";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String authUrlRequest;
}
