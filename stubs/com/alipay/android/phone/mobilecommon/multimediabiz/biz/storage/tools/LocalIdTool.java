// Stand-in for the multimedia SDK's local ids: a file path encoded reversibly (URL-safe Base64) so pages can name local files.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools;

import android.util.Base64;

import java.nio.charset.Charset;

public class LocalIdTool {

    private static final LocalIdTool INSTANCE = new LocalIdTool();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static LocalIdTool get() {
        return INSTANCE;
    }

    public String encodeToLocalId(String path) {
        return path == null ? null : Base64.encodeToString(path.getBytes(UTF8), FLAGS);
    }

    /** The path, or null when the text is no local id. */
    public String decodeToPath(String localId) {
        if (localId == null || localId.isEmpty()) {
            return null;
        }
        try {
            String path = new String(Base64.decode(localId, FLAGS), UTF8);
            return path.startsWith("/") ? path : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isLocalIdRes(String localId) {
        return decodeToPath(localId) != null;
    }
}
