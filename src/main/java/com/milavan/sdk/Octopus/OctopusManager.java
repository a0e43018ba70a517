/*
 * Sends requests to JSRunnerManager as asynchronous "octopusEvent" events, each a JSON object with
 * a "method" name and a "params" string. showFeatureGuide first sends an addLocalScenes event
 * wrapping a feature-guide scene, then a triggerAction event for that scene's action. Result
 * strings are forwarded to an optional OctopusCallback.
 */
package com.milavan.sdk.Octopus;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OctopusManager {

    private static final String TAG = "OctopusManager";

    private static volatile OctopusManager sInstance;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * concurrent first calls build one object.
     */
    public static OctopusManager getsInstance() {
        if (sInstance == null) {
            synchronized (OctopusManager.class) {
                if (sInstance == null) {
                    sInstance = new OctopusManager();
                }
            }
        }
        return sInstance;
    }

    private OctopusManager() {

    }

    /**
     * 功能引导场景
     */
    public void showFeatureGuide(FeatureGuideScene featureGuideScene, final OctopusCallback callback) {
        Gson gson = new Gson();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sceneType", "feature_guide");
        // The scene is serialized to a JSON string and then nested as a string value, for example
        // {"sceneType":"feature_guide","params":"{...escaped scene...}"}.
        paramsMap.put("params", gson.toJson(featureGuideScene));
        String params = gson.toJson(paramsMap);
        addLocalScene(params, callback);
        // The trigger is sent after the scene is added and carries no callback, so only the
        // addLocalScene result reaches the caller.
        triggerAction(featureGuideScene.getTriggerAction());
    }

    /**
     * 功能引导场景
     */
    public void showFeatureGuide(String params, String action, final OctopusCallback callback) {
        Gson gson = new Gson();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sceneType", "feature_guide");
        // The caller's params string is inserted as given, without being serialized again.
        paramsMap.put("params", params);
        addLocalScene(gson.toJson(paramsMap), callback);
        triggerAction(action);
    }

    /**
     * 添加本地场景
     */
    public void addLocalScene(String params, final OctopusCallback callback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("method", "addLocalScenes");
        jsonObj.put("params", params);

        JSRunnerManager.getInstance().asyncSendEvent("octopusEvent", jsonObj, new JSRunnerManager.ResultCallback() {
            @Override
            public void onResult(String result) {
                // A null callback is allowed; the result is then dropped.
                if (null != callback) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * 触发动作
     */
    public void triggerAction(String action) {
        triggerAction(action, null);
    }

    /**
     * 触发动作
     */
    public void triggerAction(String action, final OctopusCallback callback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("method", "triggerAction");
        // The action is spliced into JSON text directly. For example, "open" gives
        // {"action":"open"} and a null action gives {"action":"null"}.
        jsonObj.put("params", "{\"action\":\"" + action + "\"}");

        // When there is no callback, null is passed rather than an empty wrapper.
        JSRunnerManager.ResultCallback resultCallback = null == callback ? null : new JSRunnerManager.ResultCallback() {
            @Override
            public void onResult(String result) {
                callback.onResult(result);
            }
        };
        JSRunnerManager.getInstance().asyncSendEvent("octopusEvent", jsonObj, resultCallback);
    }
}
