// Stand-in for the Weex 2 framework SDK conversion of a native result into a JS value.
package com.taobao.android.weex_framework.util;

import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSValue;

public class MUSUtils {

    public static MUSValue castToMUSValue(Object result) {
        if (result == null) {
            return MUSValue.ofNill();
        }
        if (result instanceof MUSValue) {
            return (MUSValue) result;
        }
        if (result instanceof String) {
            return MUSValue.ofString((String) result);
        }
        if (result instanceof Boolean) {
            return MUSValue.ofBool((Boolean) result);
        }
        if (result instanceof Float || result instanceof Double) {
            return MUSValue.ofFloat(((Number) result).doubleValue());
        }
        if (result instanceof Number) {
            return MUSValue.ofInt(((Number) result).longValue());
        }
        return MUSValue.ofJSON(JSON.toJSON(result));
    }
}
