/*
 * Adapter for the task detail list, where position 0 is a summary row and positions 1 to n are the
 * task's sites, so the item count is the site count plus one. getItemViewType picks a summary type
 * or a site type from the task's solution code. onCreateViewHolder maps that type to the matching
 * helper's factory, and onBindViewHolder works out the type again and passes the task, the site
 * for the position, the intercept info and the listeners to the same helper. mLoadTask, mSiteList,
 * getSiteCount and getLoadTask are inherited from BaseTaskAdapter.
 */
package com.milavan.tmsx.app.android.module.loadtask.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.tmsx.app.android.link.dto.InterceptSummaryInfo;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.impl.BaseTaskAdapter;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class TaskDetailAdapter extends BaseTaskAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TaskDetailAdapter";

    /**
     * SummaryView type
     */
    private static final int TYPE_SUMMARY_COMMON = 1;
    private static final int TYPE_SUMMARY_LST = 2;
    private static final int TYPE_SUMMARY_DANNIAOWAIDAN = 3;
    private static final int TYPE_SUMMARY_ZXJDUANBO = 4;

    /**
     * SiteItemView type
     */
    private static final int TYPE_SITE_ITEM_COMMON = 11;
    private static final int TYPE_SITE_ITEM_ZXJ = 12;
    private static final int TYPE_SITE_ITEM_ZXJDUANBO = 13;

    private ItemClickListener mItemClickListener;
    private SummaryClickListener mSummaryClickListener;
    private InterceptSummaryInfo mInterceptSummaryInfo;

    void setSummaryClickListener(SummaryClickListener summaryClickListener) {
        mSummaryClickListener = summaryClickListener;
    }

    void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Only stores the info; the summary row shows it the next time that row is bound.
     */
    void setInterceptSummaryInfo(InterceptSummaryInfo info) {
        this.mInterceptSummaryInfo = info;
    }

    private SiteInfo getSiteInfo(int position) {
        // The index shifts by one because row 0 is the summary, and position 0 or any position at
        // or past getItemCount yields null; with 3 sites the count is 4, positions 1 to 3 map to
        // list indices 0 to 2, and position 4 gives null.
        return position <= 0 || position >= getItemCount() ? null : mSiteList.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // Never less than 1, so the summary row exists even when getSiteCount returns 0.
        return getSiteCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The checks run in order and the first matching solution code wins; a null task falls
        // through to the common summary.
        if (position == 0) {
            if (mLoadTask != null && BizType.isLingShouTong(mLoadTask.getSolutionCode())) {
                return TYPE_SUMMARY_LST;
            } else if (mLoadTask != null && BizType.isDanniaowaidan(mLoadTask.getSolutionCode())) {
                return TYPE_SUMMARY_DANNIAOWAIDAN;
            } else if (mLoadTask != null && BizType.isZhongXiaoJianDuanbo(mLoadTask.getSolutionCode())) {
                return TYPE_SUMMARY_ZXJDUANBO;
            } else {
                return TYPE_SUMMARY_COMMON;
            }
        } else if (mLoadTask != null && BizType.isZhongXiaoJianDuanbo(mLoadTask.getSolutionCode())) {
            // Only a task that passes isZhongXiaoJianDuanbo gets its own site type; every other
            // task, including a null one, uses the common site type.
            return TYPE_SITE_ITEM_ZXJDUANBO;
        } else {
            // Other site rows use the common site type.
            return TYPE_SITE_ITEM_COMMON;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type not matched earlier falls through to SiteItemCommon, so the final else is the
        // default.
        if (TYPE_SUMMARY_COMMON == viewType) {
            return SummaryViewCommon.onCreateViewHolder(parent);
        } else if (TYPE_SUMMARY_LST == viewType) {
            return SummaryViewLst.onCreateViewHolder(parent);
        } else if (TYPE_SUMMARY_DANNIAOWAIDAN == viewType) {
            return SummaryViewDanniaowaidan.onCreateViewHolder(parent);
        } else if (TYPE_SUMMARY_ZXJDUANBO == viewType) {
            return SummaryViewZxjduanbo.onCreateViewHolder(parent);
        } else if (TYPE_SITE_ITEM_ZXJ == viewType) {
            return SiteItemZxj.onCreateViewHolder(parent);
        } else if (TYPE_SITE_ITEM_ZXJDUANBO == viewType) {
            return SiteItemZxjDuanbo.onCreateViewHolder(parent);
        } else {
            return SiteItemCommon.onCreateViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.d("BaseTaskPresenter", "adapter onBindViewHolder (position) = " + position);
        // Without a task nothing is written, and the recycled view keeps whatever content it had
        // before.
        if (null == mLoadTask)
            return;

        // The type is worked out again from the current task, and each helper's cast relies on it
        // matching the type the holder was created with.
        int type = getItemViewType(position);

        if (TYPE_SUMMARY_COMMON == type) {
            SummaryViewCommon.onBindViewHolder(holder, mLoadTask, mInterceptSummaryInfo, mSummaryClickListener);
        } else if (TYPE_SUMMARY_LST == type) {
            SummaryViewLst.onBindViewHolder(holder, mLoadTask, mInterceptSummaryInfo, mSummaryClickListener);
        } else if (TYPE_SUMMARY_DANNIAOWAIDAN == type) {
            // This summary helper takes only the holder and the task, with no intercept info and
            // no listener.
            SummaryViewDanniaowaidan.onBindViewHolder(holder, mLoadTask);
        } else if (TYPE_SUMMARY_ZXJDUANBO == type) {
            SummaryViewZxjduanbo.onBindViewHolder(holder, mLoadTask, mInterceptSummaryInfo, mSummaryClickListener);
        } else if (TYPE_SITE_ITEM_ZXJ == type) {
            SiteItemZxj.onBindViewHolder(holder, position, mLoadTask, getSiteInfo(position), mItemClickListener);
        } else if (TYPE_SITE_ITEM_ZXJDUANBO == type) {
            SiteItemZxjDuanbo.onBindViewHolder(holder, position, mLoadTask, getSiteInfo(position), getLoadTask(), mItemClickListener);
        } else {
            SiteItemCommon.onBindViewHolder(holder, position, mLoadTask, getSiteInfo(position), mItemClickListener);
        }

    }

    /**
     * 事件回调接口
     */
    public interface SummaryClickListener {
        /**
         * Raised by the summary helpers when the intercept strip is tapped.
         */
        void onInterceptClick(View v);

    }

    public interface ItemClickListener {
        /**
         * Site helpers receive this listener to report dial and site-selection taps.
         */
        void onDialClick(View v, String phone);

        void onSiteClick(View v, String siteCode);
    }


}
