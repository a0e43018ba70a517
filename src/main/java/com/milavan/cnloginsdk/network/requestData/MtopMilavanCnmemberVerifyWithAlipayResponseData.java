/*
 * Same single String result as the auth url payload, with Lombok accessors.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;

/**
 * Payload of MtopMilavanCnmemberVerifyWithAlipayResponse: the value the API returns in "result".
 */
@Data
public class MtopMilavanCnmemberVerifyWithAlipayResponseData {
    private String result;
}
