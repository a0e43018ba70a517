/*
 * Thin static wrapper over the UT analytics default tracker. Page lifecycle calls (appear,
 * disappear, skip, rename) are passed straight through, and spm values are attached as page
 * properties. Control events are built with UTControlHitBuilder and sent. Every public method
 * first checks needStatistics, which always returns true. The control-event methods also go
 * through checkUtCondition, which drops an event when the control name is empty, or when no page
 * name is given and the tracker has no current page. ctrlShow reuses ctrlClick and only adds a
 * fixed event id property, so both kinds of event go out the same way.
 */
package com.milavan.tmsx.middleware.component.ut;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.tmsx.middleware.utils.LogUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public final class MilavanStatistics {

    /**
     * Used only as the LogUtil tag when an event is dropped.
     */
    private static String TAG = "MilavanStatistics";

    /**
     * updateSpmPage writes spm-cnt onto a page's own properties. spm-url goes onto the next page's
     * properties in updateSpmUrl, or onto control hits in updateSpmUrlNoPage.
     */
    private static final String PARAM_SPM_CNT = "spm-cnt";
    private static final String PARAM_SPM_URL = "spm-url";

    /**
     * UTWrapper turns off automatic page tracking, so pages are recorded only through calls like
     * this one. Pair it with pageDisAppear on the same page object.
     */
    public static void pageAppear(Object page) {

        if (!needStatistics()) {
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
    }

    public static void pageDisAppear(Object page) {

        if (!needStatistics()) {
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
    }

    /**
     * Same as pageAppear(Object), but passes pageName to the tracker along with the page object.
     */
    public static void pageAppear(Object page, String pageName) {

        if (!needStatistics()) {
            return;
        }

        {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(page, pageName);
        }
    }

    public static void skipPage(Activity activity) {

        if (!needStatistics()) {
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    /**
     * fragment 外部pageDisAppear后应该调用pageAppear（不跳过）
     * 此处期望用spm设置在新的fragment的pageName
     *
     * @param activity
     */
    public static void fragmentAppear(Activity activity) {
        if (!needStatistics()) {
            return;
        }

        // Disappear is sent before appear on the same activity, so the outgoing page's record is
        // closed before the fragment's page opens on it. pageAppearDonotSkip is the non-skipping
        // variant that the method's own note asks for.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
    }

    /**
     * fragment 外部pageDisAppear后应该调用pageAppear（不跳过）
     * 此处期望用spm设置在新的fragment的pageName
     *
     * @param activity
     * @param pageName
     */
    public static void fragmentAppear(Activity activity, String pageName) {
        if (!needStatistics()) {
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
    }

    public static void updateSpmPage(Object page, String spm) {
        if (!needStatistics()) {
            return;
        }
        // Nothing is sent when page is null or spm is null or empty.
        if (page != null && !TextUtils.isEmpty(spm)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PARAM_SPM_CNT, spm);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, params);
        }
    }

    public static void updateSpmUrl(String spmUrl) {
        updateSpmUrl(spmUrl, null, null);
    }

    /**
     * The extra pair is added only when both key and value are non-null, so updateSpmUrl(spmUrl)
     * sends spm-url alone. Example: ("a.b.c", "from", "home") gives next-page properties
     * {spm-url=a.b.c, from=home}. An empty spmUrl sends nothing, even when key and value are set.
     */
    public static void updateSpmUrl(String spmUrl, String key, String value) {

        if (!needStatistics()) {
            return;
        }
        if (!TextUtils.isEmpty(spmUrl) && needStatistics()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PARAM_SPM_URL, spmUrl);
            if (key != null && value != null) {
                params.put(key, value);
            }
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
        }
    }

    /**
     * Passes a null pageName, so the hit is built from ctrl alone, and checkUtCondition requires
     * the tracker to report a current page.
     */
    public static void updateSpmUrlNoPage(String ctrl, String spmUrl) {
        if (!needStatistics()) {
            return;
        }

        updateSpmUrlNoPage(null, ctrl, spmUrl);
    }

    /**
     * 上报spm-url，可指定spm-url所属的pageName
     * 单独统计的
     *
     * @param pageName 所属页面名称，如果想直接上报，可将pageName置为null或""
     * @param ctrl     控件名字
     * @param spmUrl   spm-url
     */
    public static void updateSpmUrlNoPage(String pageName, String ctrl, String spmUrl) {
        if (!checkUtCondition(pageName, ctrl)) {
            return;
        }
        if (needStatistics()) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = null;
            // Only null selects the one-argument builder; an empty string still goes to the
            // two-argument one. When pageName is empty, checkUtCondition has already made sure a
            // current page exists.
            if (pageName == null) {
                hitBuilder = new UTHitBuilders.UTControlHitBuilder(ctrl);
            } else {
                hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, ctrl);
            }
            hitBuilder.setProperty(PARAM_SPM_URL, spmUrl);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    public static void updateSpmUrlNoPage(String pageName, String ctrl, String spmUrl, String spmCnt, HashMap<String, String> kvs) {
        if (!checkUtCondition(pageName, ctrl)) {
            return;
        }
        if (needStatistics()) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = null;
            if (pageName == null) {
                hitBuilder = new UTHitBuilders.UTControlHitBuilder(ctrl);
            } else {
                hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, ctrl);
            }
            // kvs is applied first, and then spm-cnt and spm-url are set on top of it.
            hitBuilder.setProperties(kvs);
            hitBuilder.setProperty(PARAM_SPM_CNT, spmCnt);
            hitBuilder.setProperty(PARAM_SPM_URL, spmUrl);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    public static void updatePageName(Object page, String pageName) {

        if (!needStatistics()) {
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
    }

    /**
     * With no page name, the event is sent only if the tracker reports a current page, and the
     * builder receives just the control name.
     */
    public static void ctrlClick(String ctrl) {
        if (!checkUtCondition(null, ctrl)) {
            LogUtil.e(TAG, "ctrlClick interrupt.");
            return;
        }

        if (needStatistics()) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = null;
            hitBuilder = new UTHitBuilders.UTControlHitBuilder(formatCtrlName(ctrl));
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    /**
     * 上报自定义pageName、自定义事件名
     *
     * @param pageName    所属pageName
     * @param ctrl        自定义事件
     */
    public static void ctrlClick(String pageName, String ctrl) {

        if (!checkUtCondition(pageName, ctrl)) {
            return;
        }

        if (needStatistics()) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = null;
            hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, formatCtrlName(ctrl));
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    /**
     * 上报自定义事件名、参数，该参数归属在当前pagename下
     *
     * @param ctrl  事件名称
     * @param key   参数键
     * @param value 参数值
     */
    public static void ctrlClick(String ctrl, String key, String value) {

        if (!checkUtCondition(null, ctrl)) {
            return;
        }

        if (needStatistics()) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(formatCtrlName(ctrl));
            hitBuilder.setProperty(key, value);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    /**
     * 上报自定义pageName、自定义事件名、参数
     *
     * @param pageName 所属pageName
     * @param ctrl     自定义事件名称
     * @param key      参数键
     * @param value    参数值
     */
    public static void ctrlClick(String pageName, String ctrl, String key, String value) {
        if (!checkUtCondition(pageName, ctrl)) {
            return;
        }

        if (needStatistics()) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, formatCtrlName(ctrl));
            hitBuilder.setProperty(key, value);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    /**
     * 上报自定义事件、参数map，该参数归属在当前pagename下
     *
     * @param ctrl   事件名称
     * @param kvsMap 参数map
     */
    public static void ctrlClick(String ctrl, HashMap<String, String> kvsMap) {
        if (!checkUtCondition(null, ctrl)) {
            return;
        }

        if (needStatistics()) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(formatCtrlName(ctrl));
            hitBuilder.setProperties(kvsMap);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    /**
     * 上报自定义pageName、自定义事件、参数map
     *
     * @param pageName 所属PageName
     * @param ctrl     事件名称
     * @param kvsMap   参数map
     */
    public static void ctrlClick(String pageName, String ctrl, HashMap<String, String> kvsMap) {
        if (!checkUtCondition(pageName, ctrl)) {
            return;
        }

        if (needStatistics()) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, formatCtrlName(ctrl));
            hitBuilder.setProperties(kvsMap);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    /**
     * A show event is a control hit carrying _field_event_id set to the fixed value 2201; each
     * ctrlShow overload adds this same pair.
     */
    public static void ctrlShow(String ctrl) {
        if (!needStatistics()) return;
        ctrlClick(ctrl, "_field_event_id", "2201");
    }

    public static void ctrlShow(String pageName, String ctrl) {
        if (!needStatistics()) return;
        ctrlClick(pageName, ctrl, "_field_event_id", "2201");
    }

    public static void ctrlShow(String ctrl, HashMap<String, String> map) {
        if (!needStatistics()) return;
        // A null map sends the event without the event id property. A non-null map is changed in
        // place, so the caller sees the added entry.
        if (map != null)
            map.put("_field_event_id", "2201");
        ctrlClick(ctrl, map);
    }

    /**
     * Returns false when ctrl is null or empty, or when pageName is null or empty and
     * UTPageHitHelper has no current page name. It only checks and never substitutes the current
     * page name. Example: (null, "btn") with current page "Home" returns true, and the caller
     * builds the hit from "btn" alone.
     */
    private static boolean checkUtCondition(String pageName, String ctrl) {
        if (TextUtils.isEmpty(ctrl)) {
            LogUtil.e(TAG, "checkUtCondition ctrl is invalid.");
            return false;
        }
        if (TextUtils.isEmpty(pageName)) {
            String pageNameFromApi = UTPageHitHelper.getInstance().getCurrentPageName();
            if (TextUtils.isEmpty(pageNameFromApi)) {
                LogUtil.e(TAG, "checkUtCondition pageName is invalid.");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns ctrl unchanged; every ctrlClick overload sends its control name through here.
     */
    private static String formatCtrlName(String ctrl) {
        return ctrl;
    }

    /**
     * 是否需要进行UT数据统计。
     *
     * @return true表示需要，false表示不需要
     */
    private static boolean needStatistics() {
        return true;
    }
}
