/*
 * JSRunnerManager calls init once before any sendEvent, so implementations may set up their engine
 * there and rely on it later.
 */
package com.milavan.sdk.jsrunner;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

/**
 * The JS engine behind JSRunnerManager: it runs the background script and delivers events to it.
 */
public interface IJSRunner {

    void init(Application application);

    /**
     * Delivers the event; the script's answer, if any, goes to callback (which may be null).
     */
    void sendEvent(String event, JSONObject data, JSRunnerManager.ResultCallback callback);
}
