// Stand-in for the login SDK's device id helper.
package com.ali.user.mobile.utils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;

public final class FileUtil {

    private FileUtil() {
    }

    /** The device id the app gave the login SDK, else the SDK's own install id. */
    public static String getEaDeviceId() {
        String id = DataProviderFactory.getDataProvider().getDeviceId();
        return id != null && !id.isEmpty() ? id : AppInfo.getInstance().getUtdid();
    }
}
