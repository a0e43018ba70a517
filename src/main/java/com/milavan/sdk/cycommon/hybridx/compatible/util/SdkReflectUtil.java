/*
 * Wraps three calls on the LocalIdTool singleton: checking a local id, encoding a path into one,
 * and decoding one back. Each method catches any Throwable, which also covers linkage errors such
 * as NoClassDefFoundError, prints it, and returns false or null instead of propagating.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.util;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools.LocalIdTool;

public class SdkReflectUtil {
    public static boolean isLocalIdRes(String localId) {
        boolean ret;
        try {
            ret = LocalIdTool.get().isLocalIdRes(localId);
        } catch (Throwable throwable) {
            ret = false;
            throwable.printStackTrace();
        }
        return ret;
    }

    /**
     * FileUtil.encodeToLocalId concatenates this result into its id string, so a null here is not
     * passed on as null.
     */
    public static String encodeToLocalId(String path){
        String ret;
        try {
            ret = LocalIdTool.get().encodeToLocalId(path);
        } catch (Throwable throwable) {
            ret = null;
            throwable.printStackTrace();
        }
        return ret;
    }

    public static String decodeToPath(String localId) {
        String ret;
        try {
            ret = LocalIdTool.get().decodeToPath(localId);
        } catch (Throwable throwable) {
            ret = null;
            throwable.printStackTrace();
        }
        return ret;
    }
}
