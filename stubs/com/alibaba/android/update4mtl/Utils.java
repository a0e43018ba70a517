// Stand-in for the app updater's helpers: a check answer is JSON.
package com.alibaba.android.update4mtl;

import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.fastjson.JSON;

public class Utils {
    /** The answer parsed from its JSON body; an empty or unreadable body is "no update". */
    public static ResponseData byte2Object(byte[] body) {
        ResponseData data = null;
        if (body != null && body.length > 0) {
            try {
                data = JSON.parseObject(body, ResponseData.class);
            } catch (Exception e) {
                data = null;
            }
        }
        return data != null ? data : new ResponseData();
    }
}
