/*
 * Request object for the mtop mobile-correct API, carrying sessionId, appKey and selectedMobile.
 * Lombok @Data generates the accessors.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Corrects the mobile to the selected one.
 */
@Data
public class MtopCNCorrectMobileData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.mobile.correct";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
    private String selectedMobile;
}
