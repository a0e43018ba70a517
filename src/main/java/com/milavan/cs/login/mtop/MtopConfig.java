/*
 * Answers the bgx mtop layer's config queries. The two app-key indexes come from the constructor,
 * and ttid, version, environment and logging come from Config.
 */
package com.milavan.cs.login.mtop;

import com.milavan.bgx.mtop.ICNMtopConfig;
import com.milavan.middleware.common.config.Config;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Mtop settings for the bgx network layer: the app-key indexes it was built with (online, daily),
 * the rest from the app's Config.
 */
public class MtopConfig implements ICNMtopConfig {

    private final int mOnlineIndex;
    private final int mDailyIndex;

    public MtopConfig(int onlineIndex, int dailyIndex) {
        mOnlineIndex = onlineIndex;
        mDailyIndex = dailyIndex;
    }

    @Override
    public String getTtid() {
        return Config.getTtid();
    }

    @Override
    public int getMtopOnlineIndex() {
        return mOnlineIndex;
    }

    @Override
    public int getMtopPrepareIndex() {
        // The prepare environment uses the online index.
        return mOnlineIndex;
    }

    @Override
    public int getMtopDailyIndex() {
        return mDailyIndex;
    }

    @Override
    public String getAppVersion() {
        return Config.getVersion(ContextUtil.getContext());
    }

    @Override
    public EnvModeEnum getBuildEnv() {
        // Prepare is checked first, so when both flags are set the result is PREPARE. Daily alone
        // maps to TEST, and neither flag maps to ONLINE.
        if (Config.isPrepare()) {
            return EnvModeEnum.PREPARE;
        } else if (Config.isDaily()) {
            return EnvModeEnum.TEST;
        }
        return EnvModeEnum.ONLINE;
    }

    @Override
    public boolean isDebug() {
        return Config.showLog();
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied from here.
        return null;
    }

    @Override
    public String getUserAgent() {
        // No user agent is supplied from here, and auto-login is reported as unsupported.
        return null;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return false;
    }
}
