/*
 * Builds and fills the summary row at the top of a transport task's detail list.
 * onCreateViewHolder inflates the summary layout and caches its child views in a
 * SummaryViewHolder. onBindViewHolder then writes into those views the route name, the task code,
 * a status icon, the duration and mileage (actual values once the task is complete, planned values
 * before) and the stop count. When the task's solution code passes BizType.isDaJian and the
 * intercept info is present and valid, an intercept strip replaces the spacer, and its clicks
 * reach the adapter's SummaryClickListener through SummaryViewListener.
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

class SummaryViewZxjduanbo {

    private static final String TAG = "SummaryViewCommon";

    static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; attaching here
        // would add the row to the parent twice.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadtask_summary, parent, false);
        return new SummaryViewHolder(itemView);
    }

    /**
     * holder must come from onCreateViewHolder above, because the cast below assumes a
     * SummaryViewHolder; loadTask is dereferenced at once, so it must be non-null, while info and
     * listener may be null.
     */
    static void onBindViewHolder(RecyclerView.ViewHolder holder, TransportTask loadTask, InterceptSummaryInfo info, TaskDetailAdapter.SummaryClickListener listener) {
        SummaryViewHolder viewHolder = (SummaryViewHolder) holder;
        LogUtil.d(TAG, "onBindViewHolder loadTaskId: " + loadTask.getShipmentCode() + ", status: " + loadTask.getTaskStatus());

        // 路线名、任务号
        viewHolder.mTvTitle.setText(loadTask.getRouteName());
        viewHolder.mTvTaskId.setText(loadTask.getShipmentCode());

        // 任务状态
        if (loadTask.isAttendIdle()) {
            // Idle and finished attendance are checked before anything else; only a task in
            // neither state looks at its next site.
            viewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_idle2);
        } else if (loadTask.isAttendFinish()) {
            viewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_complete);
        } else {
            // A null next site or a non-pickup site both lead to the delivering icon; only a
            // non-null pickup site shows the going icon.
            SiteInfo nextSite = LoadTaskHelper.getNextSite(loadTask);
            if (nextSite != null && nextSite.isPickUp()) {
                LogUtil.d(TAG, "onBindViewHolder warehouse");
                viewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_going);
            } else {
                LogUtil.d(TAG, "onBindViewHolder stopPoint");
                viewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_delivering);
            }
        }

        // 预计/完成时长、预计/完成里程、停靠点数
        final int textSize = DisplayUtil.sp2px(TmsxApplication.getInstance(), 10.0F);
        // textSize is 10sp converted to pixels for the current display and is passed to
        // resizeWords together with the unit words; completion switches both the labels and the
        // value source at once, so a label never describes the wrong figure.
        if (loadTask.isTaskComplete()) {
            viewHolder.mLabelDuration.setText("实际时长");
            viewHolder.mLabelMileage.setText("实际里程");
            StringUtil.resizeWords(viewHolder.mTvDuration, textSize, LoadTaskHelper.getActualDuration(loadTask.getActualDuration()), "小时", "分");
            StringUtil.resizeWords(viewHolder.mTvMileage, textSize, LoadTaskHelper.getActualDistance(loadTask.getActualDistance()), "公里");
        } else {
            viewHolder.mLabelDuration.setText("预计时长");
            viewHolder.mLabelMileage.setText("预计里程");
            StringUtil.resizeWords(viewHolder.mTvDuration, textSize, LoadTaskHelper.getPlannedDuration(loadTask.getPlannedDuration()), "小时", "分");
            StringUtil.resizeWords(viewHolder.mTvMileage, textSize, LoadTaskHelper.getPlannedDistance(loadTask.getPlannedDistance()), "公里");
        }
        viewHolder.mTvSiteCount.setText(String.valueOf(loadTask.getStopSiteCount()));

        // All three conditions must hold, so a null or invalid info hides the strip even for this
        // business type; the spacer and the strip are always set to opposite visibilities, so each
        // bind leaves exactly one of them shown.
        if (BizType.isDaJian(loadTask.getSolutionCode()) && info != null && info.valid()) {
            viewHolder.mSpaceView.setVisibility(View.GONE);
            viewHolder.mInterceptView.setVisibility(View.VISIBLE);
            // A new listener object is set on every bind, replacing the one left by an earlier
            // bind of this recycled holder.
            viewHolder.mInterceptView.setOnClickListener(new SummaryViewListener(listener));
            // The Boolean getters are null-checked before unboxing; when both flags are true, the
            // pending-intercept text wins over the intercepted count.
            if (info.getHasToIntercept() != null && info.getHasToIntercept()) {
                viewHolder.mInterceptTextView.setText("处理拦截包裹");
            } else if (info.getHadIntercepted() != null && info.getHadIntercepted()) {
                viewHolder.mInterceptTextView.setText(String.format("%d 件包裹已拦截", info.getNumOfIntercepted()));
            }
        } else {
            viewHolder.mSpaceView.setVisibility(View.VISIBLE);
            viewHolder.mInterceptView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards a click only when it comes from the intercept layout and a listener was supplied;
     * clicks from any other view are ignored.
     */
    private static class SummaryViewListener implements View.OnClickListener {
        private TaskDetailAdapter.SummaryClickListener listener;

        private SummaryViewListener(TaskDetailAdapter.SummaryClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_intercept) {
                if (this.listener != null) {
                    listener.onInterceptClick(v);
                }
            }
        }
    }

    /**
     * Every child view is looked up once at creation, so later binds reuse these references
     * instead of searching the tree again.
     */
    private static class SummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle, mTvTaskId, mTvDuration, mTvMileage, mTvSiteCount, mLabelDuration, mLabelMileage;
        private ImageView mImgState;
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
