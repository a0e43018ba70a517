/*
 * Same fields as MtopCNAlipayAuthCheckData under a different API name, so the two must not be
 * swapped.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Binds another Alipay account.
 */
@Data
public class MtopCNChangeBindAlipayData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.alipay.bind.change";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String sessionId;
    private String authCode;
}
