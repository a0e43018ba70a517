// Stand-in for the analytics SDK's upload settings: keeps the hosts and the debug switch; nothing is uploaded.
package com.ut.mini.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UTTeamWork {
    private static final UTTeamWork sInstance = new UTTeamWork();
    private String mTnetHost;
    private int mTnetPort;
    private String mHttpsHost;
    private final Map<String, String> mRealTimeDebug = new HashMap<>();

    public static UTTeamWork getInstance() {
        return sInstance;
    }

    public void setHostPort4Tnet(Context context, String host, int port) {
        mTnetHost = host;
        mTnetPort = port;
    }

    public void setHost4Https(Context context, String host) {
        mHttpsHost = host;
    }

    public void turnOnRealTimeDebug(Map<String, String> config) {
        if (config != null) {
            mRealTimeDebug.putAll(config);
        }
    }
}
