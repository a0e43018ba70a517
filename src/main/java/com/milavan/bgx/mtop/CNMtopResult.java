/*
 * Holds one mtop call's outcome in six fields; Lombok @Data generates the getters, setters,
 * equals, hashCode and toString for all of them.
 */
package com.milavan.bgx.mtop;

import org.json.JSONObject;

import lombok.Data;

/**
 * Outcome of an mtop call: success, the error when it failed, the body and its parsed data.
 */
@Data
public class CNMtopResult {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    /** "network" or "biz" for a failed call. */
    private String errorDomain;
    private byte[] responseData;
    private JSONObject dataJsonObject;
}
