/*
 * Picks the Weex bundle version for the running app from a JSON config. getWeexVersion first reads
 * the config as a top-level array of items and otherwise as an object holding an android item
 * list. Both paths end in parseAppConfig, which filters items by minimum native version using
 * VersionUtil.
 */
package com.milavan.tmsx.app.android.component.weex.route.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.tmsx.app.android.component.weex.route.pojo.weex.AndroidWeexConfig;
import com.milavan.tmsx.app.android.component.weex.route.pojo.weex.WeexConfigItem;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.util.List;

public class WeexVersionGetter {
    private static final String TAG = "WeexVersionGetter";

    /**
     * A parse exception, a null list or an empty array all fall through to the object form in
     * getAndroidWeexVersion.
     */
    public static String getWeexVersion(String config) {
        LogUtil.log(TAG, "getWeexVersion, config: " + config);
        try {
            List<WeexConfigItem> appConfigItemList = JSONArray.parseArray(config)
              .toJavaList(
                WeexConfigItem.class);
            if (appConfigItemList != null && appConfigItemList.size() > 0) {
                return parseAppConfig(appConfigItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(TAG, "getWeexVersion, fail" + e.getMessage());
        }
        return getAndroidWeexVersion(config);
    }

    /**
     * 根据App的版本号，返回匹配的weex版本
     *
     * @param appConfig 配置项列表
     */
    private static String parseAppConfig(List<WeexConfigItem> appConfig) {
        // Returns the highest weexVersion among the items whose minNativeVersion is at or below
        // the app version, or null if none match. Starting from null works because compareVersion
        // ranks null below any non-empty version. For example, with app 2.3.0 and items (2.0,
        // 1.4), (2.5, 1.6), (1.0, 1.5), the 2.5 item is skipped and the result is 1.5.
        String weexVersion = null;
        String nativeVersion = AppUtil.getVersionName();
        LogUtil.log(TAG, "parseAppConfig nativeVersion: " + nativeVersion);
        for (WeexConfigItem appConfigItem : appConfig) {
            LogUtil.log(TAG, "parseAppConfig compare native version");
            // An item with an empty minNativeVersion compares as lower than any non-empty app
            // version, so it always qualifies.
            if (VersionUtil.compareVersion(nativeVersion, appConfigItem.getMinNativeVersion())
              >= 0) {
                LogUtil.log(TAG, "parseAppConfig native version match, compare weex version");
                //找到满足条件的原生最小版本，再找出相对较高进行使用
                if (VersionUtil.compareVersion(weexVersion, appConfigItem.getWeexVersion()) < 0) {
                    weexVersion = appConfigItem.getWeexVersion();
                }
                LogUtil.log(TAG, "parseAppConfig, appConfigItem: " + JSON.toJSONString(appConfigItem)
                  + ", weexVersion: " + weexVersion);
            } else {
                LogUtil.log(TAG, "parseAppConfig native version doesn't match, appConfigItem: " +
                  JSON.toJSONString(appConfigItem));
            }
        }
        LogUtil.log(TAG, "parseAppConfig weexVersion: " + weexVersion);
        return weexVersion;
    }

    /**
     * 根据App的版本号，返回匹配的Weex版本
     *
     * @param androidConfig 含 android 配置列表的 JSON
     */
    public static String getAndroidWeexVersion(String androidConfig) {
        LogUtil.log(TAG, "getWeexVersion, config: " + androidConfig);
        try {
            AndroidWeexConfig appConfig =
              JSON.parseObject(androidConfig, AndroidWeexConfig.class);
            // A null object or a missing or empty android list is logged as invalid, and the
            // method then returns null.
            if (appConfig != null && appConfig.getAndroid() != null && !appConfig.getAndroid()
              .isEmpty()) {
                return parseAppConfig(appConfig.getAndroid());
            }
            LogUtil.log(TAG, "getWeexVersion app config data is invalid");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(TAG, "getWeexVersion, fail" + e.getMessage());
        }
        // null is returned both for invalid config and for any parse exception.
        return null;
    }
}
