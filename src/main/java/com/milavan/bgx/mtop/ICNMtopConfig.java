/*
 * Supplies the mtop client's settings: three app key indexes, one for each of the online, prepare
 * and daily environments, plus the build environment, debug flag, extra headers and user agent.
 */
package com.milavan.bgx.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Settings of the mtop client: channel id, app key indexes, version, environment, headers.
 */
public interface ICNMtopConfig {
    String getTtid();

    int getMtopOnlineIndex();

    int getMtopPrepareIndex();

    int getMtopDailyIndex();

    String getAppVersion();

    EnvModeEnum getBuildEnv();

    boolean isDebug();

    Map<String, String> getHeaders();

    String getUserAgent();

    /** Whether calls that need a session use the account session and log in when it is gone. */
    boolean isSupportAutoLogin();
}
