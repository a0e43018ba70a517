/*
 * Plain bean filled through its setters; it checks nothing and does not itself test whether
 * expiration has passed.
 */
package com.milavan.sdk.cycommon.hybridx.service.bean;

/**
 * An OSS STS token from the back-end; expiration is UTC "yyyy-MM-dd'T'HH:mm:ss".
 */
public class OssToken {

    private String accessKeyId;
    /**
     * Together with securityToken this is credential material; keep it out of any new string
     * output.
     */
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as text in the pattern above; callers must parse it as UTC before comparing with the
     * clock.
     */
    private String expiration;
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Names the key id and expiry only; the secret and the token stay out of logs.
     */
    @Override
    public String toString() {
        // Null fields print as null, so a missing expiry still shows in the text.
        return "[accessKeyId = " + accessKeyId + ", expiration = " + expiration + ", endpoint = " + endpoint + "]";
    }
}
