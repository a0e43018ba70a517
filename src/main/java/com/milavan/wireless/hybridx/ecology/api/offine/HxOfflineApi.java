/*
 * Exposes the offline domain to the hybrid layer. Each method parses the call's parameters into
 * OfflineParams with fastjson and forwards them to the HxOfflineSdk singleton. It answers through
 * _success, or passes a HeApiException to handleHeApiException. addTask is the only entry whose
 * answer comes later: it arrives through a CallBack that holds the calling context and sits in the
 * shared callBack field until it fires. The other methods answer at once, shaping the SDK's
 * results into JSON for the caller.
 */
package com.milavan.wireless.hybridx.ecology.api.offine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.offine.bean.OfflineParams;
import com.milavan.wireless.hybridx.ecology.api.offine.constants.TaskConstants;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.Map;

/**
 * 离线化专有API对应的Domain
 */
@HeDomain(name = "offline")
public class HxOfflineApi extends CustomApi {
    /**
     * The callback of the latest addTask; each call builds its own, bound to that call's context.
     */
    CallBack callBack = null;

    @HeMethod
    public void addTask(final IHybridContext context) {
        try {
            OfflineParams params = JSONObject.parseObject(context.getParams(), OfflineParams.class);
            // The anonymous callback captures this call's context, so replacing the field on a
            // later addTask does not send an earlier task's answer to the new caller.
            callBack = new CallBack<String, String>() {
                @Override
                public void onSuccess(String result) {
                    // A success replies as {success: true, result: <string from the service>}.
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamBoolean("success", true);
                    jsonUtil.addParamString("result", result);
                    _success(context, jsonUtil.buildParamJSONObject());
                    // Drops the field's reference once the reply has been sent.
                    callBack = null;
                }

                @Override
                public void onFailed(String uniqueId, String errorCode, String msg) {
                    // 网络错误时保持回调存活
                    if (TaskConstants.Error.NETWORK_ERROR.errorCode.equals(errorCode)) {
                        _failureKeepAlive(context, errorCode, msg);
                    } else {
                        _failure(context, errorCode, msg);
                    }
                    callBack = null;
                }
            };
            // The callback goes to the SDK, which hands it to the offline service only when its
            // service check passes.
            HxOfflineSdk.getInstance().addTask(params.type, params.params, callBack);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void getTaskCount(IHybridContext context) {
        try {
            OfflineParams params = JSONObject.parseObject(context.getParams(), OfflineParams.class);
            // Index 0 is reported as runningSum and index 1 as errorSum; when the service check
            // fails the SDK returns {0, 0}, so the caller sees zeros rather than an error.
            int[] taskCount = HxOfflineSdk.getInstance().getTaskCount(params.type);
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamInt("runningSum", taskCount[0]);
            jsonUtil.addParamInt("errorSum", taskCount[1]);
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void getTasks(IHybridContext context) {
        try {
            OfflineParams params = JSONObject.parseObject(context.getParams(), OfflineParams.class);
            // onlyCanRun is passed as the SDK's isCanPass flag; a null result, which the SDK
            // returns when its check fails, yields an empty tasks array.
            Map<String, String>[] tasks = HxOfflineSdk.getInstance().getTasks(params.type, params.onlyCanRun);
            JSONArray jsonArray = new JSONArray();
            if (tasks != null) {
                // Only the id and data entries of each task map are copied; other keys are
                // dropped, and a missing key is put as null.
                for (Map<String, String> task : tasks) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", task.get("id"));
                    jsonObject.put("data", task.get("data"));
                    jsonArray.add(jsonObject);
                }
            }
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamJsonArray("tasks", jsonArray);
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void offlineTaskList(IHybridContext context) {
        try {
            OfflineParams params = JSONObject.parseObject(context.getParams(), OfflineParams.class);
            // title is forwarded as the record id and type as the action type; the reply carries
            // no data.
            HxOfflineSdk.getInstance().offlineTaskList(params.title, params.type);
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }


}
