// Stand-in for the huawei verifier library: the vendor receiver-whitelist hook is device-specific, so this only notes a Huawei device and changes nothing.
package com.llew.huawei.verifier;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifierOnlyHuawei(Application application) {
        if (application != null && "huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.i("LoadedApkHuaWei", "Huawei device: receiver verifier left as it is");
        }
    }
}
