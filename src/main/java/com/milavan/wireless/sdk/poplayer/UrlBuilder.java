/*
 * Fluent wrapper over Uri.Builder: set the scheme and host, add Bundle or map params in any order,
 * then call buildUri. The builder encodes values as it appends them.
 */
package com.milavan.wireless.sdk.poplayer;

import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * Builds scheme://host?k=v... from Bundle and map entries (values as text, encoded).
 */
class UrlBuilder {

    private final Uri.Builder builder;

    UrlBuilder(String scheme, String host) {
        builder = new Uri.Builder().scheme(scheme).authority(host);
    }

    UrlBuilder addParam(Bundle params) {
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Any value type is written with String.valueOf, and null becomes an empty value,
                // so the key still appears as key=.
                builder.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
            }
        }
        return this;
    }

    UrlBuilder addParam(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Same rule as for Bundles: a null map value gives key= rather than skipping the
                // key.
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return this;
    }

    Uri buildUri() {
        return builder.build();
    }
}
