/*
 * The token is what MtopCNAlipayQRCodeStatusData sends back when polling.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * QR code that the Alipay app scans to authorize; token identifies it when polled.
 */
@Data
public class AlipayAuthorizeQRCodeDTO {
    private String qrCodeUrl;
    private String token;
}
