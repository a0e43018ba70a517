/*
 * Builds the JSON text answer of a He call with fastjson; success and failure differ only in the
 * success flag and the error fields.
 */
package com.milavan.wireless.hybridx.framework.he;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer envelope every He call returns to JS: {success, data} or
 * {success:false, errorCode, errorMsg, data}.
 */
public class HxResultUtil {

    public static String formatSuccess(Object data) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("data", data);
        return result.toJSONString();
    }

    public static String formatFailure(String code, String msg, Object data) {
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("errorCode", code);
        result.put("errorMsg", msg);
        result.put("data", data);
        return result.toJSONString();
    }
}
