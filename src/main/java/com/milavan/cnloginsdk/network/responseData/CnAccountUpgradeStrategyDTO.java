/*
 * Two text fields with Lombok accessors and no other logic.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * How an employee account is upgraded.
 */
@Data
public class CnAccountUpgradeStrategyDTO {
    private String title;
    private String desc;
}
