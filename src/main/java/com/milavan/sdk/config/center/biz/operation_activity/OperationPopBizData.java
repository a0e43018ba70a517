/*
 * Bean filled from the config; matchPage picks the pops for a page and Strategy.isHit decides,
 * from counters in OperationConfigHelper's file, whether one shows now.
 */
package com.milavan.sdk.config.center.biz.operation_activity;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * One operation pop of the "config_operation" config: the pages it is for, the pop-layer
 * parameters, and an optional strategy limiting when it shows.
 */
public class OperationPopBizData {

    private List<String> pages;
    private Map<String, String> poplayer;
    private Strategy strategy;

    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }

    public Map<String, String> getPoplayer() {
        return poplayer;
    }

    public void setPoplayer(Map<String, String> poplayer) {
        this.poplayer = poplayer;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public boolean matchPage(String pageId) {
        // Exact, case-sensitive match against the list; a null list or id never matches.
        return pages != null && pageId != null && pages.contains(pageId);
    }

    /**
     * times: how often the pop may show (0 = no limit); it never shows again once the user acted
     * on it (OperationConfigHelper.activeOperationConfig).
     */
    public static class Strategy {

        private int times;

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        /**
         * Whether the pop with this key may show now; a hit counts as one showing.
         */
        public boolean isHit(Context context, String key) {
            // An acted-on pop is refused before counting, so its counter stops growing.
            if (OperationConfigHelper.isActive(context, key)) {
                return false;
            }
            String countKey = "shown_" + key;
            int shown = context.getSharedPreferences(OperationConfigHelper.SP_NAME, Context.MODE_PRIVATE).getInt(countKey, 0);
            // With times 3, the first three calls see shown 0, 1, 2 and return true; the fourth
            // sees 3 and returns false; times 0 or negative never limits.
            if (times > 0 && shown >= times) {
                return false;
            }
            // The count rises on every true result, so isHit belongs just before actually showing
            // the pop; apply updates the in-memory value at once, so an immediate next call sees
            // it.
            context.getSharedPreferences(OperationConfigHelper.SP_NAME, Context.MODE_PRIVATE).edit().putInt(countKey, shown + 1).apply();
            return true;
        }
    }
}
