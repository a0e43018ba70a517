/*
 * Delegates to the hybrid framework's ContextUtil, so it returns whatever context that one was
 * given.
 */
package com.milavan.wireless.sdk.util;

import android.content.Context;

/**
 * The application context of the SDKs (the one the hybrid framework was given).
 */
public class ContextUtil {

    public static Context getContext() {
        return com.milavan.wireless.hybridx.framework.util.ContextUtil.getContext();
    }
}
