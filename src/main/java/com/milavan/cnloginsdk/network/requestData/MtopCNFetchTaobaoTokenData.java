/*
 * No data fields at all: the API name, version and two false flags are everything this request
 * holds.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for a user token for trust login.
 */
@Data
public class MtopCNFetchTaobaoTokenData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.ucc.usertoken.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
