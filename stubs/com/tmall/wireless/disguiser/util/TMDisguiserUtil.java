// Stand-in for the debug network-mock tool: response headers as JSON text.
package com.tmall.wireless.disguiser.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class TMDisguiserUtil {

    /** {"name": "value", ...}; several values of one header are joined with ",". */
    public static String parseToJson(Map<String, List<String>> headers) {
        JSONObject json = new JSONObject();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                StringBuilder value = new StringBuilder();
                if (entry.getValue() != null) {
                    for (String v : entry.getValue()) {
                        if (value.length() > 0) {
                            value.append(',');
                        }
                        value.append(v);
                    }
                }
                json.put(entry.getKey(), value.toString());
            }
        }
        return JSON.toJSONString(json);
    }
}
