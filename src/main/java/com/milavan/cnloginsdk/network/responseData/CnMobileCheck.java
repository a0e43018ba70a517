/*
 * Lombok data holder with a mobile and a boxed flag that may be null.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * State of the mobile of the session.
 */
@Data
public class CnMobileCheck {
    private String mobile;
    private Boolean needCorrect;
}
