/*
 * A string map the host fills; Locus.reportEvent copies it into each event, and a repeated key
 * keeps its last value. getParams returns the live map.
 */
package com.milavan.wireless.locus;

import java.util.HashMap;
import java.util.Map;

/**
 * Host values attached to every reported fix and event.
 */
public class ExtendParams {

    private final Map<String, String> params = new HashMap<>();

    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
