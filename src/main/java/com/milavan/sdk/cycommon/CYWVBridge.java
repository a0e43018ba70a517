/*
 * Exposes native app features to pages in a WindVane web view as a JS bridge plugin registered
 * under one name. execute sends each action string to a handler, which parses the JSON params
 * string (reading the payload under its "params" key) and calls the matching Hx SDK: router,
 * Alipay auth, user, base app info or the Mtop network. Every answer goes through
 * WVCallBackContext.success and carries a success flag, plus data or errorCode/errorMsg, so the
 * page must check that flag. Handlers that reject empty params only show a toast and send no
 * answer. The nested classes are data shapes converted with fastjson, and replies are rebuilt as
 * org.json objects before being added to WVResult.
 */
package com.milavan.sdk.cycommon;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.CApplication;
import com.milavan.middleware.common.utils.LogUtil;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.sdk.cycommon.hybridx.compatible.user.HxCnCompanyInfo;
import com.milavan.sdk.cycommon.hybridx.compatible.user.HxCnUser;
import com.milavan.sdk.cycommon.hybridx.compatible.user.User;
import com.milavan.sdk.cycommon.util.WVWebviewActivity;
import com.milavan.wireless.alipayservice.bean.AuthResult;
import com.milavan.wireless.hybridx.ecology.api.alipay.HxAlipaySdk;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.AuthParams;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseSdk;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserSdk;
import com.milavan.wireless.hybridx.framework.he.CallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

import org.json.JSONException;

public class CYWVBridge extends WVApiPlugin {

    /**
     * The name pages use to address this plugin; register binds it to this class.
     */
    public static final String PLUGIN_NAME = "CYWVBridge";
    private static final String GET_USER = "getUser";
    private static final String OPEN_PAGE = "openPage";
    private static final String OPEN_WEEX = "openWeex";
    private static final String AUTH = "alipayAuth";
    private static final String GET_APP_INFO = "getAppInfo";
    private static final String OPEN_APP = "openApp";
    private static final String CLOSE_SELF = "closeSelf";
    private static final String REQUEST_MTOP = "requestMtop";
    private static final String SHOW_NAVIGATION_BAR = "showNavigationBar";
    private static final String PAY = "pay";

    /**
     * Must run before any page can call the plugin; it registers the class under PLUGIN_NAME.
     */
    public static void register() {
        WVPluginManager.registerPlugin(PLUGIN_NAME, CYWVBridge.class);
    }

    @Override
    public void onResume() {
        // isAlive is an inherited flag; here it is true only between onResume and the next onPause
        // or onDestroy.
        isAlive = true;
    }

    @Override
    public void onPause() {
        isAlive = false;
    }

    @Override
    public void onDestroy() {
        isAlive = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Returns true for every known action except a failed showNavigationBar, even when a handler
     * returned early on empty params. Returns false for unknown actions, a null callback context,
     * or a failed showNavigationBar.
     */
    @Override
    protected boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // Without a callback context no answer can be delivered, so only a toast is shown.
        if (wvCallBackContext == null) {
            Toast.makeText(CApplication.getInstance(),"wvCallBackContext is null",Toast.LENGTH_SHORT).show();
            return false;
        }
        switch (action) {
            case GET_USER:
                handleGetUser(wvCallBackContext);
                break;
            case OPEN_PAGE:
                handleOpenPage(params,wvCallBackContext);
                break;
            case OPEN_WEEX:
                handleOpenWeex(params,wvCallBackContext);
                break;
            case AUTH:
                handleAliAuth(params, wvCallBackContext);
                break;
            case GET_APP_INFO:
                handleAppInfo(wvCallBackContext);
                break;
            case REQUEST_MTOP:
                handleMtopRequest(params, wvCallBackContext);
                break;
            case CLOSE_SELF:
                // Casts mContext to Activity, so this action needs an Activity host; no answer is
                // sent for it.
                handleCloseSelf((Activity) mContext);
                break;
            case OPEN_APP:
                handleOpenApp(params, wvCallBackContext);
                break;

            case SHOW_NAVIGATION_BAR:
                WVResult wvResult = new WVResult();
                // Succeeds only when the host is a WVWebviewActivity and params is non-empty, for
                // example {"params":{"isShow":true}}. Otherwise it answers success false and
                // execute returns false.
                boolean isSuccess = mContext instanceof WVWebviewActivity && !TextUtils.isEmpty(params);
                if (isSuccess) {
                    JSONObject paramsObject = (JSONObject) JSON.parse(params);
                    JSONObject itemObject = paramsObject.getJSONObject("params");
                    boolean isShow = itemObject.getBoolean("isShow");
                    ((WVWebviewActivity) mContext).showNavigationBar(isShow);

                    wvResult.addData("success", true);
                    wvCallBackContext.success(wvResult);
                } else {
                    wvResult.addData("success", false);
                    wvCallBackContext.success(wvResult);
                    return false;
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Expects {"params":{"keyOrUrl":...,"query":{...}}} and answers success true as soon as the
     * router call returns, without any result from the router.
     */
    private void handleOpenPage(String params, WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(params)) {
            Toast.makeText(CApplication.getInstance(), "需要参数", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject paramsObject = (JSONObject) JSON.parse(params);
        JSONObject itemObject = paramsObject.getJSONObject("params");
        String url = itemObject.getString("keyOrUrl");
        JSONObject query = itemObject.getJSONObject("query");
        HxRouterSdk.getInstance().openNative(url, query);
        WVResult wvResult = new WVResult();
        wvResult.addData("success", true);
        wvCallBackContext.success(wvResult);

    }

    /**
     * Same params shape and answer as handleOpenPage, but routed through openWeex.
     */
    private void handleOpenWeex(String params, WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(params)) {
            Toast.makeText(CApplication.getInstance(), "需要参数", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject paramsObject = (JSONObject) JSON.parse(params);
        JSONObject itemObject = paramsObject.getJSONObject("params");
        String url = itemObject.getString("keyOrUrl");
        JSONObject query = itemObject.getJSONObject("query");
        HxRouterSdk.getInstance().openWeex(url, query);
        WVResult wvResult = new WVResult();
        wvResult.addData("success", true);
        wvCallBackContext.success(wvResult);

    }
    /**
     * Same params shape and answer as handleOpenPage, but routed through openApp.
     */
    private void handleOpenApp(String params, WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(params)) {
            Toast.makeText(CApplication.getInstance(), "需要参数", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject paramsObject = (JSONObject) JSON.parse(params);
        JSONObject itemObject = paramsObject.getJSONObject("params");
        String url = itemObject.getString("keyOrUrl");
        JSONObject query = itemObject.getJSONObject("query");
        HxRouterSdk.getInstance().openApp(url, query);
        WVResult wvResult = new WVResult();
        wvResult.addData("success", true);
        wvCallBackContext.success(wvResult);

    }

    /**
     * Reads params.authInfo and starts auth with mContext cast to Activity, so the host must be an
     * Activity. The answer is sent later, from the SDK callback.
     */
    private void handleAliAuth(String params, WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(params)) {
            Toast.makeText(CApplication.getInstance(), "需要参数", Toast.LENGTH_SHORT).show();
            return;
        }
        final WVCallBackContext context = wvCallBackContext;
        JSONObject paramsObject = (JSONObject) JSON.parse(params);
        JSONObject itemObject = paramsObject.getJSONObject("params");
        AuthParams authParams = new AuthParams();
        authParams.authInfo = itemObject.getString("authInfo");
        HxAlipaySdk.getInstance().auth((Activity) mContext, authParams, new CallBack<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                WVResult wvResult = new WVResult();

                // The AuthResult is serialized with fastjson and reparsed into org.json, so the
                // page receives {"success":true,"data":{"result":{...}}}. A reparse failure
                // becomes success false with the exception message.
                JSONObject authJson = (JSONObject) JSON.toJSON(authResult);
                try {
                    org.json.JSONObject result = new org.json.JSONObject();
                    org.json.JSONObject data = new org.json.JSONObject(
                            authJson.toJSONString());
                    result.put("result", data);
                    wvResult.addData("data", result);
                    wvResult.addData("success", true);

                    context.success(wvResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    wvResult.addData("success", false);
                    wvResult.addData("errorMsg", e.getMessage());
                    context.success(wvResult);
                }
            }

            // SDK errors are passed through as errorCode and errorMsg.
            @Override
            public void onError(int code, String msg) {
                WVResult wvResult = new WVResult();
                wvResult.addData("errorCode", code);
                wvResult.addData("errorMsg", msg);
                wvResult.addData("success", false);
                context.success(wvResult);
            }
        });
    }

    private void handleGetUser(WVCallBackContext wvCallBackContext) {
        // Round-trips the SDK user through a fastjson string into the local User type, which
        // copies all matching fields into a class whose fields this code can read.
        User user = JSONObject.parseObject(JSONObject.toJSONString(HxUserSdk.getInstance().getUser()), User.class);
        WVResult wvResult = new WVResult();
        // When the user has no personal part, the page gets success false with a fixed message
        // instead of user data.
        if (user.cnPersonalUser != null) {
            HxCnUser hxCnUser = JSONObject.parseObject(JSONObject.toJSONString(HxUserSdk.getInstance().getUser2(true)), HxCnUser.class);
            // Stays empty unless getUser2(true) yields company info, so eid is "" rather than
            // missing for users without a company.
            String employeeId = "";
            if (hxCnUser != null && hxCnUser.cnCompanyInfo != null) {
                employeeId = hxCnUser.cnCompanyInfo.employeeId;
            }
            User.CnUser cnUser = user.cnPersonalUser;
            UserInfo userInfo = new UserInfo();
            userInfo.cpCode = cnUser.cpCode;
            userInfo.userId = cnUser.userId;
            userInfo.city = cnUser.city;
            userInfo.name = cnUser.name;
            userInfo.avatarUrl = cnUser.avatarUrl;
            userInfo.eid = employeeId;
            userInfo.phone = cnUser.phone;
            userInfo.employeeNo = cnUser.employeeNo;
            userInfo.identityCard = cnUser.identityCard;
            userInfo.company = cnUser.company;
            userInfo.workStation = cnUser.workStation;
            userInfo.alipayAccount = cnUser.alipayAccount;
            userInfo.alipayId = cnUser.alipayId;
            userInfo.faceVerificationStatus = cnUser.faceVerificationStatus;
            userInfo.session = cnUser.session;
            // The reply shape is {"success":true,"data":{"user":{...}}}, with keys named after the
            // UserInfo fields.
            JSONObject authJson = (JSONObject) JSON.toJSON(userInfo);
            try {
                org.json.JSONObject result = new org.json.JSONObject();
                org.json.JSONObject data = new org.json.JSONObject(
                        authJson.toJSONString());
                result.put("user", data);
                wvResult.addData("data", result);
                wvResult.addData("success", true);

                wvCallBackContext.success(wvResult);
            } catch (JSONException e) {
                e.printStackTrace();
                wvResult.addData("success", false);
                wvResult.addData("errorMsg", e.getMessage());
                wvCallBackContext.success(wvResult);
            }

        } else {
            wvResult.addData("success", false);
            wvResult.addData("errorMsg", "无法获取用户信息");
            wvCallBackContext.success(wvResult);
        }

    }

    /**
     * Copies the SDK AppInfo into AppData. Unlike getUser, the fields are placed directly under
     * "data" with no wrapping key.
     */
    private void handleAppInfo(WVCallBackContext wvCallBackContext) {
        AppInfo appInfo = HxBaseSdk.getInstance().getAppInfo();
        WVResult wvResult = new WVResult();
        AppData appData = new AppData();
        appData.appId = appInfo.appId;
        appData.appKey = appInfo.appKey;
        appData.appChannel = appInfo.appChannel;
        appData.appName = appInfo.appName;
        appData.appVersionName = appInfo.appVersionName;
        appData.appVersionCode = appInfo.appVersionCode;
        appData.appEnv = appInfo.appEnv;
        appData.appDebug = appInfo.appDebug;
        appData.sdkVersionName = appInfo.sdkVersionName;
        appData.sdkVersionCode = appInfo.sdkVersionCode;

        JSONObject authJson = (JSONObject) JSON.toJSON(appData);

        try {
            org.json.JSONObject data = new org.json.JSONObject(
                    authJson.toJSONString());
            wvResult.addData("success", true);
            wvResult.addData("data", data);
            wvCallBackContext.success(wvResult);

        } catch (JSONException e) {
            e.printStackTrace();
            wvResult.addData("success", false);
            wvResult.addData("errorMsg", e.getMessage());
            wvCallBackContext.success(wvResult);
        }
    }

    /**
     * Converts params.params into RequestParams; keys the page omits keep the field defaults
     * (version "1.0", POST, needLogin true). The answer is sent asynchronously from the network
     * listener.
     */
    private void handleMtopRequest(String params, final WVCallBackContext wvCallBackContext) {
        if (TextUtils.isEmpty(params)) {
            Toast.makeText(CApplication.getInstance(), "需要参数", Toast.LENGTH_SHORT).show();
            return;
        }
        final WVCallBackContext context = wvCallBackContext;
        JSONObject paramsObject = (JSONObject) JSON.parse(params);
        JSONObject itemObject = paramsObject.getJSONObject("params");
        String json = itemObject.toJSONString();
        RequestParams request = JSON.parseObject(json, RequestParams.class);
        // A data object is created when absent so frontVersion can always be added; a
        // page-supplied frontVersion is overwritten by the app version.
        if (request.data == null) {
            request.data = new JSONObject();
        }
        request.data.put("frontVersion", PackageUtils.getAppVersionInfo().appVersion);
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = request.api;
        mtopRequestParams.version = request.version;
        // needLogin becomes isSec 1 when true and 0 when false.
        mtopRequestParams.isSec = request.needLogin ? 1 : 0;
        mtopRequestParams.data = request.data;
        mtopRequestParams.needResponseHeaders = request.needResponseHeaders;
        String method = request.method.getMethod();
        // The method is set only when the enum yields a non-empty string; otherwise
        // MtopRequestParams keeps its own default.
        if (!TextUtils.isEmpty(method)) {
            mtopRequestParams.method = request.method.getMethod();
        }
        // Headers are converted by serializing the JSONObject and parsing it as a HashMap. If that
        // throws, the error is logged and the request is still sent without headers.
        String headerJsonString = JSON.toJSONString(request.headers);
        Map<String,String> header = null;
        try{
            header = JSON.parseObject(headerJsonString, HashMap.class);
            mtopRequestParams.headers = (HashMap<String, String>) header;
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e("handleMtopRequest header error");
        }
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<JSONObject, Object>() {
            @Override
            public void onSuccess(JSONObject jsonObject, Map<String, List<String>> map) {
                WVResult wvResult = new WVResult();
                try {
                    org.json.JSONObject data = new org.json.JSONObject(
                            jsonObject.toJSONString());
                    org.json.JSONObject result = new org.json.JSONObject();
                    HashMap<String, String> headers;
                    headers = convertResponseHeaders(map);
                    result.put("responseHeaders", new org.json.JSONObject(headers));
                    result.put("data", data);
                    wvResult.addData("data", result);
                    wvResult.addData("success", true);
                    context.success(wvResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    HashMap<String, String> headers;
                    headers = convertResponseHeaders(map);
                    wvResult.addData("responseHeaders", JSON.toJSONString(headers));
                    wvResult.addData("success", false);
                    wvResult.addData("errorMsg", e.getMessage());
                    context.success(wvResult);
                }
            }

            @Override
            public void onFailure(String s, String s1, Map<String, List<String>> map, Object o) {
                HashMap<String, String> headers;
                headers = convertResponseHeaders(map);
                WVResult wvResult = new WVResult();
                wvResult.addData("responseHeaders", JSON.toJSONString(headers));
                wvResult.addData("errorCode", s);
                wvResult.addData("errorMsg", s1);
                wvResult.addData("success", false);
                context.success(wvResult);
            }
        });
    }

    private void handleCloseSelf(Activity activity) {
        HxRouterSdk.getInstance().closeSelf(activity);
    }

    /**
     * Flattens each header's value list into one string joined with ";", so
     * {"Set-Cookie":["a=1","b=2"]} becomes "a=1;b=2". A null or empty map gives an empty map.
     * Entries with a null key or a null list are skipped, an empty list gives "", and a null
     * element is appended as the text "null".
     */
    private HashMap<String, String> convertResponseHeaders(Map<String, List<String>> map) {
        HashMap<String, String> responseHeaders = new HashMap<>();
        if (map == null || map.size() == 0) { return responseHeaders; }
        Iterator<Map.Entry<String, List<String>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            List<String> list = entry.getValue();
            String key = entry.getKey();
            if (list == null || key == null) { continue; }
            int size = list.size();
            StringBuilder value = new StringBuilder("");
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    value.append(list.get(i));
                } else {
                    value.append(";").append(list.get(i));
                }
            }
            responseHeaders.put(entry.getKey(), value.toString());
        }
        return responseHeaders;
    }

    /**
     * Shape of the user sent to pages by getUser; fastjson uses the field names as JSON keys. eid
     * comes from company info, not from the personal user.
     */
    public static class UserInfo implements Serializable {
        public String cpCode;
        public String userId;
        public String city;
        public String name;
        public String avatarUrl;
        public String eid;
        public String phone;
        public String employeeNo;
        public String identityCard;
        public String company;
        public String workStation;
        public String alipayAccount;
        public String alipayId;
        public int faceVerificationStatus;
        public String session;
    }

    /**
     * Shape of the app data sent by getAppInfo; field names become the JSON keys seen by the page.
     */
    public static class AppData implements Serializable {
        public String appId;
        public String appKey;
        public String appChannel;
        public String appName;
        public String appVersionName;
        public String appVersionCode;
        public String appEnv;
        public boolean appDebug;
        public String sdkVersionName;
        public int sdkVersionCode;
    }

    /**
     * Target of the Mtop params parse. fastjson sets only the keys present, so the initializers
     * here act as defaults, and method is matched from an enum name such as "GET".
     */
    public static class RequestParams implements Serializable {
        public String api;
        public String version = "1.0";
        public MethodEnum method = MethodEnum.POST;
        public JSONObject data;
        public JSONObject headers;
        public boolean needSession = true;
        public boolean needLogin = true;
        public boolean needResponseHeaders;
    }

    public static class MtopResponse implements Serializable {
        public String responseHeaders;
        public org.json.JSONObject data;

        @Override
        public String toString() {
            return "MtopResponse{" +
                    "responseHeaders='" + responseHeaders + '\'' +
                    ", data=" + data +
                    '}';
        }
    }
}
