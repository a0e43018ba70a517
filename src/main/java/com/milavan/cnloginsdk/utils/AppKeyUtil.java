/*
 * Looks up an app key by its index in the static data store of the security guard SDK. The index
 * picks which stored key is returned.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

/**
 * App keys of the environments, kept in the security store of the app.
 */
public class AppKeyUtil {

    /** "" when the store is not available. */
    public static String getAppKeyByIndex(Context context, int index) {
        IStaticDataStoreComponent store = SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
        return store == null ? "" : store.getAppKeyByIndex(index);
    }
}
