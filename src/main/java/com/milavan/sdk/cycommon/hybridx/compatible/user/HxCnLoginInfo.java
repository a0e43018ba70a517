/*
 * Holds a login's session, refresh token and ids as decimal strings; HxCnUserUtil sets ext only
 * when converting with isAll.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.user;

import java.util.Map;

public class HxCnLoginInfo {
    /**
     * sessionId
     */
    public String sessionId;

    /**
     * refresh token
     */
    public String refreshToken;

    /**
     * cn账号Id
     */
    public String accountId;

    /**
     * 员工Id
     */
    public String employeeId;

    /**
     * 扩展属性
     */
    public Map<String, Object> ext;
}
