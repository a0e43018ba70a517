/*
 * Bridges the tracker domain to HxTrackerSdk for hybrid callers. The hit family first turns the
 * call's JSON into a WxParams through parseParams. It then picks an SDK method from the level and,
 * for hit, from the needSls flag. The deprecated page, click and event methods read their own
 * fields straight from the parameters. Every method replies with an empty _success, or passes a
 * HeApiException to handleHeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.tracker;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.Map;

/**
 * 统计管理类
 */
@HeDomain(name = "tracker")
public class HxTrackerApi extends CustomApi {
    @HeMethod
    public void hit(IHybridContext context) {
        // Parsing happens outside the try, so only the SDK calls are covered by the HeApiException
        // handler.
        WxParams wxParams = parseParams(context);

        try {
            String trackLevel = wxParams.level;
            // Level is matched case-insensitively. "L" or "l" goes to hitL and "H" or "h" goes to
            // hitH. Anything else, including the default "M" and values such as "E", goes to the
            // plain hit.
            if ("L".equalsIgnoreCase(trackLevel)) {
                HxTrackerSdk.getInstance().hitL(wxParams.action, wxParams.centerValue, wxParams.message);
            } else if ("H".equalsIgnoreCase(trackLevel)) {
                HxTrackerSdk.getInstance().hitH(wxParams.action, wxParams.centerValue, wxParams.message);
            } else {
                HxTrackerSdk.getInstance().hit(wxParams.action, wxParams.centerValue, wxParams.message);
            }
            // needSls adds a second record through hitS on top of the one chosen by level. For
            // example, level "h" with needSls true calls hitH and then hitS with the same action,
            // centerValue and message.
            if (wxParams.needSls) {
                HxTrackerSdk.getInstance().hitS(wxParams.action, wxParams.centerValue, wxParams.message);
            }
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void hitStart(IHybridContext context) {
        WxParams wxParams = parseParams(context);

        try {
            // Start, then and end records take node, not centerValue, as their second argument.
            HxTrackerSdk.getInstance().hitStart(wxParams.action, wxParams.node, wxParams.message);
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void hitThen(IHybridContext context) {
        WxParams wxParams = parseParams(context);

        try {
            HxTrackerSdk.getInstance().hitThen(wxParams.action, wxParams.node, wxParams.message);
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void hitEnd(IHybridContext context) {
        WxParams wxParams = parseParams(context);

        try {
            String trackLevel = wxParams.level;
            // Same level routing as hit, but to the end methods; needSls is not consulted here.
            if ("L".equalsIgnoreCase(trackLevel)) {
                HxTrackerSdk.getInstance().hitEndL(wxParams.action, wxParams.node, wxParams.message);
            } else if ("H".equalsIgnoreCase(trackLevel)) {
                HxTrackerSdk.getInstance().hitEndH(wxParams.action, wxParams.node, wxParams.message);
            } else {
                HxTrackerSdk.getInstance().hitEnd(wxParams.action, wxParams.node, wxParams.message);
            }
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Field defaults match those parseParams applies, so a null context yields level "M", needSls
     * false and every other field null.
     */
    class WxParams {
        String action;
        String node;
        String centerValue;
        String level = "M";
        Map<String, Object> message;
        boolean needSls = false;
    }

    private WxParams parseParams(IHybridContext context) {
        WxParams wxParams = new WxParams();
        // With no context there is nothing to read, so the defaults are returned as they stand.
        if (context == null) {
            return wxParams;
        }
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        wxParams.action = jsonUtil.getParamString("action", null);
        wxParams.node = jsonUtil.getParamString("node", null);
        wxParams.centerValue = jsonUtil.getParamString("centerValue", null);
        wxParams.level = jsonUtil.getParamString("level", "M");
        wxParams.needSls = jsonUtil.getParamBoolean("needSls", false);
        // message is the nested JSON object converted to a map of Object values. The deprecated
        // methods use json2Map instead, matching the SDK's String-valued map parameters.
        wxParams.message = JsonUtil.json2MapO(jsonUtil.getParamJsonObject("message", null));

        return wxParams;
    }

    @HeMethod
    @Deprecated
    public void pageAppear(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageName = jsonUtil.getParamString("pageName", null);
        JSONObject paramsJsonObj = jsonUtil.getParamJsonObject("params", null);

        try {
            // Unlike the hit family, the page calls also pass the context's activity to the SDK.
            HxTrackerSdk.getInstance().pageAppear(context.getActivity(), pageName, JsonUtil.json2Map(paramsJsonObj));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    @Deprecated
    public void pageDisAppear(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageName = jsonUtil.getParamString("pageName", null);
        JSONObject paramsJsonObj = jsonUtil.getParamJsonObject("params", null);

        try {
            HxTrackerSdk.getInstance().pageDisAppear(context.getActivity(), pageName, JsonUtil.json2Map(paramsJsonObj));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    @Deprecated
    public void click(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageName = jsonUtil.getParamString("pageName", null);
        String clickName = jsonUtil.getParamString("clickName", null);
        JSONObject paramsJsonObj = jsonUtil.getParamJsonObject("params", null);

        try {
            // pageName and clickName land in the SDK's action and trackId parameters.
            HxTrackerSdk.getInstance().click(pageName, clickName, JsonUtil.json2Map(paramsJsonObj));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    @Deprecated
    public void event(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageName = jsonUtil.getParamString("pageName", null);
        String eventName = jsonUtil.getParamString("eventName", null);
        JSONObject paramsJsonObj = jsonUtil.getParamJsonObject("params", null);

        try {
            // pageName and eventName land in the SDK's action and subAction parameters.
            HxTrackerSdk.getInstance().event(pageName, eventName, JsonUtil.json2Map(paramsJsonObj));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

}
