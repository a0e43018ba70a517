/*
 * Holds the key under which AppStartTool looks up the launch timestamp.
 */
package com.milavan.wireless.divine.sdk.tool;

/** Named moments of the app start. */
public class AppLaunchPoint {
    public static final String APP_LAUNCH = "app_launch";
}
