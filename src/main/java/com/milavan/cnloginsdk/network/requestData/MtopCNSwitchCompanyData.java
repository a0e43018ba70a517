/*
 * Sends the session id, the target employee id and the app key, with both flags false.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Switches the session to an employee identity.
 */
@Data
public class MtopCNSwitchCompanyData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.employee.switch";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    /**
     * Boxed Long, so it stays null when unset; CnCompanyInfo.employeeId is a Long too.
     */
    private Long employeeId;
    private String appKey;
}
