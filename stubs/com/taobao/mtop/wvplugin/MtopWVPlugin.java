// Stand-in for the mtop SDK's WindVane plugin: "MtopWVPlugin.send" sends a page's request through the same mtop client.
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Params of "send": {api, v (default "1.0"), data (object or JSON text), post ("1"/true) or method
 * ("POST"/"GET"), ecode ("1"/true: needs the session), headers, ttid}. The page gets the reply
 * body as it came ({api, v, ret, data}); a failure gets {api, v, ret:["CODE::message"], code}.
 */
public class MtopWVPlugin extends WVApiPlugin {

    public static final String PLUGIN_NAME = "MtopWVPlugin";

    public static void register() {
        WVPluginManager.registerPlugin(PLUGIN_NAME, MtopWVPlugin.class, true);
    }

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"send".equals(action)) {
            return false;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(params);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null || json.getString("api") == null) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
            return true;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(json.getString("api"));
        request.setVersion(json.containsKey("v") ? json.getString("v") : "1.0");
        Object data = json.get("data");
        request.setData(data == null ? "{}" : data instanceof String ? (String) data : JSON.toJSONString(data));
        request.setNeedEcode(isTrue(json.get("ecode")));
        String ttid = json.getString("ttid");
        MtopBusiness business = MtopBusiness.build(Mtop.instance(mContext, ttid), request, ttid);
        boolean post = isTrue(json.get("post")) || "POST".equalsIgnoreCase(json.getString("method"));
        business.reqMethod(post ? MethodEnum.POST : MethodEnum.GET);
        JSONObject headers = json.getJSONObject("headers");
        if (headers != null) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                map.put(header.getKey(), String.valueOf(header.getValue()));
            }
            business.headers(map);
        }
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                callback.success(new String(response.getBytedata(), Charset.forName("UTF-8")));
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                callback.error(failure(response));
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                callback.error(failure(response));
            }
        });
        business.startRequest();
        return true;
    }

    private static String failure(MtopResponse response) {
        JSONObject json = new JSONObject();
        json.put("api", response.getApi());
        json.put("v", response.getV());
        JSONArray ret = new JSONArray();
        ret.add(response.getRetCode() + "::" + response.getRetMsg());
        json.put("ret", ret);
        json.put("code", response.getResponseCode());
        return json.toJSONString();
    }

    private static boolean isTrue(Object value) {
        return value != null && ("1".equals(String.valueOf(value)) || "true".equalsIgnoreCase(String.valueOf(value)));
    }
}
