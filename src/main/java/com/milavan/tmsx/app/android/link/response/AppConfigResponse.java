/*
 * Holds the client configuration reply: the LinkResponse base carries the call status and data
 * holds the single AppConfigItem.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;
import com.milavan.tmsx.app.android.link.dto.AppConfigItem;

/**
 * 客户端配置：TMSX_V2X_APP_DATAID_CONFIG_GET 的返回
 */
public class AppConfigResponse extends LinkResponse {
    private AppConfigItem data;

    public AppConfigItem getData() {
        return data;
    }

    public void setData(AppConfigItem data) {
        this.data = data;
    }
}
