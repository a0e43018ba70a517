/*
 * Plain request bean with four string fields; Lombok @Data generates its accessors.
 */
package com.milavan.cnloginsdk.network.requestData;

import lombok.Data;

@Data
public class CnAlipayInfoParseRequest {

    private String authCode;

    private String authScope;

    private String version;

    private String scene;
}
