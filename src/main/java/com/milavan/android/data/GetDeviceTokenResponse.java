/*
 * Holds the parsed reply of the device token request: a success flag and the token, which stays
 * null when nothing sets it.
 */
package com.milavan.android.data;

/**
 * channel/auth.do 获取设备token的响应: {success, token}
 */
public class GetDeviceTokenResponse {
    private boolean success;
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
