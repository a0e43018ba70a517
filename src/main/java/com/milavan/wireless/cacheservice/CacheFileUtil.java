/*
 * Returns the absolute path of hx_cache under the app's files directory, creating it when missing.
 * A failed mkdirs is not reported.
 */
package com.milavan.wireless.cacheservice;

import android.content.Context;

import java.io.File;

public class CacheFileUtil {

    /** Root folder of the cache's files (app-private). */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "hx_cache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
