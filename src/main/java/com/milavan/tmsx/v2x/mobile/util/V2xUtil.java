/*
 * Binds JSON text to the app's notification and transport classes with fastjson, each method
 * making one JSON.parseObject call into a fixed target class. A null body returns null before any
 * parsing, so callers get null rather than an exception for missing input. No state is shared and
 * the methods do not depend on one another. The JSONObject overload writes its argument back out
 * to text first, then parses it exactly as the String overload does.
 */
package com.milavan.tmsx.v2x.mobile.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.v2x.mobile.domain.NotifyDTO;
import com.milavan.tmsx.v2x.mobile.json.JsonSku;
import com.milavan.tmsx.v2x.mobile.json.JsonSubTask;
import com.milavan.tmsx.v2x.mobile.json.JsonTransOrder;
import com.milavan.tmsx.v2x.mobile.json.JsonTransUnit;
import com.milavan.tmsx.v2x.mobile.json.JsonTransportTask;

public class V2xUtil {
    public static NotifyDTO deserializeNotifyDTO(String body) {
        if (body != null) {
            return JSON.parseObject(body, NotifyDTO.class);
        } else {
            return null;
        }
    }

    /**
     * Turning the tree back into text and binding that gives the same object the String overload
     * would build from equivalent JSON, so both entry points give matching results.
     */
    public static JsonTransportTask deserializeTransportTask(JSONObject body) {

        if (body != null) {
            String bodyString = body.toJSONString();
            return JSON.parseObject(bodyString, JsonTransportTask.class);
        } else {
            return null;
        }

    }

    public static JsonTransportTask deserializeTransportTask(String body) {

        if (body != null) {
            return JSON.parseObject(body, JsonTransportTask.class);
        } else {
            return null;
        }

    }

    public static JsonSubTask deserializeSubTask(String body) {

        if (body != null) {
            return JSON.parseObject(body, JsonSubTask.class);
        } else {
            return null;
        }

    }


    public static JsonTransOrder deserializeTransOrder(String body) {

        if (body != null) {
            return JSON.parseObject(body, JsonTransOrder.class);
        } else {
            return null;
        }

    }


    public static JsonTransUnit deserializeTransUnit(String body) {
        if (body != null) {
            return JSON.parseObject(body, JsonTransUnit.class);
        } else {
            return null;
        }
    }

    public static JsonSku deserializeTransSku(String body) {
        if (body != null) {
            return JSON.parseObject(body, JsonSku.class);
        } else {
            return null;
        }
    }
}
