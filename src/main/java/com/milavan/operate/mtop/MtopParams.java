/*
 * Mutable set of options that MNMtopRequest reads to build one call. The data and header maps are
 * created on the first addData or addHeader call, so their getters return null until then.
 */
package com.milavan.operate.mtop;

import java.util.HashMap;
import java.util.Map;

public class MtopParams {

    public String api;
    public String v = "1.0";
    public String dataString;
    public boolean ecode;
    public boolean needLogin;
    /**
     * Defaults to -1; only a value above zero turns on wua in MNMtopRequest.
     */
    public int wuaFlag = -1;
    public String sessionOption = "";
    public String ttid;
    public String dataType = "originaljson";
    public String method = "GET";
    public String userAgent;
    public String type;
    public String headerString;
    public long timer;

    private Map<String, String> dataMap = null;
    private Map<String, String> headerMap = null;

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void addData(String key, String value) {
        if (dataMap == null) {
            dataMap = new HashMap<String, String>();
        }
        dataMap.put(key, value);
    }

    public void addHeader(String key, String value){
        if (headerMap==null){
            headerMap = new HashMap<String,String>();
        }
        headerMap.put(key,value);
    }

    public Map<String,String> getHeaders(){
        return headerMap;
    }
}
