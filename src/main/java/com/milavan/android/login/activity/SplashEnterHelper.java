/*
 * Holds a static, process-wide flag that SplashActivity sets to true when it is created.
 */
package com.milavan.android.login.activity;

public class SplashEnterHelper {
    private static boolean splashActivityEnter;

    public static boolean isSplashActivityEnter() {
        return splashActivityEnter;
    }

    public static void setSplashActivityEnter(boolean enter) {
        splashActivityEnter = enter;
    }
}
