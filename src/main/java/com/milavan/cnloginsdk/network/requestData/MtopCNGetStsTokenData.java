/*
 * Same three data fields as MtopCNUpdateAvatarData, which names the uploaded file; flags are false
 * and the accessors come from Lombok.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for an upload token for an avatar file.
 */
@Data
public class MtopCNGetStsTokenData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.avatar.ststoken.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
    private String fileName;
}
