/*
 * Thin wrapper over the UT analytics tracker for page appear/disappear pairs bound to an Activity,
 * control clicks and custom events. Overloads without a page name use the page the tracker
 * currently considers on screen. Each method does nothing on a null Activity or an empty required
 * name instead of passing it to the tracker.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.app.Activity;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.Map;

/**
 * User-behaviour tracking through the analytics SDK: page views, clicks and custom events.
 */
public class UTStatTool {

    /**
     * Shared by every call to event, so all custom events carry the same id and differ only by
     * _field_arg1.
     */
    private static final String EVENT_ID_CUSTOM = "19999";

    public static void pageAppear(Activity activity, String pageName) {
        pageAppear(activity, pageName, null);
    }

    public static void pageAppear(Activity activity, String pageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
        // Properties are applied after the appear, so they attach to the page just started.
        if (params != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, params);
        }
    }

    public static void pageDisAppear(Activity activity) {
        pageDisAppear(activity, null);
    }

    public static void pageDisAppear(Activity activity, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        // Properties are set before pageDisAppear, so they are attached before the page is closed
        // out.
        if (params != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, params);
        }
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    /** A click on the page now on screen. */
    public static void click(String controlName, Map<String, String> args) {
        // If no page is current, the name is empty or null and the overload below drops the click.
        click(UTPageHitHelper.getInstance().getCurrentPageName(), controlName, args);
    }

    public static void click(String pageName, String controlName, Map<String, String> args) {
        // TextUtils.isEmpty treats null and "" alike, so either drops the hit.
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(controlName)) {
            return;
        }
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        builder.setProperties(args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void event(String eventName, Map<String, String> args) {
        event(UTPageHitHelper.getInstance().getCurrentPageName(), eventName, args);
    }

    public static void event(String pageName, String eventName, Map<String, String> args) {
        // Unlike click, an empty page name is allowed; only the event name is required.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setProperties(args);
        // Set after args, so these three fixed properties override any same-named args.
        builder.setProperty("_field_page", pageName);
        builder.setProperty("_field_event_id", EVENT_ID_CUSTOM);
        builder.setProperty("_field_arg1", eventName);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
