/*
 * Response type for a Link call that carries three strings: a QR code URL, a mode and a token.
 * They are exposed through plain getters and setters on top of LinkResponse, with no logic of
 * their own; the values are whatever gets set on the object.
 */
package com.milavan.tmsx.app.android.tools.link;

import com.milavan.android.link.LinkResponse;

public class DeviceBizModeResponse extends LinkResponse {

    /**
     * 二维码地址.
     */
    private String qrCodeUrl;
    /**
     * 模式.
     */
    private String bizMode;
    /**
     * Token.
     */
    private String token;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(final String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getBizMode() {
        return bizMode;
    }

    public void setBizMode(final String bizMode) {
        this.bizMode = bizMode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
