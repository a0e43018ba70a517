/*
 * Lombok data holder with one field, whose getter and setter @Data generates.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * An SMS code that was sent; bizId identifies it when it is checked.
 */
@Data
public class CnSnsCode {
    private String bizId;
}
