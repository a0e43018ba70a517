// Stand-in for the Weex 2 framework SDK size conversion helpers.
package com.taobao.android.weex_framework.util;

import android.content.Context;

public class MUSSizeUtil {

    public static float px2dipf(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return density == 0 ? px : px / density;
    }
}
