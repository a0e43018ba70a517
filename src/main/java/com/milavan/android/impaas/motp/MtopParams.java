/*
 * Mutable set of options that IMMtopRequest reads to build one request. Defaults are version
 * "1.0", method GET and wuaFlag -1.
 */
package com.milavan.android.impaas.motp;

import java.util.HashMap;
import java.util.Map;

public class MtopParams {

    public String api;
    public String v = "1.0";
    public boolean ecode;
    public String sessionOption = "";
    public String dataType = "originaljson";
    public String method = "GET";
    public String dataString;
    public String headerString;
    public long timer;
    public int wuaFlag = -1;
    public String ttid;
    public String userAgent;
    public boolean needLogin;
    public String type;

    /**
     * Both maps stay null until the first add call, so getDataMap and getHeaders return null when
     * nothing was added. A repeated key overwrites the earlier value.
     */
    private Map<String, String> dataMap = null;
    private Map<String, String> headerMap = null;

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void addData(String key, String value) {
        if (dataMap == null) dataMap = new HashMap<String, String>();
        dataMap.put(key, value);
    }

    public void addHeader(String key, String value) {
        if (headerMap == null) headerMap = new HashMap<String, String>();
        headerMap.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headerMap;
    }

}
