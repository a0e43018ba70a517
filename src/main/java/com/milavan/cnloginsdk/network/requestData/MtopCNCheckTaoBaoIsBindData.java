/*
 * Sends only bindType, without a session id field; both flags are false, and Lombok generates
 * getBindType and setBindType.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Queries the account bound to this one.
 */
@Data
public class MtopCNCheckTaoBaoIsBindData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.bindinfo.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String bindType;
}
