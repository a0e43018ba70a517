/*
 * Lombok data holder. AccountUpgradeActivity reads its ext map to look for the
 * employeeAccountNeedUpgrade flag.
 */
package com.milavan.cnloginsdk.network.responseData;

import java.util.Map;

import lombok.Data;

/**
 * Session of a logged-in account, as the login, refresh and switch calls return it.
 */
@Data
public class CnLoginInfo {
    private String sessionId;
    private String refreshToken;
    private Long cnAccountId;
    private Long employeeId;
    private Map<String, Object> ext;
}
