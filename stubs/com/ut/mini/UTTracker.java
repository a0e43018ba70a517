// Stand-in for the analytics SDK's tracker: keeps the pages on screen and their properties, records hits.
package com.ut.mini;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class UTTracker {
    private final UTAnalytics mAnalytics;
    private final Map<Object, Page> mPages = new IdentityHashMap<>();
    private final Map<Object, Boolean> mSkipped = new IdentityHashMap<>();
    private final Map<String, String> mNextPageProperties = new HashMap<>();

    private static class Page {
        String name;
        long appearTime;
        final Map<String, String> properties = new HashMap<>();
    }

    UTTracker(UTAnalytics analytics) {
        mAnalytics = analytics;
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        synchronized (this) {
            if (page != null && mSkipped.remove(page) != null) {
                return;
            }
        }
        pageAppearDonotSkip(page, pageName);
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppearDonotSkip(page, null);
    }

    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        if (page == null) {
            return;
        }
        Page p = new Page();
        p.name = pageName != null ? pageName : page.getClass().getSimpleName();
        p.appearTime = SystemClock.elapsedRealtime();
        p.properties.putAll(mNextPageProperties);
        mNextPageProperties.clear();
        mPages.put(page, p);
        UTPageHitHelper.getInstance().setCurrentPageName(p.name);
    }

    public void pageDisAppear(Object page) {
        Map<String, String> hit;
        synchronized (this) {
            Page p = page == null ? null : mPages.remove(page);
            if (p == null) {
                return;
            }
            hit = new HashMap<>(p.properties);
            hit.put("_field_page", p.name);
            hit.put("_field_duration", String.valueOf(SystemClock.elapsedRealtime() - p.appearTime));
            UTPageHitHelper.getInstance().clearCurrentPageName(p.name);
        }
        mAnalytics.record(hit);
    }

    public synchronized void skipPage(Object page) {
        if (page != null) {
            mSkipped.put(page, Boolean.TRUE);
        }
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        Page p = page == null ? null : mPages.get(page);
        if (p != null && properties != null) {
            p.properties.putAll(properties);
        }
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            mNextPageProperties.putAll(properties);
        }
    }

    public synchronized void updatePageName(Object page, String pageName) {
        Page p = page == null ? null : mPages.get(page);
        if (p != null && pageName != null) {
            UTPageHitHelper.getInstance().clearCurrentPageName(p.name);
            p.name = pageName;
            UTPageHitHelper.getInstance().setCurrentPageName(pageName);
        }
    }

    public void send(Map<String, String> hit) {
        if (hit != null) {
            mAnalytics.record(hit);
        }
    }
}
