/*
 * A single String result with a Lombok getter and setter; it does not implement IMTOPDataObject.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;

/**
 * Payload of MtopMilavanCnmemberGetAlipayAuthUrlResponse: the value the API returns in "result".
 */
@Data
public class MtopMilavanCnmemberGetAlipayAuthUrlResponseData {
    private String result;
}
