/*
 * Lets script code feed three reporting channels: reportRemoteLog writes a message through LogUtil
 * at a chosen level, reportMonitor sends one SLS monitoring record through SlsStatTool, and
 * reportUserAnalysis routes page and click events to UTStatTool. Each method runs the same steps.
 * A null context shows a toast and stops. Params that parse to null fail with code "0". Otherwise
 * the method reads its fields, dispatches them and replies success with an empty JSON object. A
 * nested "params" object is turned into a String-to-String map before it is passed on.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.HxResultUtil;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

import java.util.HashMap;

@HeDomain(name = "CYBehavioralData")
public class HxBehavioralDataCustomApi extends CustomApi {

    private static final String TAG = HxBehavioralDataCustomApi.class.getSimpleName();

    //UT 上报事件类型:1、页面访问，开始调用,2、页面访问，结束调用 3、控件埋点事件 4、通用事件上报
    private static final String UT_TYPE_PAGE_APPEAR = "pageAppear";
    private static final String UT_TYPE_PAGE_DISAPPEAR = "pageDisAppear";
    private static final String UT_TYPE_CLICK = "click";
    private static final String UT_TYPE_EVENT = "event";

    /**
     * These are the values accepted in the "level" field of reportRemoteLog; matching is exact and
     * case-sensitive, so "E" is not the error level and falls to debug.
     */
    private static final String REMOTE_LOG_V = "v";
    private static final String REMOTE_LOG_D = "d";
    private static final String REMOTE_LOG_I = "i";
    private static final String REMOTE_LOG_W = "w";
    private static final String REMOTE_LOG_E = "e";

    /**
     * 上报远程日志，您可以使用如下代码进行远程日志调用
     */
    @HeMethod
    public void reportRemoteLog(IHybridContext hybridContext) {
        // hybridContext 固定写法
        if (hybridContext == null) {
            // Without a context there is no channel to reply on, so the problem appears only as a
            // toast on the application context and no callback fires.
            Toast.makeText(CApplication.getInstance(), TAG + " IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        // 解析入参
        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        // A null parse result, as for absent params text, ends the call with failure code "0"
        // before any field is read.
        if (jsonObject == null) {
            LogUtil.e(TAG, "reportRemoteLog", "params is null");
            hybridContext.onFailure(HxResultUtil.formatFailure("0", TAG + " reportRemoteLog params is null", null));
            return;
        }

        String module = jsonObject.getString("module");
        String tag = jsonObject.getString("tag");
        String logContent = jsonObject.getString("message");
        String levelStr = jsonObject.getString("level");

        // A missing level is mapped to "" because switching on a null String throws a
        // NullPointerException; "" matches no case and lands in default. Example: level "w" goes
        // to LogUtil.w, while "warn" or no level goes to LogUtil.d.
        switch (levelStr == null ? "" : levelStr) {
            case REMOTE_LOG_E:
                // module, tag and message are passed on exactly as read, and any of them may be
                // null.
                LogUtil.e(module, tag, logContent);
                break;
            case REMOTE_LOG_W:
                LogUtil.w(module, tag, logContent);
                break;
            case REMOTE_LOG_I:
                LogUtil.i(module, tag, logContent);
                break;
            case REMOTE_LOG_V:
                LogUtil.v(module, tag, logContent);
                break;
            case REMOTE_LOG_D:
            default:
                LogUtil.d(module, tag, logContent);
                break;

        }

        // 成功结果固定写法
        hybridContext.onSuccess(HxResultUtil.formatSuccess(new JSONObject()));
    }

    /**
     * 旁路数据上报，您可以使用如下代码进行旁路数据调用（sls 监控）
     */
    @HeMethod
    public void reportMonitor(IHybridContext hybridContext) {
        // hybridContext 固定写法
        if (hybridContext == null) {
            Toast.makeText(CApplication.getInstance(), TAG + " IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        // 解析入参
        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        if (jsonObject == null) {
            LogUtil.e(TAG, "reportMonitor", "params is null");
            hybridContext.onFailure(HxResultUtil.formatFailure("0", TAG + " reportMonitor params is null", null));
            return;
        }

        String pageName = jsonObject.getString("pageName");
        String eventName = jsonObject.getString("eventName");
        Boolean isSucceed = jsonObject.getBoolean("isSucceed");
        // getBoolean gives null when the key is absent, and an absent isSucceed is then reported
        // as a success.
        if (isSucceed == null){
            isSucceed = true;
        }
        String resultCode = jsonObject.getString("resultCode");
        String resultMsg = jsonObject.getString("resultMsg");

        JSONObject tempParams = jsonObject.getJSONObject("params");
        HashMap<String, String> params = new HashMap();
        // When "params" is present, its JSON text is re-read as a HashMap of String to String;
        // otherwise the empty map built just above is sent, so the map passed on is not null.
        if (tempParams != null) {
            params = JSONObject.parseObject(tempParams.toJSONString(), new TypeReference<HashMap<String, String>>() {
            });
        }
        // resultCode and resultMsg are forwarded as read and may be null.
        SlsStatTool.reportSls(pageName, eventName, isSucceed, resultCode, resultMsg, params);
        // 上报 Sls
        // 成功结果固定写法
        hybridContext.onSuccess(HxResultUtil.formatSuccess(new JSONObject()));
    }

    /**
     * 用户行为分析，您可以使用如下代码进行UT调用
     */
    @HeMethod
    public void reportUserAnalysis(IHybridContext hybridContext) {
        // hybridContext 固定写法
        if (hybridContext == null) {
            Toast.makeText(CApplication.getInstance(), TAG + " IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        // 解析入参
        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        if (jsonObject == null) {
            LogUtil.e(TAG, "reportUserAnalysis", "params is null");
            hybridContext.onFailure(HxResultUtil.formatFailure("0", TAG + " reportUserAnalysis params is null", null));
            return;
        }
        String reportType = jsonObject.getString("reportType");
        String pageName = jsonObject.getString("pageName");
        String eventName = jsonObject.getString("eventName");
        JSONObject tempParams = jsonObject.getJSONObject("params");
        HashMap<String, String> params = new HashMap();
        if (tempParams != null) {
            params = JSONObject.parseObject(tempParams.toJSONString(), new TypeReference<HashMap<String, String>>() {
            });
        }

        // reportType gets the same null-to-empty guard, so a missing or unknown type reports
        // nothing, yet the script still receives success.
        switch (reportType == null ? "" : reportType) {

            // pageDisAppear takes only the current activity and the map; pageName and eventName
            // are not passed on this branch.
            case UT_TYPE_PAGE_DISAPPEAR:
                // 页面消失
                UTStatTool.pageDisAppear(hybridContext.getActivity(), params);
                break;
            // click and event take no activity, only the page name, the event name and the map.
            case UT_TYPE_CLICK:
                // 点击事件 pageName eventName params
                UTStatTool.click(pageName, eventName, params);
                break;
            case UT_TYPE_EVENT:
                // 事件 pageName eventName params
                UTStatTool.event(pageName, eventName, params);
                break;
            // pageAppear gets the activity and pageName but no eventName.
            case UT_TYPE_PAGE_APPEAR:
                // 页面开始调用 pageName params
                UTStatTool.pageAppear(hybridContext.getActivity(), pageName, params);
                break;
            default:
                break;

        }

        // 成功结果固定写法
        hybridContext.onSuccess(HxResultUtil.formatSuccess(new JSONObject()));
    }
}
