/*
 * getConfigByHandleNameAndKey reads a group's JSON text from SharedPreferences, parses it and
 * builds a ConfigModel from one key; the listener list is a static registry that
 * dispatchPushConfigUpdate walks.
 */
package com.milavan.sdk.config.center;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the remote configuration that DmopConfigurer fetches and keeps per group (the handle
 * name): a JSON object whose keys are the entries. An entry is either {page_url: ...} or a plain
 * value, which becomes page_url. Pushed config changes go to the registered listeners.
 */
public class ConfigCenter {

    /** The SharedPreferences file DmopConfigurer stores the groups in. */
    private static final String DMOP_PREFS = "dmop_config";

    public interface PushConfigUpdateListener {
        void onPushConfigUpdate(String configName, String from, JSONObject configContent);
    }

    /**
     * Copy-on-write so listeners may register while a dispatch runs; a dispatch walks the list as
     * it stood when it began.
     */
    private static final List<PushConfigUpdateListener> sPushListeners = new CopyOnWriteArrayList<>();

    /**
     * The entry, or null when the group or the key is not there.
     */
    public static ConfigModel getConfigByHandleNameAndKey(Context context, String handleName, String key) {
        if (context == null) {
            return null;
        }
        // A missing group yields null here, which the next lines turn into a null result without
        // parsing.
        String group = context.getSharedPreferences(DMOP_PREFS, Context.MODE_PRIVATE).getString(handleName, null);
        try {
            JSONObject groupJson = group == null ? null : JSON.parseObject(group);
            Object entry = groupJson == null ? null : groupJson.get(key);
            if (entry == null) {
                return null;
            }
            // Only an object that has page_url is mapped as a whole; an object without it falls
            // through and is treated as a plain value.
            if (entry instanceof JSONObject && ((JSONObject) entry).containsKey("page_url")) {
                return ((JSONObject) entry).toJavaObject(ConfigModel.class);
            }
            ConfigModel model = new ConfigModel();
            // Non-string values become their JSON text: the number 5 becomes the text 5, and an
            // object without page_url becomes its JSON text.
            model.setPage_url(entry instanceof String ? (String) entry : JSON.toJSONString(entry));
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void registerPushConfigUpdateListener(PushConfigUpdateListener listener) {
        if (listener != null) {
            // Null is skipped; the same listener registered twice is called twice per dispatch.
            sPushListeners.add(listener);
        }
    }

    /**
     * Hands a pushed config change to every listener.
     */
    public static void dispatchPushConfigUpdate(String configName, String from, JSONObject configContent) {
        for (PushConfigUpdateListener listener : sPushListeners) {
            listener.onPushConfigUpdate(configName, from, configContent);
        }
    }
}
