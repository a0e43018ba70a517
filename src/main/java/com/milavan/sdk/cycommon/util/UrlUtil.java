/*
 * Splits a URL string into the part before '?' and a map of its query pairs, and returns both in a
 * mutable UrlEntity holder.
 */
package com.milavan.sdk.cycommon.util;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    public static UrlEntity parse(String url) {
        // Null or blank input returns an entity whose baseUrl and params are both null.
        UrlEntity cntUrlEntity = new UrlEntity();
        if (url == null) {
            return cntUrlEntity;
        }
        url = url.trim();
        if (url.equals("")) {
            return cntUrlEntity;
        }

        // With no '?', baseUrl is the whole trimmed string and params stays null rather than an
        // empty map.
        String[] urlParts = url.split("\\?");
        cntUrlEntity.baseUrl = urlParts[0];
        if (urlParts.length == 1) {
            return cntUrlEntity;
        }

        String[] params = urlParts[1].split("&");
        cntUrlEntity.params = new HashMap<>();
        for (String param : params) {
            // Example: 'a=1&b' gives {a=1, b=""}. A repeated key keeps its last value because put
            // overwrites the earlier one.
            String[] keyValues = param.split("=");
            cntUrlEntity.params.put(keyValues[0], keyValues.length > 1 ? keyValues[1] : "");
        }

        return cntUrlEntity;
    }

    public static class UrlEntity {

        public String baseUrl;

        public Map<String, String> params;

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }
    }
}
