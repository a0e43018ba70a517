/*
 * Immutable holder whose three fields are final and set only in the constructor; no argument is
 * checked, so any of them may be null, and the getters return them unchanged.
 */
package com.milavan.cnloginsdk.model;

/**
 * What an Alipay authorization returns: the auth code, the user it was given for and its scope.
 */
public class AlipayAuthorizeResult {
    private final String authCode;
    private final String targetId;
    private final String scope;

    public AlipayAuthorizeResult(String authCode, String targetId, String scope) {
        this.authCode = authCode;
        this.targetId = targetId;
        this.scope = scope;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getScope() {
        return scope;
    }
}
