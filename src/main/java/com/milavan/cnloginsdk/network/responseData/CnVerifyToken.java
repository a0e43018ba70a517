/*
 * Lombok data holder with a single url field and generated accessors.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Page that runs the real-person verification.
 */
@Data
public class CnVerifyToken {
    private String url;
}
