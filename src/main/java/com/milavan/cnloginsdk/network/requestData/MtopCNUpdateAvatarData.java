/*
 * Names the file by fileName with session id and app key, the same three fields
 * MtopCNGetStsTokenData sends.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Sets the uploaded file as avatar.
 */
@Data
public class MtopCNUpdateAvatarData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.avatar.update";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
    private String fileName;
}
