// Stand-in for the IM SDK: the engine; it starts with no server and makes one manager per user, whose data stays on the device.
package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.Map;

public class AIMEngine {
    private static AIMEngine instance;
    private static AIMLogHandler logHandler;
    private static int logLevel;

    private final AIMSettingService settingService = new AIMSettingService();
    private final Map<AIMUserId, AIMManager> managers = new HashMap<AIMUserId, AIMManager>();
    private boolean started;

    public static synchronized AIMEngine CreateAIMEngine() {
        if (instance == null) {
            instance = new AIMEngine();
        }
        return instance;
    }

    public static void SetLogHandler(int level, AIMLogHandler handler) {
        logLevel = level;
        logHandler = handler;
    }

    static void log(int level, String text) {
        AIMLogHandler handler = logHandler;
        if (handler != null && level >= logLevel) {
            handler.OnLog(level, text);
        }
    }

    public AIMSettingService GetSettingService() {
        return settingService;
    }

    public void Start(AIMEngineStartListener listener) {
        synchronized (this) {
            started = true;
        }
        log(1, "engine started, data path " + settingService.dataPath);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void CreateIMManager(AIMUserId uid, HashMap<String, String> extra, AIMManagerCreateListener listener) {
        AIMManager manager = null;
        AIMError error = null;
        synchronized (this) {
            if (!started) {
                error = new AIMError(AIMManager.ERR_NOT_READY, "engine not started");
            } else if (uid == null || uid.uid == null || uid.uid.length() == 0) {
                error = new AIMError(AIMManager.ERR_INVALID_PARAM, "empty user id");
            } else {
                manager = managers.get(uid);
                if (manager == null) {
                    manager = new AIMManager(this, new AIMUserId(uid.uid, uid.domain), settingService.dataPath);
                    managers.put(manager.getUserId(), manager);
                }
            }
        }
        if (listener == null) {
            return;
        }
        if (manager != null) {
            listener.onSuccess(manager);
        } else {
            listener.onFailure(error);
        }
    }

    public synchronized AIMManager GetIMManager(AIMUserId uid) {
        return uid == null ? null : managers.get(uid);
    }

    AIMSettingService settings() {
        return settingService;
    }
}
