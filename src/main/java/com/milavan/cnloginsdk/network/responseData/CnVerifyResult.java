/*
 * Lombok data holder. status is boxed and is null when absent.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Result of a real-person verification.
 */
@Data
public class CnVerifyResult {
    private Integer status;
    private String message;
}
