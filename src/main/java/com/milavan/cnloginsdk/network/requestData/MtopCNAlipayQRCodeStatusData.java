/*
 * Carries only the QR token, which AlipayAuthorizeQRCodeDTO describes as identifying the code when
 * polled; there is no session id field.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Polls the state of an Alipay authorization QR code.
 */
@Data
public class MtopCNAlipayQRCodeStatusData implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.cboss.cnaccount.alipay.qrcode.status";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String token;
}
