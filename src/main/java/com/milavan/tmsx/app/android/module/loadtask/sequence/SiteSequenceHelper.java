/*
 * Splits a load task's sites into arrived and unarrived lists, keeping the order from
 * LoadTaskHelper.sortSiteForSequence. Callers can read the lists back, move one unarrived site to
 * the front, and check whether reordering is worthwhile. init must run first: switchSite walks
 * mUnArrivedSiteList with no null check.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SiteSequenceHelper {

    private static final String TAG = "SiteSequenceHelper";

    /**
     * Set to the id last passed to switchSite, even when no unarrived site matches it.
     */
    private String mSwitchSiteId;

    private List<SiteInfo> mArrivedSiteList;
    private List<SiteInfo> mUnArrivedSiteList;

    /**
     * Rebuilds both lists on every call, so repeated calls don't pile up sites; a null or empty
     * sorted list leaves both empty.
     */
    public void init(TransportTask loadTask) {
        LogUtil.d(TAG, "init");
        List<SiteInfo> siteList = LoadTaskHelper.sortSiteForSequence(loadTask);
        mArrivedSiteList = new ArrayList<>();
        mUnArrivedSiteList = new ArrayList<>();
        if (siteList != null && !siteList.isEmpty()) {
            for (SiteInfo site : siteList) {
                if (LoadTaskHelper.isSiteArrived(site)) {
                    mArrivedSiteList.add(site);
                } else {
                    mUnArrivedSiteList.add(site);
                }
            }
        }
    }

    public List<SiteInfo> getUnArrivedSiteList() {
        return mUnArrivedSiteList;
    }

    /**
     * Arrived ids come first and unarrived ids follow, so a site moved by switchSite is the first
     * unarrived id.
     */
    public List<String> getAllSiteIds() {
        List<String> allSiteIds = new ArrayList<>();
        if (mArrivedSiteList != null && !mArrivedSiteList.isEmpty()) {
            for (SiteInfo site : mArrivedSiteList) {
                allSiteIds.add(site.getSiteId());
            }
        }
        if (mUnArrivedSiteList != null && !mUnArrivedSiteList.isEmpty()) {
            for (SiteInfo site : mUnArrivedSiteList) {
                allSiteIds.add(site.getSiteId());
            }
        }

        LogUtil.d(TAG, "getAllSiteIds, allSiteIds: " + JSON.toJSONString(allSiteIds));

        return allSiteIds;
    }

    public void switchSite(String switchSiteId) {
        mSwitchSiteId = switchSiteId;
        SiteInfo siteInfo = null;
        for (SiteInfo site : mUnArrivedSiteList) {
            if (site.getSiteId().equals(switchSiteId)) {
                siteInfo = site;
                break;
            }
        }
        if (siteInfo == null) {
            LogUtil.e(TAG, "switchSite not found");
            return;
        }
        // Removing and then inserting at index 0 turns unarrived [A, B, C] with switchSiteId "C"
        // into [C, A, B], and the rest keep their relative order.
        mUnArrivedSiteList.remove(siteInfo);
        mUnArrivedSiteList.add(0, siteInfo);
    }

    public String getSwitchSiteId() {
        return mSwitchSiteId;
    }

    /**
     * True only with at least two unarrived non-pickup sites: [pickup, X] gives false and [X, Y]
     * gives true.
     */
    public boolean canAdjustSequence() {
        int unPickUpCount = 0;
        if (mUnArrivedSiteList != null && !mUnArrivedSiteList.isEmpty()) {
            for (SiteInfo site : mUnArrivedSiteList) {
                if (!site.isPickUp()) {
                    unPickUpCount++;
                }
            }
        }
        return unPickUpCount > 1;
    }
}
