// Stand-in for the remote-config SDK.
package com.taobao.orange;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With no config server, a value is the default until a config is set into it; listeners are kept and
 * told when a group they watch is set.
 */
public class OrangeConfig {
    private static final OrangeConfig sInstance = new OrangeConfig();

    private Context mContext;
    private OConfig mConfig;
    private final Map<String, Map<String, String>> mGroups = new HashMap<>();
    private final Map<String, String> mCustomConfigs = new HashMap<>();
    private final Map<String, List<OConfigListener>> mListeners = new HashMap<>();

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        init(context, null);
    }

    public synchronized void init(Context context, OConfig config) {
        mContext = context == null ? null : context.getApplicationContext();
        if (config != null) {
            mConfig = config;
        }
    }

    public synchronized String getConfig(String group, String key, String defaultValue) {
        Map<String, String> configs = mGroups.get(group);
        if (configs == null || !configs.containsKey(key)) {
            return defaultValue;
        }
        return configs.get(key);
    }

    public synchronized String getCustomConfig(String group, String defaultValue) {
        return mCustomConfigs.containsKey(group) ? mCustomConfigs.get(group) : defaultValue;
    }

    public synchronized void registerListener(String[] groups, OConfigListener listener, boolean append) {
        if (groups == null || listener == null) {
            return;
        }
        for (String group : groups) {
            List<OConfigListener> list = mListeners.get(group);
            if (list == null) {
                list = new ArrayList<>();
                mListeners.put(group, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /** Sets the key/value configs of a group (as a config push would) and tells its listeners. */
    public void setConfig(String group, Map<String, String> configs) {
        synchronized (this) {
            mGroups.put(group, configs == null ? new HashMap<String, String>() : new HashMap<>(configs));
        }
        notifyListeners(group);
    }

    /** Sets the text of a custom-content group and tells its listeners. */
    public void setCustomConfig(String group, String content) {
        synchronized (this) {
            mCustomConfigs.put(group, content);
        }
        notifyListeners(group);
    }

    private void notifyListeners(String group) {
        List<OConfigListener> listeners;
        Map<String, String> configs;
        synchronized (this) {
            List<OConfigListener> list = mListeners.get(group);
            listeners = list == null ? Collections.<OConfigListener>emptyList() : new ArrayList<>(list);
            Map<String, String> current = mGroups.get(group);
            configs = current == null ? new HashMap<String, String>() : new HashMap<>(current);
        }
        for (OConfigListener listener : listeners) {
            listener.onConfigUpdate(group, configs);
        }
    }
}
