// Stand-in for the Weex 2 framework SDK conversion of Java data into a JS engine value; there is no JS engine here, so no value is made.
package com.taobao.android.weex_framework.util;

import com.taobao.android.weex_framework.MUSDKInstance;

public class MUSJSValueUtil {

    /** Returns the engine pointer of the converted value, 0 when none could be made. */
    public static long convertJavaToJS(MUSDKInstance instance, Object data) {
        return 0;
    }
}
