// Stand-in for the carrier number-auth SDK: only its log switch is used; number auth itself is not available.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {

    private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();
    private final Reporter reporter = new Reporter();

    public static PhoneNumberAuthHelper getInstance(Context context) {
        return INSTANCE;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public static class Reporter {
        private volatile boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            // In this stub the flag is only stored, unlike the SDK's reporter, which turns its
            // logging on.
            loggerEnable = enable;
        }
    }
}
