/*
 * All fields are strings, userId included, unlike the Long ids of the other DTOs.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Account bound to this one; empty when nothing is bound.
 */
@Data
public class CnAccountBindInfoDTO {
    private String bindType;
    private String userId;
    private String nick;
}
