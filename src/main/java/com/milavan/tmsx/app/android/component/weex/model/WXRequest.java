/*
 * Carries an api name and a string-to-string data map; toString prints both fields.
 */
package com.milavan.tmsx.app.android.component.weex.model;

import java.util.Map;

public class WXRequest {
    public String api;
    public Map<String, String> data;

    public WXRequest() {
    }

    @Override
    public String toString() {
        return "WXRequest{" +
                "api='" + api + '\'' +
                ", data=" + data +
                '}';
    }
}
