/*
 * Bridges a Weex page to a native custom component: the "customCptType" attribute picks a
 * CustomCpt from CustomCptManager, and that CustomCpt's view becomes this component's host view,
 * wrapped in a FrameLayout. Data from JS reaches the CustomCpt in two ways: the "customCptConfig"
 * property, parsed as JSON, and the callMethod2Native JS method, whose reply returns through a
 * Callback to the JS callback. The CustomCpt talks back through the INativeXCpt methods, which
 * wrap payloads under the "cn_nativex_action" and "cn_nativex_params" keys. The constructor parses
 * the type before Weex builds the host view, and until a CustomCpt is resolved every forwarding
 * method only logs.
 */
package com.milavan.wireless.hybridx.container.weex.nativex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.nativex.CustomCpt;
import com.milavan.wireless.hybridx.framework.nativex.CustomCptManager;
import com.milavan.wireless.hybridx.framework.nativex.INativeXCpt;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class NativeXCptWeex extends WXComponent<View> implements INativeXCpt{

    public static final String NAME = "cnnativex";

    /**
     * Resolved in initComponentHostView; it stays null when the type is missing or unregistered,
     * and then every forwarding method below skips the CustomCpt.
     */
    private CustomCpt mCustomCpt;
    /**
     * Set once from the component data at construction and read later, when the host view is
     * built.
     */
    private String customCptType;

    public NativeXCptWeex(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        parseCustomCptType(basicComponentData);
    }

    public NativeXCptWeex(WXSDKInstance instance, WXVContainer parent, int type,  BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        parseCustomCptType(basicComponentData);
    }

    /**
     * Any exception from the attribute lookup or the cast, such as a non-string value, is printed
     * and leaves customCptType null, so no custom component is created.
     */
    private void parseCustomCptType(BasicComponentData basicComponentData) {
        if (basicComponentData != null){
            try {
                //需要解析一下自定义组件的类型
                customCptType = (String) basicComponentData.getAttrs().get("customCptType");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getCustomCptName() {
        return mCustomCpt != null ? mCustomCpt.getName() : null;
    }

    @Override
    protected View initComponentHostView(Context context) {
        // OriginData carries only the type here; it is also logged below.
        CustomCpt.OriginData originData = new CustomCpt.OriginData();
        originData.customCptType = customCptType;

        View iView = null;
        // The host view is null when there is no type, when no CustomCpt is registered for it, or
        // when the CustomCpt returns no view.
        if (customCptType != null){
            mCustomCpt = CustomCptManager.getInstance().findCustomCpt(customCptType);
            if (mCustomCpt != null){
                // Linking this bridge first means the CustomCpt already holds it when getView
                // runs.
                mCustomCpt.setNativeXCpt(this);
                iView = mCustomCpt.getView(originData);
            }
        }
        if (iView != null){
            // The custom view becomes the only child of a new FrameLayout, and that FrameLayout is
            // what Weex receives as the host view.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.addView(iView);
            iView = frameLayout;
        }
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # getView (originData) = " + originData.toString());
        return iView;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # onReceivedJsProperty2Native (key,value) = " + key + "," + param);
        // Every key still goes to Weex's own handling through super. Only "customCptConfig" is
        // also handed to the CustomCpt, and only once the CustomCpt has been resolved.
        if (mCustomCpt != null){
            if (StringUtil.equalString(key, "customCptConfig")){
                // A non-string value is passed on as a null JSON string.
                String indexInfoJson = param instanceof String ? (String) param : null; //json字符串
                JsonUtil jsonUtil = new JsonUtil(indexInfoJson);
                mCustomCpt.onReceivedJsProperty2Native(jsonUtil.buildParamJSONObject());
            }
            return super.setProperty(key, param);
        } else {
            return super.setProperty(key, param);
        }
    }

    /**
     * Exposed to JS and run on the UI thread. If no CustomCpt was resolved, the JS callback is
     * never invoked.
     */
    @JSMethod(uiThread = true)
    public void callMethod2Native(String domain, JSONObject params, JSCallback jsCallback) {
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # onReceivedJsMethod2Native (action,params) = " + domain + "," + params);
        if (mCustomCpt != null){
            // Adapts the CustomCpt's result to the Weex callback; a null jsCallback drops the
            // result.
            Callback iCallback = new Callback() {
                @Override
                public void onResult(JSONObject resultData) {
                    if (jsCallback != null){
                        jsCallback.invoke(resultData);
                    }
                }
            };
            mCustomCpt.onReceivedJsMethod2Native(domain , params , iCallback);
        }
    }

    @Override
    public void _sendEvent2Js(String domain, JSONObject params) {
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # _sendEvent2Js (action,params) = " + domain + "," + params);
        // Nests the action and its params in one event. For example, domain "play" with null
        // params fires onCustomCptEvent with {"cn_nativex_action":"play","cn_nativex_params":{}}.
        JSONObject paramJSONObject = new JSONObject();
        paramJSONObject.put("cn_nativex_action", domain);
        if (params != null){
            paramJSONObject.put("cn_nativex_params", params);
        } else {
            paramJSONObject.put("cn_nativex_params", new JSONObject());
        }
        fireEvent("onCustomCptEvent", paramJSONObject);
    }

    @Override
    public void _callback2Js(Callback callback, JSONObject params) {
        // Wraps params under "cn_nativex_params" and substitutes an empty object for null; a null
        // callback means nothing is sent. When the callback comes from callMethod2Native, it
        // passes the wrapper on to JS.
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # _callback2Js (params) = " + params);
        if (callback != null){
            JSONObject paramJSONObject = new JSONObject();
            if (params != null){
                paramJSONObject.put("cn_nativex_params", params);
            } else {
                paramJSONObject.put("cn_nativex_params", new JSONObject());
            }
            callback.onResult(paramJSONObject);
        }
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    /**
     * Each lifecycle hook runs Weex's handling first and then forwards to the CustomCpt, if one
     * was resolved.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # onCreate");
        if (mCustomCpt != null){
            mCustomCpt.onCreate();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # onActivityResume");
        if (mCustomCpt != null){
            mCustomCpt.onResume();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # onActivityPause");
        if (mCustomCpt != null){
            mCustomCpt.onPause();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # onActivityDestroy");
        if (mCustomCpt != null){
            mCustomCpt.onDestroy();
        }
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Unlike the lifecycle hooks, this does not call super; the result goes only to the
        // CustomCpt.
        LogUtil.log("NativeX", "NativeXCptWeex [" + getCustomCptName() + "] # onRequestPermissionResult (requestCode,permissions,grantResults) = " + requestCode + "," + permissions + "," + grantResults);
        if (mCustomCpt != null){
            mCustomCpt.onRequestPermissionResult(requestCode , permissions , grantResults);
        }
    }
}
