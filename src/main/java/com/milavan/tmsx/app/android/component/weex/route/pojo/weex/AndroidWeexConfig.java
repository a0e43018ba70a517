/*
 * fastjson bean for a Weex version config. Only the JSON key "android" is read, and it maps to
 * this field by name. Each entry pairs a Weex version with the lowest app version it needs.
 */
package com.milavan.tmsx.app.android.component.weex.route.pojo.weex;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.util.List;

/**
 * Weex version config whose "android" list applies to this app.
 */
public class AndroidWeexConfig implements NoProguard {

    private List<WeexConfigItem> android;

    public List<WeexConfigItem> getAndroid() {
        return android;
    }

    public void setAndroid(List<WeexConfigItem> android) {
        this.android = android;
    }
}
