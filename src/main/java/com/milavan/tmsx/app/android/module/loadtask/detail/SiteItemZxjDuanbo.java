/*
 * Builds and fills one site row using the loadtask_list_item_detail_zxjduanbo layout.
 * onCreateViewHolder inflates the row. onBindViewHolder sets the name, the address, the completion
 * marker, the privacy-phone label and the dial button. When a duanbo TransportTask is supplied, it
 * also sets a single time line taken from that task's clock-in or clock-out times. Clicks on the
 * row and the dial button go through a per-bind SiteItemListener, which reads the clicked view's
 * SiteInfo tag and forwards its site id to the adapter's ItemClickListener.
 */
package com.milavan.tmsx.app.android.module.loadtask.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class SiteItemZxjDuanbo {
    private static final String TAG = "SiteItemCommon";

    static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.loadtask_list_item_detail_zxjduanbo, parent, false);
        return new SiteViewHolder(itemView);
    }

    /**
     * position is only logged and never changes the row. duanboTaskInfo may be null, which hides
     * the time line. loadTaskInfo's inner config and siteInfo are dereferenced without checks.
     */
    static void onBindViewHolder(final RecyclerView.ViewHolder holder, int position,
                                        TransportTask loadTaskInfo, SiteInfo siteInfo,
                                        TransportTask duanboTaskInfo, TaskDetailAdapter.ItemClickListener l) {
        LogUtil.d(TAG, "onBindViewHolder position: " + position);
        final boolean isAllTaskComplete = siteInfo.isAllTaskComplete();

        final SiteViewHolder siteViewHolder = (SiteViewHolder) holder;
        SiteItemListener siteItemListener = new SiteItemListener(l);

        LogUtil.d("BaseTaskPresenter", "adapter siteInfo (address) = " + siteInfo.getAddress());
        // Serialises the whole SiteInfo to JSON with fastjson on every bind, only to write it to
        // the debug log.
        LogUtil.d("BaseTaskPresenter", "adapter siteInfo  " + JSON.toJSONString(siteInfo));

        // 设置Tag
        siteViewHolder.mRootView.setTag(siteInfo);
        siteViewHolder.mRootView.setOnClickListener(siteItemListener);

        siteViewHolder.mImgStatus.setVisibility(isAllTaskComplete ? View.VISIBLE : View.GONE);
        // The selected marker is never shown in this layout; INVISIBLE keeps its space.
        siteViewHolder.mImgSelected.setVisibility(View.INVISIBLE);
        siteViewHolder.mTvAliTel.setVisibility(loadTaskInfo.getInnerConfig().isNeedPrivacyPhone() ? View.VISIBLE : View.GONE);
        // Both branches below write the same mTvTime view. When a site is both pick-up and
        // delivery, the delivery text is written last and is the one shown.
        if (duanboTaskInfo != null) {
            siteViewHolder.mTvTime.setVisibility(View.VISIBLE);
            final boolean isTake = siteInfo.isPickUp();
            siteViewHolder.mImgPickup.setVisibility(isTake ? View.VISIBLE : View.GONE);
            if (isTake) {
                // For a pick-up site the time comes from the duanbo task's clock-in time. A value
                // of 0 means there has been no clock-in yet, so the planned arrive time is shown
                // under the planned label instead.
                long plan_arrive = duanboTaskInfo.getPlannedArriveTime();
                long actual_arrive = duanboTaskInfo.getClockInTime();
                // Formats epoch milliseconds as month-day and hour:minute in the device's default
                // time zone and locale; a new formatter is created on each bind.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                StringBuilder sb = new StringBuilder();
                if (actual_arrive != 0) {
                    sb.append("实际上班时间： ");
                    sb.append(sdf.format(new Date(actual_arrive)));
                } else {
                    sb.append("计划上班时间： ");
                    sb.append(sdf.format(new Date(plan_arrive)));
                }
                siteViewHolder.mTvTime.setText(sb.toString());
            }
            final boolean isDelivery = siteInfo.isDelivery();
            siteViewHolder.mImgDelivery.setVisibility(isDelivery ? View.VISIBLE : View.GONE);
            if (isDelivery) {
                // A delivery site uses the clock-out time the same way, falling back to the
                // planned complete time when the clock-out time is 0.
                long plan_depart = duanboTaskInfo.getPlannedCompleteTime();
                long actual_depart = duanboTaskInfo.getClockOutTime();
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                StringBuilder sb = new StringBuilder();

                if (actual_depart != 0) {
                    sb.append("实际下班时间： ");
                    sb.append(sdf.format(new Date(actual_depart)));
                } else {
                    sb.append("计划下班时间： ");
                    sb.append(sdf.format(new Date(plan_depart)));
                }

                siteViewHolder.mTvTime.setText(sb.toString());
            }
        } else {
            // With no duanbo task, the time line is removed from the layout entirely rather than
            // left blank.
            siteViewHolder.mTvTime.setVisibility(View.GONE);
        }
        siteViewHolder.mTvSiteName.setText(siteInfo.getSiteName());

        siteViewHolder.mTvSiteAddress.setText(siteInfo.getAddress());

        // 设置Dial
        String dialNumber = siteInfo.getContactPhone();
        // An empty contact phone hides the dial button. Like the root view, the button carries the
        // SiteInfo as its tag for the listener.
        siteViewHolder.mBtnDial.setVisibility((StringUtil.isEmpty(dialNumber)) ? View.GONE : View.VISIBLE);
        siteViewHolder.mBtnDial.setTag(siteInfo);
        siteViewHolder.mBtnDial.setOnClickListener(siteItemListener);
    }

    /**
     * Holds the views found once per inflated row. Each id must exist in
     * loadtask_list_item_detail_zxjduanbo, or the matching field stays null.
     */
    private static class SiteViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private ImageView mImgStatus;
        private ImageView mImgSelected;
        private TextView mTvSiteName;
        private TextView mTvSiteAddress;
        private TextView mImgPickup;
        private TextView mImgDelivery;
        private TextView mTvTime;
        private TextView mTvAliTel;


        private ImageButton mBtnDial;

        SiteViewHolder(View v) {
            super(v);
            mRootView = v.findViewById(R.id.layout_root);
            mImgStatus = v.findViewById(R.id.img_status);
            mImgSelected = v.findViewById(R.id.img_site_selected);
            mImgPickup = v.findViewById(R.id.img_pickup_icon);
            mImgDelivery = v.findViewById(R.id.img_delivery_icon);
            mTvSiteName = v.findViewById(R.id.tv_site_name);
            mTvSiteAddress = v.findViewById(R.id.tv_site_address);
            mBtnDial = v.findViewById(R.id.btn_site_dial);
            mTvTime = v.findViewById(R.id.tv_time);
            mTvAliTel = v.findViewById(R.id.tv_alitel);

        }
    }

    /**
     * Dispatches the same way as in SiteItemZxj: root clicks go to onSiteClick and dial clicks go
     * to onDialClick, each with the tagged site's id. Other ids and a null listener are ignored.
     */
    private static class SiteItemListener implements View.OnClickListener {
        private TaskDetailAdapter.ItemClickListener listener;

        private SiteItemListener(TaskDetailAdapter.ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.layout_root: {
                    if (listener != null) {
                        SiteInfo item = (SiteInfo) view.getTag();
                        listener.onSiteClick(view, item.getSiteId());
                    }
                    break;
                }
                case R.id.btn_site_dial: {
                    if (listener != null) {
                        SiteInfo item = (SiteInfo) view.getTag();
                        listener.onDialClick(view, item.getSiteId());
                    }
                    break;
                }
            }
        }
    }
}
