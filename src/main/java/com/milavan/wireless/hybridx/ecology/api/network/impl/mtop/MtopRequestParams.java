package com.milavan.wireless.hybridx.ecology.api.network.impl.mtop;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Request settings for one mtop call. Defaults are POST, version 1.0, empty data and headers,
 * login required, isSec 0, ecode 1 and no response headers in the reply.
 */
public class MtopRequestParams implements Serializable {

    /**
     * mtop 接口的 api 名称
     */
    public String api;
    /**
     * mtop 请求方式，默认 POST
     */
    public String method = "POST";

    /**
     * mtop 接口版本号，默认 1.0
     */
    public String version = "1.0";

    /**
     * mtop 请求参数
     */
    public JSONObject data = new JSONObject();

    /**
     * mtop 请求头
     */
    public Map<String, String> headers = new HashMap<>();


    /**
     * 是否加密
     */
    public int isSec = 0;

    /**
     * 是否需要登陆
     */
    public boolean needLogin = true;

    /**
     * 默认是1
     */
    public int ecode = 1;

    /**
     * 是否需要输出 mtop 的响应头
     */
    public boolean needResponseHeaders = false;
}
