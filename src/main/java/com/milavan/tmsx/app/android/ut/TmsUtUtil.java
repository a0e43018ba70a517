/*
 * Thin static wrappers forward page, click and event logging to UTStatTool, and two helpers turn a
 * possibly null parameter map into a usable one.
 */
package com.milavan.tmsx.app.android.ut;

import android.app.Activity;

import com.milavan.wireless.divine.sdk.tool.UTStatTool;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class TmsUtUtil {

    /**
     * 页面进入打点
     */
    public static void pageAppear(Activity context, String pageName, Map<String, String> maps) {
        UTStatTool.pageAppear(context, pageName, maps);
    }

    /**
     * 页面离开打点，只使用context
     */
    public static void pageDisAppear(Activity context, String pageName, Map<String, String> maps) {
        UTStatTool.pageDisAppear(context);
    }

    @Deprecated
    public static void click(String key, Map<String, String> maps) {
        // Every call through this overload uses the fixed page name TmsUtil.
        click("TmsUtil", key, maps);
    }

    /**
     * 点击日志
     *
     * @param pageName 当前页面页名称
     * @param key      点击上报的key
     * @param maps     上报参数
     */
    public static void click(@Nonnull String pageName, String key, Map<String, String> maps) {
        UTStatTool.click(pageName, key, maps);

    }

    /**
     * 事件打点
     */
    public static void event(String key, Map<String, String> maps) {
        // Forwards a null page name to UTStatTool.
        event(null, key, maps);
    }

    /**
     * 事件打点
     */
    public static void event(String pageName, String key, Map<String, String> maps) {
        UTStatTool.event(pageName, key, maps);
    }

    /**
     * 保证params不为空，避免重复判空
     */
    public static Map<String, String> ensureParamsNotNull(Map<String, String> params) {
        // A non-null map is returned as the same instance, so later puts change the caller's map;
        // null yields a new empty LinkedHashMap.
        if (params == null)
            return new LinkedHashMap<>();
        return params;
    }

    /**
     * clone params，避免重复判空
     */
    public static Map<String, String> cloneParamsNotNull(Map<String, String> params) {
        // Always a new LinkedHashMap; entries are copied shallowly in the source's iteration
        // order, so changes to the result leave the argument untouched.
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }
}
