/*
 * fastjson bean for one entry of the android list. Both versions are kept as plain strings and are
 * never parsed or compared here.
 */
package com.milavan.tmsx.app.android.component.weex.route.pojo.weex;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * A Weex version and the lowest app version it needs.
 */
public class WeexConfigItem implements NoProguard {

    private String minNativeVersion;
    private String weexVersion;

    public String getMinNativeVersion() {
        return minNativeVersion;
    }

    public void setMinNativeVersion(String minNativeVersion) {
        this.minNativeVersion = minNativeVersion;
    }

    public String getWeexVersion() {
        return weexVersion;
    }

    public void setWeexVersion(String weexVersion) {
        this.weexVersion = weexVersion;
    }
}
