/*
 * Public fields hold the API name, version and two false flags; Lombok @Data generates accessors
 * for these and for sessionId.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Queries how an employee account is upgraded.
 */
@Data
public class MtopCNAccountUpgradestrategyData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.upgrade.strategy.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
}
