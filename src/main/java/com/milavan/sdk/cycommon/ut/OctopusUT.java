/*
 * Sends control-hit tracking events through the UT analytics default tracker. Both customHit
 * overloads build a UTControlHitBuilder from a page name and a control name, attach a property map
 * and send the result. Both return without sending when the analytics instance or its default
 * tracker is absent. The builder tags every hit with the fixed event id "2101" and puts the
 * control name under "_field_arg1".
 */
package com.milavan.sdk.cycommon.ut;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class OctopusUT {

    /**
     * The try block makes this overload silent: the builder's IllegalArgumentException for an
     * empty name, or any failure while sending, is swallowed. No extra properties are sent, only
     * an empty map.
     */
    public static void customHit(String pageName, String controlName) {

        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }

            Map<String, String> properties = new HashMap<String, String>();

            UTControlHitBuilder controlHitBuilder = new UTControlHitBuilder(pageName, controlName);
            controlHitBuilder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
        } catch (Exception e) {
            // tracking failures are ignored
        }
    }

    /**
     * Unlike the two-argument overload there is no try block. Null names return early, but empty
     * strings pass the null check and reach the builder, which throws IllegalArgumentException to
     * the caller.
     */
    public static void customHit(String pageName, String controlName, Map<String, String> properties) {

        if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null
                || pageName == null || controlName == null) {
            return;
        }

        // A null map is replaced with an empty one so setProperties always gets a map.
        if (properties == null) {
            properties = new HashMap<String, String>();
        }

        UTControlHitBuilder controlHitBuilder = new UTControlHitBuilder(pageName, controlName);
        controlHitBuilder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
    }

    /**
     * 控件点击打点辅助类
     */
    public static class UTControlHitBuilder extends UTHitBuilders.UTHitBuilder {
        /**
         * @param pageName 当前埋点所在页面的名称
         * @param controlName 控件名称
         */
        public UTControlHitBuilder(String pageName, String controlName){
            // The control name is checked before the page name, so when both are empty the message
            // names the control.
            if(TextUtils.isEmpty(controlName)){
                throw new IllegalArgumentException("Control name can not be empty");
            }

            if (TextUtils.isEmpty(pageName)) {
                throw new IllegalArgumentException("Page name can not be empty");
            }

            setProperty("_field_page", pageName);
            setProperty("_field_event_id", "2101");
            setProperty("_field_arg1", controlName);
        }

        /**
         * 使用此构造器，需要在onPageAppear和onPageDisappear中间使用
         *
         * @param controlName 控件名称
         */
        public UTControlHitBuilder(String controlName) {
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            }

            // The page comes from UTPageHitHelper's current page, which is empty outside a page
            // appear/disappear window and then triggers the exception below.
            String currPageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (TextUtils.isEmpty(currPageName)) {
                throw new IllegalArgumentException("Please call in at PageAppear and PageDisAppear");
            }

            setProperty("_field_page", currPageName);
            setProperty("_field_event_id", "2101");
            setProperty("_field_arg1", controlName);
        }
    }
}
