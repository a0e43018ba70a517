/*
 * Implements ITrackerService by routing every hit variant through send. send puts level, stage,
 * the optional centerValue and the message as JSON into a string map and logs it under the action
 * through the host's IHybridUT. The method name picks the pair: hitL, hitH and hitE use levels L,
 * H and E at stage hit, hitStart, hitThen and hitEnd use level M, and hitEndL and hitEndH end at
 * level L or H. Page and click calls go to UTStatTool, hitS also reports to SLS, and event merges
 * node into a copy of its args.
 */
package com.milavan.wireless.trackerservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.tracker.ITrackerService;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.IHybridUT;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking points of the hybrid pages: each hit goes to the host's UT sink (HeManager) as an event
 * named by its action, with level (L/M/H/E), stage (hit/start/then/end), centerValue and the
 * message as JSON; hitS also reports to SLS.
 */
public class TrackerService implements ITrackerService {

    /**
     * Nothing to set up; the sinks are looked up on each call.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * The centerValue and message keys are left out when null rather than sent empty.
     */
    private static void send(String action, String level, String stage, String centerValue, Map<String, Object> message) {
        Map<String, String> args = new HashMap<>();
        args.put("level", level);
        args.put("stage", stage);
        if (centerValue != null) {
            args.put("centerValue", centerValue);
        }
        if (message != null) {
            // The message map is serialised with fastjson, so nested values fit into a string-only
            // map.
            args.put("message", JSON.toJSONString(message));
        }
        // Looked up on every call; when no UT sink is present, the event is dropped without
        // notice.
        IHybridUT ut = HeManager.getInstance().getHybridUT();
        if (ut != null) {
            ut.log(action, args);
        }
    }

    @Override
    public void hit(String action, String centerValue, Map<String, Object> message) {
        send(action, "M", "hit", centerValue, message);
    }

    @Override
    public void hitS(String action, String centerValue, Map<String, Object> message) {
        // Sends to UT exactly as hit does, then again to SLS with only the message in args and an
        // empty first argument.
        send(action, "M", "hit", centerValue, message);
        Map<String, String> args = new HashMap<>();
        if (message != null) {
            args.put("message", JSON.toJSONString(message));
        }
        SlsStatTool.reportSls("", action, true, centerValue, null, args);
    }

    @Override
    public void hitStart(String action, Map<String, Object> message) {
        // This overload has no centerValue, so no centerValue key is sent.
        send(action, "M", "start", null, message);
    }

    @Override
    public void hitStart(String action, String centerValue, Map<String, Object> message) {
        send(action, "M", "start", centerValue, message);
    }

    @Override
    public void hitThen(String action, String centerValue, Map<String, Object> message) {
        send(action, "M", "then", centerValue, message);
    }

    @Override
    public void hitEnd(String action, Map<String, Object> message) {
        send(action, "M", "end", null, message);
    }

    @Override
    public void hitEnd(String action, String centerValue, Map<String, Object> message) {
        send(action, "M", "end", centerValue, message);
    }

    @Override
    public void hitL(String action, String centerValue, Map<String, Object> message) {
        send(action, "L", "hit", centerValue, message);
    }

    @Override
    public void hitH(String action, String centerValue, Map<String, Object> message) {
        send(action, "H", "hit", centerValue, message);
    }

    @Override
    public void hitE(String action, String centerValue, Map<String, Object> message) {
        send(action, "E", "hit", centerValue, message);
    }

    @Override
    public void hitEndL(String action, Map<String, Object> message) {
        send(action, "L", "end", null, message);
    }

    @Override
    public void hitEndL(String action, String centerValue, Map<String, Object> message) {
        send(action, "L", "end", centerValue, message);
    }

    @Override
    public void hitEndH(String action, Map<String, Object> message) {
        send(action, "H", "end", null, message);
    }

    @Override
    public void hitEndH(String action, String centerValue, Map<String, Object> args) {
        send(action, "H", "end", centerValue, args);
    }

    @Override
    public void pageAppear(Activity activity, String pageName, Map<String, String> params) {
        // The params reach UTStatTool together with the activity.
        UTStatTool.pageAppear(activity, pageName, params);
    }

    @Override
    public void pageDisAppear(Activity activity, String pageName, Map<String, String> params) {
        UTStatTool.pageDisAppear(activity);
    }

    @Override
    public void click(String action, String subAction, Map<String, String> args) {
        UTStatTool.click(action, subAction, args);
    }

    @Override
    public void event(String action, String node, Map<String, String> args) {
        // Copies args so that adding node leaves the caller's map unchanged. Null args give a map
        // holding node alone, and a node key already present is overwritten.
        Map<String, String> properties = args == null ? new HashMap<String, String>() : new HashMap<>(args);
        properties.put("node", node);
        UTStatTool.event(action, properties);
    }
}
