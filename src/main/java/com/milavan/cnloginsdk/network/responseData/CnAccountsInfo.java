/*
 * accountId is text, matching the accountId field of MtopCNSelectAccountData.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * An account that an employee account can be upgraded into.
 */
@Data
public class CnAccountsInfo {
    private String accountId;
    private String name;
    private String mobile;
}
