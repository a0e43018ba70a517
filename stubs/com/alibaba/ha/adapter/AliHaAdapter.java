// Stand-in for the crash/log platform: keeps which plugins run and the user nick; crashes and logs stay on the device.
package com.alibaba.ha.adapter;

import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.alibaba.motu.crashreporter.MotuCrashReporter;

import java.util.EnumSet;
import java.util.Set;

public class AliHaAdapter {
    private static final AliHaAdapter sInstance = new AliHaAdapter();

    public final TLogService tLogService = new TLogService();
    private final Set<Plugin> mStarted = EnumSet.noneOf(Plugin.class);
    private AliHaConfig mConfig;
    private boolean mDebug;

    public static AliHaAdapter getInstance() {
        return sInstance;
    }

    public synchronized void startWithPlugin(AliHaConfig config, Plugin plugin) {
        mConfig = config;
        if (plugin != null) {
            mStarted.add(plugin);
        }
        if (plugin == Plugin.crashreporter && config != null) {
            MotuCrashReporter.getInstance().setUserNick(config.userNick);
        }
    }

    public synchronized void removePugin(Plugin plugin) {
        mStarted.remove(plugin);
    }

    public synchronized void updateUserNick(String userNick) {
        if (mConfig != null) {
            mConfig.userNick = userNick;
        }
        MotuCrashReporter.getInstance().setUserNick(userNick);
    }

    public void openDebug(boolean debug) {
        mDebug = debug;
    }
}
