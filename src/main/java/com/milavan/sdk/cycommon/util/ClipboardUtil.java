/*
 * Writes text to the system clipboard through the application context that ContextUtil supplies.
 * copy and clear differ only in the text they write. Both catch any exception, print its stack
 * trace and return normally.
 */
package com.milavan.sdk.cycommon.util;

import android.content.ClipboardManager;
import android.content.Context;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;

/**
 * 剪切板相关工具函数
 *
 */
public class ClipboardUtil {

    /**
     * 复制数据到剪贴板
     *
     * @param data 要复制的文本，为null时复制空串
     */
    public static void copy(String data) {
        try {
            ClipboardManager cmb =
                    (ClipboardManager)ContextUtil.getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(data == null ? "" : data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear() {
        try {
            ClipboardManager cmb =
                    (ClipboardManager)ContextUtil.getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
            // Sets an empty text rather than removing the clip, so the clipboard then holds an
            // empty text item.
            cmb.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
