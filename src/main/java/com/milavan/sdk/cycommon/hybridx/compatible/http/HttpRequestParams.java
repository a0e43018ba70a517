/*
 * Carries one hybrid HTTP request's target, method, headers and JSON body; method defaults to
 * POST.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.http;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

public class HttpRequestParams implements Serializable {

    public String url;

    public String method = "POST";

    public Map<String, String> headers;

    public JSONObject data;

    public boolean needResponseHeaders;
}
