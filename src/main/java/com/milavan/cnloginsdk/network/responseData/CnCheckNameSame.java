/*
 * same is a boxed Boolean, so a missing value stays null, not false.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Whether the employee name equals the real name.
 */
@Data
public class CnCheckNameSame {
    private Boolean same;
    private String name;
    private String realName;
}
