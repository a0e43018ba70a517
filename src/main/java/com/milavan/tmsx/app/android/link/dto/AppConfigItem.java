/*
 * Holds two client configuration strings, a weex version and a minimum native version, as a plain
 * mutable bean that neither checks nor compares the values.
 */
package com.milavan.tmsx.app.android.link.dto;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * 客户端配置 DTO
 **/
public class AppConfigItem implements NoProguard {

    private String weexVersion;

    private String minNativeVersion;

    public String getWeexVersion() {
        return weexVersion;
    }

    public void setWeexVersion(String weexVersion) {
        this.weexVersion = weexVersion;
    }

    public String getMinNativeVersion() {
        return minNativeVersion;
    }

    public void setMinNativeVersion(String minNativeVersion) {
        this.minNativeVersion = minNativeVersion;
    }
}
