/*
 * Holds the driver info reply as raw text, so callers must parse data a second time to get a
 * UserInfo.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

/**
 * 司机信息：data 为 UserInfo 的 JSON 文本
 */
public class UserResponse extends LinkResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
