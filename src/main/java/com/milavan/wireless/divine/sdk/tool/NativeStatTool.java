package com.milavan.wireless.divine.sdk.tool;

import java.util.Map;

/**
 * Loads of native screens.
 */
public class NativeStatTool {

    public static void hitPageLoadSuccess(String pageName) {
        WeexStatTool.hitPageLoadSuccess("native://" + pageName, null);
    }

    public static void hitPageLoadError(String pageName, Map args) {
        // The error code and message are passed as null.
        WeexStatTool.hitPageLoadError("native://" + pageName, null, null, args);
    }
}
