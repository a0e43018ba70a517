/*
 * Request object for the mtop correction-check API. Lombok @Data generates accessors for
 * sessionId, appKey and typeList, and NEED_SESSION is false.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks whether the mobile (type 0) or the name (type 1) needs a correction.
 */
@Data
public class MtopCNCheckCorrectData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.correctdata.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
    private String typeList;
}
