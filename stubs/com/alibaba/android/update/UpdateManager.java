// Stand-in for the app updater's helpers.
package com.alibaba.android.update;

import android.net.Uri;
import android.text.TextUtils;

public class UpdateManager {
    /** The last path segment of a download URL, e.g. "app-1.2.apk". */
    public static String getFileNameByString(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getLastPathSegment();
    }
}
