/*
 * App-wide PopLayer subclass that plugs in this package's adapters and turns app events into
 * PopLayer broadcasts. Callers obtain the singleton and call init with the Application. They then
 * use actionPop for named events, or actionPopIfFragment and requestPoplayer for page switches.
 * Both paths build a query string from an optional Bundle and Map and send a LocalBroadcastManager
 * intent. One enable flag can silence both paths.
 */
package com.milavan.wireless.sdk.poplayer;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayerconsole.debug.PopLayerDebugManager;
import com.milavan.wireless.sdk.util.ContextUtil;

import java.util.Map;

public class CNPoplayer extends PopLayer {

    public static final String TAG = "CNPoplayer";

    private static CNPoplayer sInstance;
    private final static byte[] mLock = new byte[0];
    /**
     * Checked first in both broadcast methods. When it is false, those methods return without
     * sending anything.
     */
    private boolean mPoplayerEnable = true;//是否弹层开启
    public CNPoplayer() {
        // Each config adapter receives its own domain number and Orange group. The layer manager
        // adapter reads the separate layer-manager group.
        super(new CNFaceAdapter(),
                new CNConfigAdapter(2, CONFIG_GROUP_PAGE),//页面配置
                new CNConfigAdapter(1, CONFIG_GROUP_APP),//应用配置
                new CNConfigAdapter(3, CONFIG_GROUP_VIEW),//弹层配置
                new CNLayerMgrAdapter());
    }

    /**
     * 开启or关闭弹层
     */
    public void setPoplayerEnable(boolean poplayerEnable) {
        this.mPoplayerEnable = poplayerEnable;
    }

    /**
     * 获取实例
     */
    public static CNPoplayer getInstance() {
        // The outer null check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (null == sInstance) {
            synchronized (mLock) {
                if (sInstance != null) {
                    return sInstance;
                }
                sInstance = new CNPoplayer();
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        this.setup(application);
        this.registerLogAdapter(new CNLogAdapter());
        // Registers PopLayerDebugManager as a WindVane plugin named "WVPopLayerManager", which
        // makes it callable from page JavaScript.
        WVPluginManager.registerPlugin("WVPopLayerManager", PopLayerDebugManager.class, true);
    }

    /**
     * 按key取配置值，取不到时返回默认值
     */
    public static String getValueByKey(Map<String, String> configs, String key, String defaultValue) {
        // A null map or null key also yields the default. A key that is present but mapped to null
        // returns null, not the default.
        if (configs != null && key != null) {
            String pageNamesJson = configs.containsKey(key) ?
                    configs.get(key) : defaultValue;
            return pageNamesJson;
        } else {
            return defaultValue;
        }
    }

    /**
     * 点事件
     */
    public void actionPop(String event) {
        actionPop(event, null, null);
    }

    public void actionPop(String event, Bundle params) {
        actionPop(event, params, null);
    }

    public void actionPop(String event, Map<String, String> params) {
        actionPop(event, null, params);
    }

    public void actionPop(String event, Bundle params, Map<String, String> paramsEx) {
        if (!mPoplayerEnable) return;
        if (event == null) return;
        event = "poplayer://" + event;
        String paramString = generateQueryString(params, paramsEx);
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", event);
        if (paramString != null) intent.putExtra("param", paramString);
        PopLayerLog.Logi("%s actionPop event,param = %s,%s", TAG, event, paramString);
        LocalBroadcastManager.getInstance(ContextUtil.getContext()).sendBroadcast(intent);
    }

    /**
     * 页面事件
     */
    public void actionPopIfFragment(String fragmentName) {
        actionPopIfFragment(fragmentName, null, null);
    }

    public void actionPopIfFragment(String fragmentName, Bundle params) {
        actionPopIfFragment(fragmentName, params, null);
    }

    public void actionPopIfFragment(String fragmentName, Map<String, String> params) {
        actionPopIfFragment(fragmentName, null, params);
    }

    public void actionPopIfFragment(String fragmentName, Bundle params, Map<String, String> paramsEx) {
        if (!mPoplayerEnable) return;
        if (fragmentName == null) return;
        String paramString = generateQueryString(params, paramsEx);
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
        intent.putExtra("fragment_name", fragmentName);
        if (paramString != null) intent.putExtra("fragment_param", paramString);
        intent.putExtra("fragment_need_activity_param", false);
        PopLayerLog.Logi("%s actionPopIfFragment event,param = %s,%s", TAG, fragmentName, paramString);
        LocalBroadcastManager.getInstance(ContextUtil.getContext()).sendBroadcast(intent);
    }

    /* *******************对外提供接口 Start************************/

    public void requestPoplayer(Fragment fragment, Bundle data) {
        String fragmentName = fragment != null ? fragment.getClass().getSimpleName() : null;
        requestPoplayerInner(fragmentName, data);
    }

    public void requestPoplayer(android.app.Fragment fragment, Bundle data) {
        String framentName = fragment != null ? fragment.getClass().getSimpleName() : null;
        requestPoplayerInner(framentName, data);
    }

    public void requestPoplayerInner(String fragmentName, Bundle data) {
        // The event is "Self" joined to the fragment's simple class name by a dot, so a
        // MainFragment gives "Self.MainFragment". A null fragment gives just "Self", because
        // EventBuilder skips null segments.
        String event = new EventBuilder().append(CNPoplayer.EVENT_ACTIVITY_CONTAINER_EMPTY).append(fragmentName).build();
        // This call goes through the singleton rather than this instance, so the singleton's
        // enable flag decides whether anything is sent.
        CNPoplayer.getInstance().actionPopIfFragment(event, data, null);
    }

    public static final String EVENT_ACTIVITY_CONTAINER_EMPTY = "Self";

    /* *******************对外提供接口 End************************/

    private String generateQueryString(Bundle params, Map<String, String> paramsEx) {
        // Returns null when both sources are null or empty, which means callers add no parameter
        // extra.
        if ((params == null || params.size() <= 0) && (paramsEx == null || paramsEx.size() <= 0))
            return null;
        try {
            //先填入参数，再生成uri中的query字符串
            UrlBuilder builder = new UrlBuilder("poplayer", "param");
            builder.addParam(params);
            builder.addParam(paramsEx);
            // Both parameter sets are added to one URI, and only its encoded query part is
            // returned. Any exception is printed and the method returns null.
            Uri uri = builder.buildUri();
            String paramString = uri.getEncodedQuery();
            return paramString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins non-null segments with dots. Each append adds a leading dot, and build strips the
     * first character. build changes the buffer, so call it once per builder, because a second
     * call removes another character.
     */
    public static class EventBuilder {
        private StringBuilder mEvent = new StringBuilder();

        public EventBuilder append(String eventSegment) {
            if (eventSegment != null) {
                mEvent.append('.')
                        .append(eventSegment);
            }
            return this;
        }

        public String build() {
            if (mEvent.length() > 0) mEvent.deleteCharAt(0);
            return mEvent.toString();
        }
    }

    /* 配置组 */
    public static final String CONFIG_GROUP_LAYER_MANAGER = "android_layermanager";//LayerManager配置
    /**
     * CNLayerMgrAdapter reads and observes the layer-manager group above. The other three groups
     * are given to the config adapters in the constructor.
     */
    public static final String CONFIG_GROUP_APP = "android_poplayer_app";          //应用配置
    public static final String CONFIG_GROUP_PAGE = "android_poplayer";             //页面配置
    public static final String CONFIG_GROUP_VIEW = "android_poplayer_view";        //弹层配置

    /* 配置 */
    public static final String KEY_CONFIG_VERSION = "configVersion";
    /**
     * CNLayerMgrAdapter looks up this key and KEY_CONFIG_VERSION in the map delivered with each
     * layer-manager config update.
     */
    public static final String KEY_FROM_CACHE = "fromCache";

}
