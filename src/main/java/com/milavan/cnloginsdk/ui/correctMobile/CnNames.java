/*
 * Lombok data holder for two name strings, with generated accessors.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import lombok.Data;

/**
 * Name of the account and the real name from its verification.
 */
@Data
public class CnNames {
    private String name;
    private String realName;
}
