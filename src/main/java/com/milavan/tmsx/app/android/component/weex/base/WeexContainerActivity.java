/*
 * Hosts a Weex page in an activity. It reads the bundle URL, page name and router key from the
 * launching intent, renders the page, and reports load start, render outcome and end to the
 * tracker. Results of native actions started by the page (scan, photo, POI search over EventBus)
 * go back through navigatorJSCallback as a WXResponse. Key presses and slide-back gestures are
 * offered first to JS listeners in keyListenMap, and push messages are rebroadcast as a global
 * Weex event. onDestroy undoes the EventBus and push registrations made during creation.
 */
package com.milavan.tmsx.app.android.component.weex.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.accs.ACCSPushManager;
import com.milavan.android.zpb.accs.MsgListener;
import com.milavan.bgx.spm.ISpm;
import com.milavan.tmsx.app.android.component.getphoto.GetPhotoCallback;
import com.milavan.tmsx.app.android.component.weex.model.WXKeyEvent;
import com.milavan.tmsx.app.android.component.weex.model.WXKeyListen;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.component.weex.utils.WeexPageNameUtil;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.life.LifecycleManager;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.milavan.wireless.eventservice.EventService;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeexContainerActivity extends AbstractWeexActivity implements GetPhotoCallback, ISpm {
    private static final String TAG = "WeexContainerActivity";
    public static final String KEY_SLIDE_BACK = "key_slide_back";
    public static final String KEY_RESULT_DATA = "key_result_data";
    private EventService mEventService;
    private View mTips;
    private String mWeexUrl;
    private boolean mIsPoiSearch;
    private Intent mIntent;
    private PoiItem mPoiItem;
    private String mPageName;

    /**
     * Router key from the intent; when present it also becomes the activity stack key.
     */
    private String mRouteKey;


    public void registerPermissionRequestListener(PermissionRequestListener permissionRequestListener) {
        this.mPermissionRequestListener = permissionRequestListener;
    }

    public void unregisterPermissionRequestListener() {
        this.mPermissionRequestListener = null;
    }

    public interface PermissionRequestListener {

        public void onRequestResult(boolean isAllPermissionSucess, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Receives every grant or deny result forwarded by onPermissionGranted and onPermissionDenied;
     * at most one listener is held at a time.
     */
    protected PermissionRequestListener mPermissionRequestListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mIntent is assigned before super.onCreate so that overrides the superclass may call
        // during creation, such as createWeexInstance, find it set.
        mIntent = getIntent();
        super.onCreate(savedInstanceState);
        setSlideBack(mIntent.getBooleanExtra(KEY_SLIDE_BACK, true));
        initViews();
        initData();
        // Runs after initViews and initData, so the page name and router key sent with hitStart
        // are the ones onDestroy later sends with hitEnd.
        initRouterKey();
        Map<String, Object> hitMap = new HashMap<>();
        hitMap.put("pageName", mPageName);
        hitMap.put("routerKey", mRouteKey);
        HxTrackerSdk.getInstance().hitStart("weex_load", hitMap);

        ACCSPushManager.getInstance().registerListener(mPushListener);
    }

    @Override
    protected void createWeexInstance() {
        super.createWeexInstance();
        try {
            String pageName = mIntent.getStringExtra("pageName");
            // With no explicit page name, one is derived from the URL path. For
            // "/app/biz/order/list.vue.js", bizIndex is 4, the substring after "/biz" up to
            // ".vue.js" is "/order/list", and slashes become underscores, giving
            // "page_order_list". A path without "/biz", such as "/home", gives "page_home".
            if ("".equals(pageName) || TextUtils.isEmpty(pageName)) {
                String url = mIntent.getStringExtra("key_weex_url");
                String path = Uri.parse(url).getPath();
                if (!TextUtils.isEmpty(path) && path.contains("/biz")) {
                    int bizIndex = path.indexOf("/biz");
                    int pagePointVueIndex = path.endsWith(".vue.js") ? path.indexOf(".vue.js") : -1;
                    int pageNameLength = path.length();
                    pageName = "page" + path.substring(bizIndex + 4, pagePointVueIndex == -1 ? pageNameLength : pagePointVueIndex).replace("/", "_");
                } else {
                    pageName = "page" + path.replace("/", "_");
                }
            }
            // Any exception while parsing skips this assignment, so mPageName keeps its previous
            // value and getPageName falls back to the superclass.
            mPageName = pageName;
            mInstance.setContainerInfo("pageName", mPageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRouterKey() {
        mRouteKey = mIntent.getStringExtra("key_router_key");
        LogUtil.d(TAG, "initRouterKey routerKey: " + mRouteKey);
        // An empty or missing router key leaves the activity stack key untouched.
        if (!TextUtils.isEmpty(mRouteKey)) {
            setActivityStackKey(mRouteKey);
        }
        LogUtil.d(TAG, "initRouterKey pageName: " + mPageName);
    }

    private void initViews() {
        setContentView(R.layout.weex_container_activity);
        mTips = findViewById(R.id.tv_tips);
        // The tips view is shown after a render exception; tapping it rebuilds the instance and
        // renders again.
        mTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        setContainer((ViewGroup) findViewById(R.id.weex_contaniner));
        // The loading dialog is shown only when isIgnoreLoading() is true, and both render
        // callbacks close it under the same condition.
        if (isIgnoreLoading()) {
            showLoading();
        }

    }

    protected void initData() {
        mWeexUrl = mIntent.getStringExtra("key_weex_url");
        // Rendering starts only for a non-empty URL. The EventBus registration below happens
        // either way and is always matched by the unregister in onDestroy.
        if (!TextUtils.isEmpty(mWeexUrl)) {
            renderPageByURL(mWeexUrl);
        }

        EventBus.getDefault().register(this);

        LogUtil.d(TAG, "initData weexUrl: " + mWeexUrl);
    }


    /**
     * The EventService is created on the first non-empty push message. Each such message is parsed
     * as JSON and posted to all Weex pages as the global event "onACCSData".
     */
    private final MsgListener mPushListener = msg -> {
        if (!TextUtils.isEmpty(msg)) {
            if (mEventService == null) {
                mEventService = new EventService();
            }
            mEventService.postGlobalEvent("onACCSData", JSON.parseObject(msg));
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle reporting uses the name derived from the bundle URL, not mPageName.
        LifecycleManager.appear(getRealPageName(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        LifecycleManager.disappear(getRealPageName(), null, null);
    }

    @Override
    public void onDestroy() {
        Map<String, Object> hitMap = new HashMap<>();
        hitMap.put("pageName", mPageName);
        hitMap.put("routerKey", mRouteKey);
        // hitEnd is sent before super.onDestroy, with the same pageName and routerKey keys as
        // hitStart, so the tracker can pair the two.
        HxTrackerSdk.getInstance().hitEnd("weex_load", hitMap);

        super.onDestroy();
        // Key listeners hold JS callbacks bound to this page, so they are dropped together with
        // the EventBus and push registrations.
        keyListenMap.clear();
        EventBus.getDefault().unregister(this);
        ACCSPushManager.getInstance().unregisterListener(mPushListener);
    }

    public void refresh() {
        // Builds a fresh instance, which also re-derives the page name, before rendering the
        // stored URL again. Called from the tips view and from the debug refresh keys.
        createWeexInstance();
        renderPageByURL(mWeexUrl);
        if (mTips != null) {
            mTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        super.onRefreshSuccess(instance, width, height);
        LogUtil.d(TAG, "onRefreshSuccess ===>>>");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        if (instance != null) {
            HashMap map = new HashMap<>();
            if (instance.getWXPerformance() != null) {
                map.put("costTime", String.valueOf(instance.getWXPerformance().totalTime));
            }
            if (instance.responseHeaders != null) {
                Object eagleEyeTraceId = instance.responseHeaders.get("EagleEye-TraceId");
                // A missing trace header is sent as an empty string rather than omitted.
                map.put("mtopTraceId", eagleEyeTraceId == null ? "" : eagleEyeTraceId.toString());
            }
            map.put("pageName", getPageName());
            WeexStatTool.hitPageLoadSuccess(instance.getBundleUrl(), map);

            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("pageName", mPageName);
            valueMap.put("routerKey", mRouteKey);
            valueMap.put("success", true);
            HxTrackerSdk.getInstance().hitThen("weex_load", "render", valueMap);
        }
        if (isIgnoreLoading()) {
            closeDialog();
        }
        LogUtil.d(TAG, "onRenderSuccess ===>>>");
    }

    @Override
    public void onException(WXSDKInstance instance, String s, String s1) {
        super.onException(instance, s, s1);
        if (instance != null) {
            HashMap map = new HashMap<>();
            if (instance.getWXPerformance() != null) {
                map.put("costTime", String.valueOf(instance.getWXPerformance().totalTime));
            }
            if (instance.responseHeaders != null) {
                Object eagleEyeTraceId = instance.responseHeaders.get("EagleEye-TraceId");
                map.put("mtopTraceId", eagleEyeTraceId == null ? "" : eagleEyeTraceId.toString());
            }
            map.put("pageName", getPageName());
            WeexStatTool.hitPageLoadError(instance.getBundleUrl(), s, s1, map);

            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("pageName", mPageName);
            valueMap.put("routerKey", mRouteKey);
            valueMap.put("success", false);
            valueMap.put("errorCode", s);
            valueMap.put("errorMsg", s1);
            HxTrackerSdk.getInstance().hitThen("weex_load", "render", valueMap);
        }
        // Makes the retry tips visible; tapping them calls refresh, which hides them again.
        if (mTips != null) {
            mTips.setVisibility(View.VISIBLE);
        }
        if (isIgnoreLoading()) {
            closeDialog();
        }
        LogUtil.d(TAG, "onException ===>>>");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The hybrid result helper gets the first chance. When it consumes the result,
        // super.onActivityResult and the scan handling are skipped.
        if (ActivityForResultUtil.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult -----------> requestCode: "
                + Integer.toHexString(requestCode) + " resultCode: " + resultCode);

        // Results that isResultSuccess rejects are dropped here, so the JS side gets no response
        // for them.
        if (!isResultSuccess(resultCode)) {
            return;
        }

        // 扫码请求码
        if (8194 == requestCode) {
            handleScanResult(requestCode, resultCode, data);
        }
    }

    private void handleScanResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "handleScanResult, requestCode: 0x" + requestCode
                + ", resultCode: " + resultCode);
        if (8194 == requestCode) {
            // scanResult is null unless resultCode is RESULT_OK. A null or empty result is
            // reported as WXResponse(false) with no data, and otherwise the code is returned under
            // "scanCode".
            String scanResult = (RESULT_OK == resultCode) ?
                    data.getStringExtra("result") :
                    null;

            WXResponse response;

            if (TextUtils.isEmpty(scanResult)) {
                response = new WXResponse(false);
            } else {
                response = new WXResponse(true);
                JSONObject res = new JSONObject();
                res.put("scanCode", scanResult);
                response.data = res;
            }

            if (null != navigatorJSCallback) {
                // invoke, not invokeAndKeepAlive, is used, so the page gets one response per
                // navigator request.
                navigatorJSCallback.invoke(response);
            }
        }
    }

    @Override
    public void onGetPhoto(String photoPath) {
        LogUtil.i(TAG, "onGetPhoto, photoPath = " + photoPath);
        WXResponse response = new WXResponse(true);
        JSONObject res = new JSONObject();
        // Both keys carry the same local path.
        res.put("photoURL", photoPath);
        res.put("absoluteFilePath", photoPath);
        response.data = res;

        if (null != navigatorJSCallback) {
            navigatorJSCallback.invoke(response);
        }
    }

    @Override
    public void onGetPhotoList(List<String> photos) {

    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionGranted(requestCode, permissions, grantResults);
        if (mPermissionRequestListener != null) {
            // The listener sees true here and false in onPermissionDenied; the superclass handling
            // always runs first.
            mPermissionRequestListener.onRequestResult(true, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionDenied(requestCode, permissions, grantResults);
        if (mPermissionRequestListener != null) {
            mPermissionRequestListener.onRequestResult(false, requestCode, permissions, grantResults);
        }
    }

    /**
     * Keys are "action_keyCode", for example "-1_4" for a back-key listener on any action.
     * Registering the same pair again replaces the listener but keeps its original insertion
     * position, and dispatch walks the map in that order.
     */
    private Map<String, WXKeyListen> keyListenMap = new LinkedHashMap<>();

    public Map<String, WXKeyListen> getKeyListenMap() {
        return keyListenMap;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In debug builds, volume-down or key code 131 reloads the page. The event is then still
        // offered to the JS listeners below.
        if (AppUtil.isDebugMode()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == 131) {
                refresh();
            }
        }
        for (WXKeyListen wxKeyListen : getKeyListenMap().values()) {
            // An action below zero matches every action of that key code. The first match in
            // insertion order gets the event and consumes it.
            if (wxKeyListen.jsCallback != null && wxKeyListen.keyCode == event.getKeyCode()
                    && (wxKeyListen.action < 0 || wxKeyListen.action == event.getAction())) {
                LogUtil.d(TAG, "event weex catch: " + event);
                WXKeyEvent wxKeyEvent = new WXKeyEvent();
                wxKeyEvent.action = event.getAction();
                wxKeyEvent.keyCode = event.getKeyCode();
                wxKeyEvent.downTime = event.getDownTime();
                wxKeyEvent.eventTime = event.getEventTime();
                wxKeyEvent.repeatCount = event.getRepeatCount();
                wxKeyEvent.flags = event.getFlags();
                wxKeyListen.jsCallback.invokeAndKeepAlive(wxKeyEvent);
                //当前页面执行完，不向系统发事件了，所以返回true
                return true;
            }
        }
        //不是当前页面监听的，继续向系统发起事件
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSlideBack() {
        //模拟实体返回按钮，通知js监听的返回键
        for (WXKeyListen wxKeyListen : getKeyListenMap().values()) {
            if (wxKeyListen.keyCode != KeyEvent.KEYCODE_BACK) {
                continue;
            }
            if (wxKeyListen.jsCallback != null) {
                WXKeyEvent wxKeyEvent = new WXKeyEvent();
                // Listeners bound to ACTION_DOWN or to any action receive it.
                wxKeyEvent.action = KeyEvent.ACTION_DOWN;
                wxKeyEvent.keyCode = KeyEvent.KEYCODE_BACK;
                wxKeyEvent.downTime = SystemClock.uptimeMillis();
                wxKeyEvent.eventTime = SystemClock.uptimeMillis();
                // The synthetic event uses the current uptime for both times and fixed values for
                // repeatCount and flags, not values from a real KeyEvent.
                wxKeyEvent.repeatCount = 1;
                wxKeyEvent.flags = 16;
                wxKeyListen.jsCallback.invokeAndKeepAlive(wxKeyEvent);
                LogUtil.d(TAG, "onSlideBack:" + JSON.toJSONString(wxKeyEvent));
            }
            break;
        }
    }

    public void registerKeyListen(WXKeyListen keyListen) {
        // A negative keyCode or a null listener is ignored. Because unRegisterKeyListen builds the
        // same composite key, it must receive the same action and keyCode that were registered.
        if (keyListen != null && keyListen.keyCode >= 0) {
            keyListenMap.put(keyListen.action + "_" + keyListen.keyCode, keyListen);
        }
    }

    public void unRegisterKeyListen(WXKeyListen keyListen) {
        if (keyListen != null && keyListen.keyCode >= 0) {
            keyListenMap.remove(keyListen.action + "_" + keyListen.keyCode);
        }
    }

    @Subscribe
    public void onEvent(PoiSearchEvent poiSearchEvent) {
        if (poiSearchEvent == null) {
            return;
        }
        PoiItem poiItem = poiSearchEvent.getPoiItem();
        JSONObject json = new JSONObject();
        // A missing POI item still yields a success response, carrying an empty JSON object.
        if (poiItem != null) {
            json.put("name", poiItem.getTitle());
            json.put("lng", poiItem.getLatLonPoint().getLongitude());
            json.put("lat", poiItem.getLatLonPoint().getLatitude());
        }

        if (null != navigatorJSCallback) {
            WXResponse response = new WXResponse(true);
            response.data = json;
            navigatorJSCallback.invoke(response);
        }
    }

    public String getRealPageName() {
        return WeexPageNameUtil.getWeexPageName(mWeexUrl);
    }

    @Override
    public String getPageName() {
        // Prefers the name set in createWeexInstance and falls back to the superclass name when it
        // is empty.
        if (!TextUtils.isEmpty(mPageName)) {
            return mPageName;
        }
        return super.getPageName();
    }

    /**
     * EventBus message carrying the chosen POI; onEvent receives it and returns its title and
     * coordinates to the page.
     */
    public static class PoiSearchEvent {
        private PoiItem poiItem;

        public PoiItem getPoiItem() {
            return poiItem;
        }

        public void setPoiItem(PoiItem poiItem) {
            this.poiItem = poiItem;
        }
    }
}
