/*
 * Named without the Data suffix of its siblings; it sends just the session id, with both flags
 * false and Lombok accessors.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks whether the employee name equals the real name.
 */
@Data
public class MtopCNCheckNameSame implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.upgrade.name.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
}
