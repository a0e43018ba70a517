// Stand-in for the multimedia SDK's text helper.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.http.util;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
