// Stand-in for the pop-layer SDK's debug-panel text helper: one "key: value" line, each part optionally clickable.
package com.alibaba.poplayer.factory.view.base.debug;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

public class DebugUtil {
    public static void addInfo(SpannableStringBuilder builder, String key, String value,
                               ClickableSpan keySpan, ClickableSpan valueSpan) {
        int start = builder.length();
        builder.append(String.valueOf(key));
        if (keySpan != null) {
            builder.setSpan(keySpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(": ");
        start = builder.length();
        builder.append(String.valueOf(value));
        if (valueSpan != null) {
            builder.setSpan(valueSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append('\n');
    }
}
