package com.milavan.sdk.base.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    /**
     * True only when fastjson parses the string as a JSON object. Any exception gives false.
     */
    public static boolean isJsonFormat(String jsonStr) {
        try {
            JSON.parseObject(jsonStr);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
