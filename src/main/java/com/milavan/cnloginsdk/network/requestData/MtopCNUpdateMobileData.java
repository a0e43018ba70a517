/*
 * Sends the session id and the new mobile; flags are false and accessors come from Lombok.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Sets a new mobile, taking it from another owner when grab is set.
 */
@Data
public class MtopCNUpdateMobileData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.mobile.update";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String mobile;
    /**
     * Primitive, so it defaults to false when unset; Lombok names its getter isGrab.
     */
    private boolean grab;
}
