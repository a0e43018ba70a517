/*
 * Same data fields as MtopCNUserInfoData under a different API name; Lombok generates accessors,
 * and both flags stay false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Queries user info plus the employee identities.
 */
@Data
public class MtopCNFullInfoData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.fullinfo.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
}
