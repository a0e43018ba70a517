/*
 * accountsInfo is a concrete ArrayList of CnAccountsInfo and may be null when absent; status is
 * free text.
 */
package com.milavan.cnloginsdk.network.responseData;

import java.util.ArrayList;

import lombok.Data;

/**
 * Alipay authorization of an account upgrade with the accounts it can merge into.
 */
@Data
public class CnAlipayAuthDTO {
    private String alipayAccount;
    private String status;
    private String employeeName;
    private String realName;
    private ArrayList<CnAccountsInfo> accountsInfo;
}
