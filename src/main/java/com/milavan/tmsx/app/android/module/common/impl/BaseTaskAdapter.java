/*
 * Base RecyclerView adapter holding one transport task and its site list for task screens;
 * subclasses supply the view holders and the binding.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.support.v7.widget.RecyclerView;

import com.milavan.tmsx.app.android.module.common.api.IBaseTaskAdapter;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

import java.util.List;

public abstract class BaseTaskAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
        implements IBaseTaskAdapter {

    private static final String TAG = "BaseTaskAdapter";

    protected TransportTask mLoadTask;

    protected List<SiteInfo> mSiteList;   //不同任务的数据

    @Override
    public void setData(TransportTask transportTask, List<SiteInfo> siteList) {
        this.mLoadTask = transportTask;
        this.mSiteList = siteList;
    }

    @Override
    public int getSiteCount() {
        // A null list and an empty list both count as 0 sites.
        return (mSiteList == null || mSiteList.isEmpty()) ? 0 : mSiteList.size();
    }

    /**
     * Replaces only the list, keeps mLoadTask and does not notify the RecyclerView; callers must
     * trigger a redraw themselves.
     */
    public void updateData(List<SiteInfo> siteList) {
        this.mSiteList = siteList;
    }

    public TransportTask getLoadTask() {
        return mLoadTask;
    }
}
