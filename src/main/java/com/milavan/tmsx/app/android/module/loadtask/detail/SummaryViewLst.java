/*
 * Builds and fills the Lst summary card through static helpers that a RecyclerView adapter calls.
 * onCreateViewHolder inflates loadtask_summary_lst and caches its views in a SummaryViewHolder,
 * and onBindViewHolder then writes a TransportTask into them. The card shows the area name, a
 * status icon, the stop count, either the package count or an outbound state, and the mileage.
 * Binding always shows the spacer and hides the intercept row.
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
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

class SummaryViewLst {

    private static final String TAG = "SummaryViewLst";

    static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.loadtask_summary_lst,
            parent,
            false);
        return new SummaryViewHolder(view);
    }

    static void onBindViewHolder(
        RecyclerView.ViewHolder viewHolder,
        TransportTask task,
        InterceptSummaryInfo info,
        TaskDetailAdapter.SummaryClickListener listener) {

        // The cast requires a holder created by onCreateViewHolder above. A holder from another
        // summary class throws ClassCastException.
        SummaryViewHolder holder = (SummaryViewHolder) viewHolder;
        LogUtil.d(TAG,
            "onBindViewHolder loadTaskId: " + task.getShipmentCode() + ", status: " + task.getTaskStatus());

        holder.mTvTitle.setText(task.getAreaName());
        holder.mTvTaskId.setText(task.getShipmentCode());
        // Complete wins over started. A started task gets the going icon only when its next site
        // is non-null and a pick-up, and gets delivering otherwise. A task that has not started
        // gets the plain idle icon.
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
            holder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_idle);
        }

        holder.mTvSiteCount.setText(String.valueOf(task.getStopSiteCount()));

        // 已出库
        Boolean isWhOutBounded = (Boolean) LoadTaskHelper.getValue(task, "whOutBounded");
        // The whOutBounded value is cast to Boolean, so a value of any other type would throw
        // ClassCastException. Only an explicit FALSE shows 出库中. A null or TRUE value falls through
        // to the planned package count.
        if (Boolean.FALSE.equals(isWhOutBounded)) {
            holder.mTvPkgCount.setText("出库中");
        } else {
            Integer packageNum = task.getPlanPackageNum();
            // A null package count shows "--", and a count of 7 shows "7".
            if (null == packageNum) {
                holder.mTvPkgCount.setText("--");
            } else {
                holder.mTvPkgCount.setText(String.valueOf(packageNum));
            }
        }

        // This pixel size, derived from 10sp, is used for the mileage value passed to resizeWords.
        int word_size = DisplayUtil.sp2px(TmsxApplication.getInstance(), 10.0F);
        // A complete task shows actual distance under 实际里程, and every other task shows planned
        // distance under 预计里程.
        if (task.isTaskComplete()) {
            holder.mLabelMileage.setText("实际里程");

            StringUtil.resizeWords(
                holder.mTvMileage, word_size,
                LoadTaskHelper.getActualDistance(task.getActualDistance()),
                "公里");
        } else {
            holder.mLabelMileage.setText("预计里程");

            StringUtil.resizeWords(
                holder.mTvMileage, word_size,
                LoadTaskHelper.getPlannedDistance(task.getPlannedDistance()),
                "公里");
        }

        // Every bind resets these two views regardless of the task, so a recycled holder always
        // ends up showing the spacer and never the intercept row.
        holder.mSpaceView.setVisibility(View.VISIBLE);
        holder.mInterceptView.setVisibility(View.GONE);
    }

    /**
     * Forwards a click on the layout_intercept view to the SummaryClickListener given at
     * construction. Clicks on any other view id do nothing, and a null listener makes every click
     * a no-op.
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
     * Caches the card's views, including the spacer and intercept row, once at creation so that
     * binding only updates them.
     */
    private static class SummaryViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mImgState;
        private TextView mTvTaskId;
        private TextView mTvSiteCount;
        private TextView mTvPkgCount;
        private TextView mTvMileage;
        private TextView mLabelMileage;

        private View mSpaceView;
        private View mInterceptView;
        private TextView mInterceptTextView;

        SummaryViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.loadtask_tv_title);

            mImgState = (ImageView) itemView.findViewById(R.id.loadtask_img_state);

            mTvTaskId = (TextView) itemView.findViewById(R.id.loadtask_tv_taskid);

            mTvSiteCount = (TextView) itemView.findViewById(R.id.loadtask_tv_site_count);

            mTvPkgCount = (TextView) itemView.findViewById(R.id.loadtask_tv_pkg_count);

            mTvMileage = (TextView) itemView.findViewById(R.id.loadtask_tv_mileage);

            mLabelMileage = (TextView) itemView.findViewById(R.id.loadtask_label_mileage);

            mSpaceView = itemView.findViewById(R.id.layout_space);
            mInterceptView = itemView.findViewById(R.id.layout_intercept);
            mInterceptTextView = (TextView) itemView.findViewById(R.id.intercept_tv_desc);
        }
    }
}
