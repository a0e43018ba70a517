/*
 * Reports whether text parses to a non-null JSON object; a null result or any parse exception
 * gives false.
 */
package com.milavan.sdk.base.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static boolean isJsonFormat(String jsonStr) {
        try {
            return JSON.parseObject(jsonStr) != null;
        } catch (Exception ex) {
            return false;
        }
    }
}
