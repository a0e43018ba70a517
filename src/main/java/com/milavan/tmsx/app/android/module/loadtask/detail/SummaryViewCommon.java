/*
 * Builds and fills the summary card at the head of a load task detail list, through static helpers
 * that a RecyclerView adapter calls. onCreateViewHolder inflates loadtask_summary and caches its
 * child views in a SummaryViewHolder, and onBindViewHolder then writes a TransportTask into them.
 * Binding picks a status icon from the task's state and switches the duration and mileage between
 * actual and planned values. When the task passes BizType.isDaJian it also shows an intercept row,
 * whose clicks reach the adapter's SummaryClickListener through SummaryViewListener.
 */
package com.milavan.tmsx.app.android.module.loadtask.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.link.dto.InterceptSummaryInfo;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

class SummaryViewCommon {

    private static final String TAG = "SummaryViewCommon";

    static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the view. The parent
        // is still passed so the inflater can build the root's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.loadtask_summary,
            parent,
            false);
        return new SummaryViewHolder(view);
    }

    static void onBindViewHolder(
        RecyclerView.ViewHolder viewHolder,
        TransportTask task,
        InterceptSummaryInfo info,
        TaskDetailAdapter.SummaryClickListener listener) {

        // The cast only works on a holder made by onCreateViewHolder above. A holder from another
        // summary class throws ClassCastException here.
        SummaryViewHolder holder = (SummaryViewHolder) viewHolder;
        LogUtil.d(TAG,
            "onBindViewHolder loadTaskId: " + task.getShipmentCode() + ", status: " + task.getTaskStatus());

        holder.mTvTitle.setText(task.getRouteName());
        holder.mTvTaskId.setText(task.getShipmentCode());
        // Completion is checked before start, so a complete task always gets the complete icon. A
        // started task gets the going icon only when its next site exists and is a pick-up. A null
        // next site, or one that is not a pick-up, gives the delivering icon.
        if (task.isTaskComplete()) {
            LogUtil.d(TAG, "onBindViewHolder isTaskComplete");
            holder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_complete);
        } else if (task.isTaskStart()) {
            LogUtil.d(TAG, "onBindViewHolder isTaskStart");
            SiteInfo nextSite = LoadTaskHelper.getNextSite(task);
            if (nextSite != null && nextSite.isPickUp()) {
                LogUtil.d(TAG, "onBindViewHolder warehouse");
                holder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_going);
            } else {
                LogUtil.d(TAG, "onBindViewHolder stopPoint");
                holder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_delivering);
            }
        } else {
            LogUtil.d(TAG, "onBindViewHolder notStart");
            // For a task that has not started, the idle2 icon is used when isZhongXiaoJianAll
            // accepts the solution code, and the plain idle icon otherwise.
            if (BizType.isZhongXiaoJianAll(task.getSolutionCode())) {
                holder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_idle2);
            } else {
                holder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_idle);
            }
        }

        // This pixel size, derived from 10sp through DisplayUtil, is shared by both the duration
        // value and the mileage value.
        int word_size = DisplayUtil.sp2px(TmsxApplication.getInstance(), 10.0F);
        // A complete task shows actual duration and distance under the 实际 labels. Every other task
        // shows planned values under the 预计 labels. LoadTaskHelper formats each value, which then
        // goes to StringUtil.resizeWords with its unit words.
        if (task.isTaskComplete()) {
            holder.mLabelDuration.setText("实际时长");
            holder.mLabelMileage.setText("实际里程");

            StringUtil.resizeWords(
                holder.mTvDuration, word_size,
                LoadTaskHelper.getActualDuration(task.getActualDuration()),
                "小时",
                "分");
            StringUtil.resizeWords(
                holder.mTvMileage, word_size,
                LoadTaskHelper.getActualDistance(task.getActualDistance()),
                "公里");
        } else {
            holder.mLabelDuration.setText("预计时长");
            holder.mLabelMileage.setText("预计里程");

            StringUtil.resizeWords(
                holder.mTvDuration, word_size,
                LoadTaskHelper.getPlannedDuration(task.getPlannedDuration()),
                "小时",
                "分");
            StringUtil.resizeWords(
                holder.mTvMileage, word_size,
                LoadTaskHelper.getPlannedDistance(task.getPlannedDistance()),
                "公里");
        }
        holder.mTvSiteCount.setText(String.valueOf(task.getStopSiteCount()));

        // 大件工单需要展示拦截区域
        if (BizType.isDaJian(task.getSolutionCode())
            && null != info
            && info.valid()) {
            // The row replaces the spacer only if info is non-null and valid and the solution code
            // passes isDaJian. Otherwise the else branch restores the spacer and hides the row, so
            // a recycled holder never keeps a stale row visible.
            holder.mSpaceView.setVisibility(View.GONE);
            holder.mInterceptView.setVisibility(View.VISIBLE);
            // A fresh listener is set on every bind, so clicks go to the SummaryClickListener from
            // the most recent bind.
            holder.mInterceptView.setOnClickListener(new SummaryViewListener(listener));
            // The null checks stop the Boolean getters from unboxing null. hasToIntercept takes
            // precedence: with both flags true the row reads 处理拦截包裹. With only hadIntercepted true
            // and a count of 3, it reads "3 件包裹已拦截".
            if (null != info.getHasToIntercept()
                && info.getHasToIntercept()) {
                holder.mInterceptTextView.setText("处理拦截包裹");
            } else if (null != info.getHadIntercepted()
                && info.getHadIntercepted()) {
                holder.mInterceptTextView.setText(String.format("%d 件包裹已拦截", info.getNumOfIntercepted()));
            }
        } else {
            holder.mSpaceView.setVisibility(View.VISIBLE);
            holder.mInterceptView.setVisibility(View.GONE);
        }
    }

    /**
     * The switch on the view id means only a click on layout_intercept calls onInterceptClick. A
     * null listener turns that click into a no-op.
     */
    private static class SummaryViewListener implements View.OnClickListener {

        private TaskDetailAdapter.SummaryClickListener listener;

        private SummaryViewListener(TaskDetailAdapter.SummaryClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.layout_intercept:
                if (null != this.listener) {
                    this.listener.onInterceptClick(view);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * The child views are looked up once, at creation, so each bind only sets text, images and
     * visibility.
     */
    private static class SummaryViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mImgState;
        private TextView mTvTaskId;
        private TextView mLabelDuration;
        private TextView mTvDuration;
        private TextView mTvSiteCount;
        private TextView mLabelMileage;
        private TextView mTvMileage;
        private View mSpaceView;
        private View mInterceptView;
        private TextView mInterceptTextView;

        SummaryViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.loadtask_tv_title);

            mImgState = (ImageView) itemView.findViewById(R.id.loadtask_img_state);

            mTvTaskId = (TextView) itemView.findViewById(R.id.loadtask_tv_taskid);

            mTvDuration = (TextView) itemView.findViewById(R.id.loadtask_tv_duration);

            mTvSiteCount = (TextView) itemView.findViewById(R.id.loadtask_tv_site_count);

            mTvMileage = (TextView) itemView.findViewById(R.id.loadtask_tv_mileage);

            mLabelDuration = (TextView) itemView.findViewById(R.id.loadtask_label_duration);

            mLabelMileage = (TextView) itemView.findViewById(R.id.loadtask_label_mileage);

            mSpaceView = itemView.findViewById(R.id.layout_space);
            mInterceptView = itemView.findViewById(R.id.layout_intercept);
            mInterceptTextView = (TextView) itemView.findViewById(R.id.intercept_tv_desc);
        }
    }
}
