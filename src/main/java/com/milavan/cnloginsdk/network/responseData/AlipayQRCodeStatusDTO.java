/*
 * Its auth fields match those of AlipayAuthorizeResult, and status is free text, not an enum.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * State of an authorization QR code; the auth fields are set once it is authorized.
 */
@Data
public class AlipayQRCodeStatusDTO {
    private String status;
    private String authCode;
    private String scope;
    private String targetId;
}
