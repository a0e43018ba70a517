/*
 * Implemented by the host. AppMtopManager reads showLog and getProjectTag on every synchronous
 * request, and setBuildEnv is the only setter.
 */
package com.milavan.middleware.mtop;

import android.content.Context;

/**
 * Settings of the app around its mtop client: app key indexes, build environment, channel id,
 * log switch, and the project tag that debug builds send with their calls.
 */
public interface IMtopConfig {
    int getMtopOnlineIndex();

    int getMtopPrepareIndex();

    int getMtopDailyIndex();

    int getBuildEnv();

    void setBuildEnv(int env);

    String getTtid();

    boolean showLog();

    Context getContext();

    String getProjectTag();
}
