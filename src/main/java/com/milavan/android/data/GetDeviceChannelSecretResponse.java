/*
 * Holds the parsed reply of the device channel-secret request; unlike the account variant,
 * channelSecret is a top-level field, and it stays null with errorCode unless set, so callers test
 * success before reading it.
 */
package com.milavan.android.data;

/**
 * channel/init.do 获取设备通道密钥的响应: {success, errorCode, channelSecret}
 */
public class GetDeviceChannelSecretResponse {
    private boolean success;
    private String errorCode;
    private String channelSecret;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getChannelSecret() {
        return channelSecret;
    }

    public void setChannelSecret(String channelSecret) {
        this.channelSecret = channelSecret;
    }
}
