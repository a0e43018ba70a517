/*
 * Sends session id and app key, the same pair as MtopCNVerifyTokenData under a different API name;
 * both flags are false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Queries the real-person verification result.
 */
@Data
public class MtopCNVerifyResultData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.rp.verifyresult.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
}
