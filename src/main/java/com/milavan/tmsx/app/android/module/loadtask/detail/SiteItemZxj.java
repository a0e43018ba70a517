/*
 * Builds and fills one site row of a task detail list using the loadtask_list_item_detail_zxj
 * layout. The adapter calls onCreateViewHolder to inflate the row. It then calls onBindViewHolder
 * with the row's TransportTask and SiteInfo, which sets the site name and address, the completion
 * and selection markers, the arrival, departure and seal texts, the flag badges, the pickup counts
 * and the dial button. A new SiteItemListener is made on each bind and handles clicks on the row
 * and on the dial button. It reads the SiteInfo stored as the clicked view's tag and forwards that
 * site's id to the adapter's ItemClickListener.
 */
package com.milavan.tmsx.app.android.module.loadtask.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.sdk.dto.ActionType;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.v2x.mobile.json.JsonSubTask;

/**
 * A stateless helper: both entry points are static, so all per-row state lives in the
 * SiteViewHolder it creates and in the tags set on its views.
 */
class SiteItemZxj {
    private static final String TAG = "SiteItemZxj";

    /**
     * Inflates with attachToRoot false so that the RecyclerView attaches the row itself, while the
     * parent still supplies the layout params.
     */
    static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.loadtask_list_item_detail_zxj, parent, false);
        return new SiteViewHolder(itemView);
    }

    /**
     * The holder must come from this class's onCreateViewHolder, because it is cast to the private
     * SiteViewHolder. siteInfo and loadTaskInfo's inner config are dereferenced without checks, so
     * neither may be null.
     */
    static void onBindViewHolder(final RecyclerView.ViewHolder holder, int position,
                                        TransportTask loadTaskInfo, SiteInfo siteInfo, TaskDetailAdapter.ItemClickListener l) {
        LogUtil.d(TAG, "onBindViewHolder position: " + position);
        // Shifts the position down by one before the selection check below, so adapter position 1
        // becomes 0 and that row is the one that can show the selected marker.
        position--;
        final boolean isAllTaskComplete = siteInfo.isAllTaskComplete();

        final SiteViewHolder siteViewHolder = (SiteViewHolder) holder;
        SiteItemListener siteItemListener = new SiteItemListener(l);

        // 设置Tag
        siteViewHolder.mRootView.setTag(siteInfo);
        // The root view's tag carries the SiteInfo that SiteItemListener reads back on a click; it
        // is set again on every bind so that a recycled row points at its new site.
        siteViewHolder.mRootView.setOnClickListener(siteItemListener);

        siteViewHolder.mImgStatus.setVisibility(isAllTaskComplete ? View.VISIBLE : View.GONE);
        // The selected marker shows only at adjusted position 0 and only while the site still has
        // open tasks. INVISIBLE rather than GONE keeps its space, so the row layout does not
        // shift.
        siteViewHolder.mImgSelected.setVisibility((!isAllTaskComplete && position == 0) ? View.VISIBLE : View.INVISIBLE);
        siteViewHolder.mTvSiteName.setText(siteInfo.getSiteName());
        siteViewHolder.mTvSiteAddress.setText(siteInfo.getAddress());
        // The privacy-phone label depends on the task's configuration, not on the site, so every
        // row of one task shows or hides it alike.
        siteViewHolder.mTvAliTel.setVisibility(loadTaskInfo.getInnerConfig().isNeedPrivacyPhone() ? View.VISIBLE : View.GONE);

        // 更新到站时间
        String arriveDateTime = null;
        String arriveBaseTime = null;
        // Arrival text: once the IN_STATION task is closed, that sub-task's last modification time
        // is shown as the actual arrival. Otherwise the site's expected arrival time is shown as a
        // deadline.
        JsonSubTask arriveTask = siteInfo.getTaskByActionType(ActionType.IN_STATION.getType());
        if (siteInfo.isTaskClosed(ActionType.IN_STATION.getType())) {
            if (arriveTask != null) {
                arriveDateTime = LoadTaskHelper.getDateTime2(arriveTask.getxxGmtModifyTime());
                arriveBaseTime = String.format("%s已到达", arriveDateTime);
            }
        } else {
            arriveDateTime = LoadTaskHelper.getDateTime2(siteInfo.getExpectArriveTime());
            arriveBaseTime = String.format("%s前到达", arriveDateTime);
        }
        // arriveDateTime stays null when the task is closed but no IN_STATION sub-task is found,
        // and it may also come back empty from the formatter. In both cases the view stays visible
        // with its text cleared, so a recycled row shows no earlier time.
        if (TextUtils.isEmpty(arriveDateTime)) {
            siteViewHolder.mTvArriveTime.setVisibility(View.VISIBLE);
            siteViewHolder.mTvArriveTime.setText(null);
        } else {
            siteViewHolder.mTvArriveTime.setVisibility(View.VISIBLE);
            // Passes the full sentence together with the time part, which is given as the word to
            // colour blue.
            StringUtil.highlightWords(
                    siteViewHolder.mTvArriveTime.getContext(),
                    siteViewHolder.mTvArriveTime,
                    R.color.text_color_blue,
                    arriveBaseTime,
                    arriveDateTime);
        }
        // 更新发车时间
        String leaveDateTime = "";
        String leaveBaseTime = "";
        // Departure follows the same rule with OUT_STATION: the actual time once closed, the
        // expected leave time otherwise. These variables start as empty strings, which the isEmpty
        // check below treats the same as null.
        JsonSubTask leaveTask = siteInfo.getTaskByActionType(ActionType.OUT_STATION.getType());
        if (siteInfo.isTaskClosed(ActionType.OUT_STATION.getType())) {
            if (leaveTask != null) {
                leaveDateTime = LoadTaskHelper.getDateTime2(leaveTask.getxxGmtModifyTime());
                leaveBaseTime = String.format("%s已发车", leaveDateTime);
            }
        } else {
            leaveDateTime = LoadTaskHelper.getDateTime2(siteInfo.getExpectLeaveTime());
            leaveBaseTime = String.format("%s前发车", leaveDateTime);
        }

        if (TextUtils.isEmpty(leaveDateTime)) {
            siteViewHolder.mTvLeaveTime.setVisibility(View.VISIBLE);
            siteViewHolder.mTvLeaveTime.setText(null);
        } else {
            siteViewHolder.mTvLeaveTime.setVisibility(View.VISIBLE);
            StringUtil.highlightWords(
                    siteViewHolder.mTvLeaveTime.getContext(),
                    siteViewHolder.mTvLeaveTime,
                    R.color.text_color_blue,
                    leaveBaseTime,
                    leaveDateTime);
        }


        // 更新锁封时间
        String sealTime = "";
        String sealBaseTime = "";
        // 提货
        if (siteInfo.isPickUp()) {
            if (siteInfo.isSealed()) {
                // 已锁封 -> 锁封时间
                sealTime = LoadTaskHelper.getDateTime2(siteInfo.getSealTime());
                sealBaseTime = String.format("%s已锁封", sealTime);
            } else {
                // 未锁封
                sealBaseTime = String.format("未锁封");
            }
        } else if (siteInfo.isUnSealed()) {
            // 已解封 -> 解封时间
            sealTime = LoadTaskHelper.getDateTime2(siteInfo.getUnSealTime());
            sealBaseTime = String.format("%s已解封", sealTime);
        } else {
            // 未解封
            sealBaseTime = String.format("未解封");
        }

        // An empty sealTime sets the sentence unstyled. This covers the not-sealed and
        // not-unsealed texts, and also a status text whose formatted time came back empty.
        // Otherwise the time inside the sentence is highlighted blue.
        siteViewHolder.mTvSealTime.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(sealTime)) {
            siteViewHolder.mTvSealTime.setText(sealBaseTime);
        } else {
            StringUtil.highlightWords(
                    siteViewHolder.mTvSealTime.getContext(),
                    siteViewHolder.mTvSealTime,
                    R.color.text_color_blue,
                    sealBaseTime,
                    sealTime);
        }

        // The pickup and delivery badges are independent, so a site flagged as both shows both.
        siteViewHolder.mImgPickup.setVisibility(siteInfo.isPickUp() ? View.VISIBLE : View.GONE);
        siteViewHolder.mImgDelivery.setVisibility(siteInfo.isDelivery() ? View.VISIBLE : View.GONE);

        // C2B
        siteViewHolder.mImgC2BIcon.setVisibility(siteInfo.isFlag2Consumer() ? View.VISIBLE : View.GONE);
        // 催单
        siteViewHolder.mImgUrgeOrderIcon.setVisibility(siteInfo.isFlagUrgeOrder() ? View.VISIBLE : View.GONE);
        // 包含GuoGuo
        siteViewHolder.mImgInfoContain.setVisibility(siteInfo.isContainGuoGuoFlag() ? View.VISIBLE : View.GONE);
        // GuoGuo
        siteViewHolder.mTvPackageIcon.setVisibility(siteInfo.isGuoGuoFlag() ? View.VISIBLE : View.GONE);
        // 茅台
        siteViewHolder.mTvPrecious.setVisibility(siteInfo.isMaoTaiFlag() ? View.VISIBLE : View.GONE);
        // 提货方式
        siteViewHolder.mPickupTag.setVisibility(TextUtils.isEmpty(siteInfo.getVehiclePickupType()) ? View.GONE : View.VISIBLE);
        // The text is set even when an empty pickup type has hidden the tag.
        siteViewHolder.mPickupTag.setText(siteInfo.getVehiclePickupType());
        // 提货数
        boolean showPickUpCount = !TextUtils.isEmpty(siteInfo.getPlanPkNum()) && !TextUtils.isEmpty(siteInfo.getActualPkNum());
        // The count block appears only when both the planned and the actual numbers are non-empty.
        siteViewHolder.mPickupCountLayout.setVisibility(showPickUpCount ? View.VISIBLE : View.GONE);
        // Counts read planned/actual. For example, plan "10" and actual "8" give "10/8" with "8"
        // passed to be coloured red, while "10" and "10" are equal and the text is set plainly.
        // The text is built even when the block is hidden.
        String packageCount = siteInfo.getPlanPkNum() + "/" + siteInfo.getActualPkNum();
        if (TextUtils.equals(siteInfo.getPlanPkNum(), siteInfo.getActualPkNum())) {
            siteViewHolder.mPickupCount.setText(packageCount);
        } else {
            StringUtil.highlightWords(
                    siteViewHolder.mPickupCount.getContext(),
                    siteViewHolder.mPickupCount,
                    R.color.text_color_red,
                    packageCount,
                    siteInfo.getActualPkNum()
            );
        }

        // 设置Dial
        String dialNumber = siteInfo.getContactPhone();
        // An empty contact phone hides the dial button. A click forwards only the site id, so the
        // listener has to look the number up from that id.
        siteViewHolder.mBtnDial.setVisibility((StringUtil.isEmpty(dialNumber)) ? View.GONE : View.VISIBLE);
        siteViewHolder.mBtnDial.setTag(siteInfo);
        siteViewHolder.mBtnDial.setOnClickListener(siteItemListener);
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    private static class SiteViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private ImageView mImgStatus;
        private ImageView mImgSelected;
        private TextView mTvSiteName;
        private TextView mTvSiteAddress;
        private TextView mImgPickup;
        private TextView mImgDelivery;
        private TextView mTvArriveTime;
        private TextView mTvLeaveTime;
        private TextView mTvSealTime;
        private TextView mTvAliTel;

        private TextView mImgC2BIcon;
        private TextView mImgUrgeOrderIcon;
        private TextView mImgInfoContain;
        private TextView mTvPackageIcon;
        private TextView mTvPrecious;

        private TextView mPickupTag;
        private RelativeLayout mPickupCountLayout;
        private TextView mPickupCountText;
        private TextView mPickupCount;

        private ImageButton mBtnDial;

        /**
         * Each id must exist in loadtask_list_item_detail_zxj; a missing id leaves its field null,
         * and the bind then fails where that field is used.
         */
        SiteViewHolder(View v) {
            super(v);
            mRootView = v.findViewById(R.id.layout_root);
            mImgStatus = v.findViewById(R.id.img_status);
            mImgSelected = v.findViewById(R.id.img_site_selected);
            mTvSiteName = v.findViewById(R.id.tv_site_name);

            mImgPickup = v.findViewById(R.id.img_pickup_icon);
            mImgDelivery = v.findViewById(R.id.img_delivery_icon);

            mImgC2BIcon = v.findViewById(R.id.img_c2b_icon);
            mImgUrgeOrderIcon = v.findViewById(R.id.img_urge_order_icon);

            mImgInfoContain = v.findViewById(R.id.txt_info_contain);
            mTvPackageIcon = v.findViewById(R.id.txt_package_icon);
            mTvPrecious = v.findViewById(R.id.txt_precious_icon);

            mTvSiteAddress = v.findViewById(R.id.tv_site_address);
            mBtnDial = v.findViewById(R.id.btn_site_dial);
            mTvArriveTime = v.findViewById(R.id.tv_arrive_time);
            mTvLeaveTime = v.findViewById(R.id.tv_leave_time);
            mTvSealTime = v.findViewById(R.id.tv_seal_time);
            mTvAliTel = v.findViewById(R.id.tv_alitel);

            mPickupTag = v.findViewById(R.id.txt_pickup_icon);
            mPickupCountLayout = v.findViewById(R.id.pickup_count_layout);
            mPickupCountText = v.findViewById(R.id.pickup_count_text);
            mPickupCount = v.findViewById(R.id.pickup_count);

        }
    }

    /**
     * One instance is created per bind and shared by the root view and the dial button. It holds
     * no site itself and relies on the tag of the view that was clicked.
     */
    private static class SiteItemListener implements View.OnClickListener {
        private TaskDetailAdapter.ItemClickListener listener;

        private SiteItemListener(TaskDetailAdapter.ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // Dispatches by view id: the root goes to onSiteClick and the dial button to
            // onDialClick. Any other id is ignored, and a null listener drops the click.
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
