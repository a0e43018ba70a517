/*
 * Sets up the Weex runtime for the app and keeps the bridge state that native modules use to
 * answer JavaScript. `initialize` creates the single instance from an `Application`, and
 * `initWXSDK` must be called on it afterwards. `initWXSDK` sets engine options, installs a JS
 * exception reporter and the Glide-based image adapter, starts the engine, and then registers
 * every custom component and module. Callbacks are kept in a static map keyed by string:
 * `addCallback` stores a `JSCallback`, and `invoke` or `invokeAndKeepAlive` later answer it with a
 * `WXResponse`. `getResponseMap` turns such a response into the map shape sent to JavaScript.
 */
package com.milavan.tmsx.app.android.component.weex;

import android.app.Application;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.fastjson.JSON;
import com.milavan.android.login.activity.privacy.PermissionModule;
import com.milavan.tmsx.app.android.component.weex.adapter.ImageAdapter;
import com.milavan.tmsx.app.android.component.weex.component.WXImageView;
import com.milavan.tmsx.app.android.component.weex.component.WXInput;
import com.milavan.tmsx.app.android.component.weex.component.WXNestedLinearLayout;
import com.milavan.tmsx.app.android.component.weex.component.WXNestedScrollList;
import com.milavan.tmsx.app.android.component.weex.component.WXPhotoPicker;
import com.milavan.tmsx.app.android.component.weex.component.WXPhotoViewer;
import com.milavan.tmsx.app.android.component.weex.component.WXQrIotScannerView;
import com.milavan.tmsx.app.android.component.weex.component.WXSignatureView;
import com.milavan.tmsx.app.android.component.weex.component.WXSlideView;
import com.milavan.tmsx.app.android.component.weex.component.WXViewpager;
import com.milavan.tmsx.app.android.component.weex.component.WeexScanInputComponent;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.component.weex.module.ACEAppUtils;
import com.milavan.tmsx.app.android.component.weex.module.ACEDiagnoseLog;
import com.milavan.tmsx.app.android.component.weex.module.ACEKeyboardListener;
import com.milavan.tmsx.app.android.component.weex.module.ACELinkHttp;
import com.milavan.tmsx.app.android.component.weex.module.ACELog;
import com.milavan.tmsx.app.android.component.weex.module.ACELogin;
import com.milavan.tmsx.app.android.component.weex.module.ACEOcrUtils;
import com.milavan.tmsx.app.android.component.weex.module.ACEOssUtils;
import com.milavan.tmsx.app.android.component.weex.module.ACEPhoto;
import com.milavan.tmsx.app.android.component.weex.module.ACEPicker;
import com.milavan.tmsx.app.android.component.weex.module.ACEScaner;
import com.milavan.tmsx.app.android.component.weex.module.AudioRecorderModule;
import com.milavan.tmsx.app.android.component.weex.module.CNRealTimeLogModule;
import com.milavan.tmsx.app.android.component.weex.module.CNWXIMCenterModule;
import com.milavan.tmsx.app.android.component.weex.module.UTWeexModule;
import com.milavan.tmsx.app.android.component.weex.module.WXAppInfo;
import com.milavan.tmsx.app.android.component.weex.module.WXBarCode;
import com.milavan.tmsx.app.android.component.weex.module.WXDialog;
import com.milavan.tmsx.app.android.component.weex.module.WXLocation;
import com.milavan.tmsx.app.android.component.weex.module.WXMessagePush;
import com.milavan.tmsx.app.android.component.weex.module.WXMtop;
import com.milavan.tmsx.app.android.component.weex.module.WXNavi;
import com.milavan.tmsx.app.android.component.weex.module.WXNavigator;
import com.milavan.tmsx.app.android.component.weex.module.WXPersonalConfig;
import com.milavan.tmsx.app.android.component.weex.module.WXPhone;
import com.milavan.tmsx.app.android.component.weex.module.WXPoiSearch;
import com.milavan.tmsx.app.android.component.weex.module.WXStorage;
import com.milavan.tmsx.app.android.component.weex.module.WXTone;
import com.milavan.tmsx.app.android.component.weex.module.WXUserTrack;
import com.milavan.tmsx.app.android.component.weex.module.WXWidget;
import com.milavan.sdk.base.utils.JsonUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.amap.component.WXMapViewComponent;
import com.taobao.weex.amap.module.WXMapModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXJSExceptionInfo;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class WeexManager {

    private static final String TAG = "WeexManager";

    private Application application;

    /**
     * Stays null until `initialize` runs, so `getInstance` returns null when called earlier.
     */
    private static WeexManager instance;

    /**
     * Plain holder for an `Mtop` client that other code sets and reads; nothing in this class
     * creates or uses it.
     */
    private Mtop mtopInstance;

    /**
     * Shared by all callers across the process; entries are never removed by `invoke` or
     * `invokeAndKeepAlive`, only all at once by `destory`.
     */
    public static HashMap<String, JSCallback> callbackMap = new HashMap<String, JSCallback>();

    /**
     * Public, so other instances can be built, but `getInstance` only ever returns the one created
     * by `initialize`.
     */
    public WeexManager(Application context) {
        this.application = context;
    }

    public static WeexManager getInstance() {
        return instance;
    }

    /**
     * Double-checked locking creates the instance at most once, even when two threads race to the
     * first call.
     */
    public static void initialize(Application application) {
        try {
            if (null == instance) {
                synchronized (WeexManager.class) {
                    if (null == instance) {
                        instance = new WeexManager(application);
                    }
                }
            } else {
                // On a second call the existing instance and its original `Application` are kept,
                // and the new argument is ignored apart from this log line.
                LogUtil.e(TAG,"Init Failed  ------------> WeexManager has been initialized! ");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads the `application` field, so it works only on an instance made through `initialize` or
     * the constructor. The two custom options are exposed to the Weex environment under the keys
     * "appName" and "appGroup".
     */
    public void initWXSDK(String appName,String appGroup){
        WXSDKEngine.addCustomOptions("appName", appName);
        WXSDKEngine.addCustomOptions("appGroup", appGroup);
        // Every JS exception the engine reports is forwarded to the stats tool as error-code name,
        // exception text and function, with an empty extra map; a null info object is dropped.
        WXSDKEngine.setJSExcetptionAdapter(new IWXJSExceptionAdapter() {
            @Override
            public void onJSException(WXJSExceptionInfo wxjsExceptionInfo) {
                if (wxjsExceptionInfo != null) {
                    WeexStatTool.hitJSException(wxjsExceptionInfo.getErrCode().name(), wxjsExceptionInfo.getException(), wxjsExceptionInfo.getFunction(), new HashMap<>());
                }
            }
        });

        /**
         * 图片管理
         */
        AliWeex.getInstance().initWithConfig(application, new AliWeex.Config.Builder()
                        .setImgLoaderAdapter(new ImageAdapter())
                        .build()
        );

        // The engine is started only after the image adapter is configured, so images requested
        // during startup already go through `ImageAdapter`.
        AliWXSDKEngine.initSDKEngine();

        // Registration runs after engine start and uses the tag names Weex pages reference, such
        // as "viewpager" or "input".
        registerComponentsAndModules();

    }

    /**
     * All registrations share one try block, so an exception at any one of them skips every later
     * registration and is only logged.
     */
    private void registerComponentsAndModules(){
        try {
            //滚动选择器
            WXSDKEngine.registerComponent("viewpager", WXViewpager.class);

            //自定义slideBar组件.
            WXSDKEngine.registerComponent("SliderBar", WXSlideView.class);

            //注册PhotoPicker组件
            WXSDKEngine.registerComponent("PhotoPicker", WXPhotoPicker.class);

            //注册photoViewer组件
            WXSDKEngine.registerComponent("PhotoViewer", WXPhotoViewer.class);

            WXSDKEngine.registerComponent("QrScannerView", WXQrIotScannerView.class);

            WXSDKEngine.registerComponent("SignatureView", WXSignatureView.class);

            WXSDKEngine.registerComponent("RichImage",WXImageView.class);

            WXSDKEngine.registerComponent("WeexPDAScanInput", WeexScanInputComponent.class);

            // Registers a class under the tag "input", so pages that use "input" get `WXInput`.
            WXSDKEngine.registerComponent("input", WXInput.class);

            WXSDKEngine.registerModule("mtop", WXMtop.class);

            WXSDKEngine.registerModule("YKeyboardListener", ACEKeyboardListener.class);

            WXSDKEngine.registerModule("YAppUtils", ACEAppUtils.class);

            WXSDKEngine.registerModule("YLogin", ACELogin.class);

            WXSDKEngine.registerModule("YPhoto", ACEPhoto.class);

            WXSDKEngine.registerModule("YOcrUtils", ACEOcrUtils.class);

            WXSDKEngine.registerModule("YPicker", ACEPicker.class);

            //实时日志
            WXSDKEngine.registerModule("CNCRealtimeLog", CNRealTimeLogModule.class);
            //个人配置
            WXSDKEngine.registerModule("PersonalConfig", WXPersonalConfig.class);

            WXSDKEngine.registerModule("CNCIMCenter", CNWXIMCenterModule.class);
            //ut
            WXSDKEngine.registerModule("UTWeexModule",UTWeexModule.class);
            // 常用功能模块
            WXSDKEngine.registerModule("poiSearch", WXPoiSearch.class);

            WXSDKEngine.registerModule("YLog", ACELog.class);

            WXSDKEngine.registerModule("diagnose", ACEDiagnoseLog.class);

            WXSDKEngine.registerModule("YOssUtils", ACEOssUtils.class);

            WXSDKEngine.registerModule("YScaner", ACEScaner.class);

            WXSDKEngine.registerModule("YLink", ACELinkHttp.class);

            WXSDKEngine.registerModule("navi", WXNavi.class);

            WXSDKEngine.registerModule("CNBanlance", com.milavan.sdk.common.weex.extend.module.CNBanlance.class);

            WXSDKEngine.registerModule("phone", WXPhone.class);

            WXSDKEngine.registerModule("WXLocation", WXLocation.class);

            WXSDKEngine.registerModule("WXNavigator", WXNavigator.class);

            WXSDKEngine.registerModule("appInfo", WXAppInfo.class);

            WXSDKEngine.registerModule("widget", WXWidget.class);

            WXSDKEngine.registerModule("tone", WXTone.class);

            WXSDKEngine.registerModule("messagePush", WXMessagePush.class);

            WXSDKEngine.registerModule("WXUserTrack", WXUserTrack.class);

            //条码相关扫描
            WXSDKEngine.registerModule("WXBarCode", WXBarCode.class);

            //本地存储
            WXSDKEngine.registerModule("WXStorage",WXStorage.class);
            WXSDKEngine.registerModule("YAudio",AudioRecorderModule.class);

            //自定义弹窗
            WXSDKEngine.registerModule("WXDialog", WXDialog.class);

            WXSDKEngine.registerComponent("NestedLinearLayout", WXNestedLinearLayout.class);
            WXSDKEngine.registerComponent("NestedScrollList", WXNestedScrollList.class);

            //高德地图
            WXSDKEngine.registerModule("amap",WXMapModule.class);
            WXSDKEngine.registerComponent("weex-amap", WXMapViewComponent.class);

            WXSDKEngine.registerModule("privacy",PermissionModule.class);

            //拖拽动画支持
            BindingX.register();
        }catch (Exception e){
            // The failure is logged by message only and is not rethrown, so `initWXSDK` still
            // returns normally.
            LogUtil.e(TAG, e.getMessage());
        }
    }
    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    public void setMtopInstance(Mtop mtopInstance) {
        this.mtopInstance = mtopInstance;
    }

    /**
     * A second call with the same key replaces the earlier callback.
     */
    public static void addCallback(String key, JSCallback callback) {
        callbackMap.put(key, callback);
    }

    public static JSCallback getCallback(String key) {
        return callbackMap.get(key);
    }

    /**
     * Uses `JSCallback.invoke`, which Weex treats as a one-time reply; an unknown key does
     * nothing. The map entry stays in place afterwards.
     */
    public static void invoke(String key, WXResponse response) {
        JSCallback callback = getCallback(key);
        if (null != callback) {
            callback.invoke(response);
        }
    }

    /**
     * Same lookup as `invoke`, but `invokeAndKeepAlive` lets the JavaScript side receive further
     * replies on the same callback, which suits repeated events.
     */
    public static void invokeAndKeepAlive(String key, WXResponse response) {
        JSCallback callback = getCallback(key);
        if (null != callback) {
            callback.invokeAndKeepAlive(response);
        }
    }

    /**
     * Builds a map with the keys "data", "success" and "message" for sending back to JavaScript.
     */
    public static Map<String, Object> getResponseMap(WXResponse response) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // A null payload becomes an empty `Object` and not a null, so "data" is always present.
        if (response.data == null) {
            resultMap.put("data", new Object());
        } else {
            if (response.data instanceof String) {
                String jsonString = (String) response.data;
                // A string that is valid JSON is parsed, so the JavaScript side gets a structure:
                // "{\"id\":1}" becomes an object with id 1, while "done" is passed through as a
                // plain string.
                if (JsonUtil.isJsonFormat(jsonString)) {
                    resultMap.put("data", JSON.parse((String) response.data));
                } else {
                    resultMap.put("data", response.data);
                }
            } else {
                // Non-string payloads such as maps or lists are passed through unchanged.
                resultMap.put("data", response.data);
            }
        }

        resultMap.put("success", response.success);
        resultMap.put("message", response.message);
        return resultMap;
    }

    /**
     * Drops every stored callback at once, including keep-alive ones.
     */
    public static void destory() {
        callbackMap.clear();
    }
}
