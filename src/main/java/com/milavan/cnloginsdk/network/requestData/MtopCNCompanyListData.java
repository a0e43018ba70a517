/*
 * Session id and app key are the only data fields; version 1.0, ecode and session flags false,
 * accessors from Lombok.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Queries the companies of the account.
 */
@Data
public class MtopCNCompanyListData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.employee.list.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String appKey;
}
