// Stand-in for the login SDK's in-memory cache of avatar bitmaps (keyed by the MD5 of the URL).
package com.ali.user.mobile.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class ImageUtil {

    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageUtil() {
    }

    public static Bitmap getBitmapFromMemoryCache(String key) {
        return key == null ? null : cache.get(key);
    }

    static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
