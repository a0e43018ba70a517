/*
 * Builds and fills the RecyclerView rows that show one stop of a transport task in the detail
 * list. onCreateViewHolder inflates the row and wraps it in SiteViewHolder, which looks up its
 * child views once. onBindViewHolder then reads a SiteInfo and its TransportTask and sets each
 * view's text, color and visibility. Holders are recycled, which is why the branches below set a
 * view's visibility on both outcomes and restore the memo defaults saved at creation. Row and dial
 * taps go through a SiteItemListener, which reads the SiteInfo stored in the tapped view's tag and
 * forwards its site id to TaskDetailAdapter.ItemClickListener.
 */
package com.milavan.tmsx.app.android.module.loadtask.detail;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.middleware.common.config.Config;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * Tms
 * 站点详情 ViewHolder
 * General Site Item of task scheduling
 */

class SiteItemCommon {
    private static final String TAG = "SiteItemCommon";

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself.
     * onBindViewHolder casts the holder back to SiteViewHolder, so rows bound there must come from
     * this method.
     */
    static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.loadtask_list_item_detail, parent, false);
        return new SiteViewHolder(itemView);
    }

    /**
     * position is the adapter position, and index shifts it down by one, so the stop at adapter
     * position 1 has index 0. task supplies the privacy-phone setting through getInnerConfig.
     * listener may be null, in which case taps do nothing.
     */
    static void onBindViewHolder(RecyclerView.ViewHolder holder, int position, TransportTask task,
                                 final SiteInfo siteInfo, TaskDetailAdapter.ItemClickListener listener) {

        LogUtil.d(TAG, "onBindViewHolder position: " + position);
        int index = position - 1;
        boolean isCompleted = siteInfo.isAllTaskComplete();
        SiteViewHolder vh = (SiteViewHolder) holder;
        // One listener instance serves both the row and the dial button and tells them apart by
        // view id.
        SiteItemListener itemListener = new SiteItemListener(listener);

        LogUtil.d("BaseTaskPresenter", "adapter siteInfo (address) = " + siteInfo.getAddress());
        LogUtil.d("BaseTaskPresenter", "adapter siteInfo  id= " + siteInfo.getSiteId() + "  isComplete: " + isCompleted);

        // The tag carries the SiteInfo that SiteItemListener reads on click. Rebinding replaces
        // it, so a recycled row reports its current stop.
        vh.mRootView.setTag(siteInfo);
        vh.mRootView.setOnClickListener(itemListener);

        vh.mImgStatus.setVisibility(isCompleted ? View.VISIBLE : View.GONE);
        // The selected marker shows only on index 0 (adapter position 1) while that stop is
        // unfinished. INVISIBLE keeps its space in the layout, unlike the GONE used for the tags.
        vh.mImgSelected.setVisibility(!isCompleted && index == 0 ? View.VISIBLE : View.INVISIBLE);
        vh.mImgPickup.setVisibility(siteInfo.isPickUp() ? View.VISIBLE : View.GONE);
        vh.mImgDelivery.setVisibility(siteInfo.isDelivery() ? View.VISIBLE : View.GONE);
        vh.mImgC2BIcon.setVisibility(siteInfo.isFlag2Consumer() ? View.VISIBLE : View.GONE);
        vh.mImgUrgeOrderIcon.setVisibility(siteInfo.isFlagUrgeOrder() ? View.VISIBLE : View.GONE);
        vh.mImgTransferIcon.setVisibility(siteInfo.isFlagTransfer() ? View.VISIBLE : View.GONE);
        vh.mImgInfoContain.setVisibility(siteInfo.isContainGuoGuoFlag() ? View.VISIBLE : View.GONE);
        vh.mTvPackageIcon.setVisibility(siteInfo.isGuoGuoFlag() ? View.VISIBLE : View.GONE);
        vh.mTvPrecious.setVisibility(siteInfo.isMaoTaiFlag() ? View.VISIBLE : View.GONE);
        vh.mTvIntercept.setVisibility(siteInfo.getInterceptFlag() ? View.VISIBLE : View.GONE);

        // 消费者电联习惯
        // 消费者通话情况
        // 消费者收货时间段习惯
        // 状态
        String consumerCallHabit = siteInfo.getConsumerCallHabit();
        // Only three known habit codes produce a label; any other non-empty code hides it, just
        // like null or empty. The same value is reused further down to choose the call-forbidden
        // icon for heavy-goods stops.
        if (!TextUtils.isEmpty(consumerCallHabit)) {
            if ("NO_CALL".equals(consumerCallHabit)) {
                vh.tvConsumerCallHabit.setVisibility(View.VISIBLE);
                vh.tvConsumerCallHabit.setText("无需电联");
            } else if ("NO_INTELLIGENT_CALL".equals(consumerCallHabit)) {
                vh.tvConsumerCallHabit.setVisibility(View.VISIBLE);
                vh.tvConsumerCallHabit.setText("反感智能外呼");
            } else if ("NEED_LABOUR_CALL".equals(consumerCallHabit)) {
                vh.tvConsumerCallHabit.setVisibility(View.VISIBLE);
                vh.tvConsumerCallHabit.setText("需人工电联");
            } else {
                vh.tvConsumerCallHabit.setVisibility(View.GONE);
            }
        } else {
            vh.tvConsumerCallHabit.setVisibility(View.GONE);
        }

        // The receive habit and the call tag below are shown exactly as received, and hidden when
        // null or empty.
        String consumerReceiveHabit = siteInfo.getConsumerReceiveHabit();
        if (!TextUtils.isEmpty(consumerReceiveHabit)) {
            vh.tvConsumerReceiveHabit.setVisibility(View.VISIBLE);
            vh.tvConsumerReceiveHabit.setText(consumerReceiveHabit);
        } else {
            vh.tvConsumerReceiveHabit.setVisibility(View.GONE);
        }

        String callAndConnectedTag = siteInfo.getCallAndConnectedTag();
        if (!TextUtils.isEmpty(callAndConnectedTag)) {
            vh.tvConsumerCallTimes.setVisibility(View.VISIBLE);
            vh.tvConsumerCallTimes.setText(callAndConnectedTag);
        } else {
            vh.tvConsumerCallTimes.setVisibility(View.GONE);
        }

        vh.mTvWarnNotes.setVisibility(siteInfo.isRemarkIdentifying() ? View.VISIBLE : View.GONE);

        vh.mTvSiteName.setText(siteInfo.getSiteName());

        // With an AOI name, the address reads as the AOI name directly followed by the address;
        // for example, "Park" and "No. 5" give "ParkNo. 5". When the AOI is marked SENSITIVE, only
        // the AOI part is highlighted red. Otherwise the plain text is set and the color is set to
        // gray.
        if (!TextUtils.isEmpty(siteInfo.getAoiName())) {
            String siteAddress = siteInfo.getAoiName() + siteInfo.getAddress();
            if (TextUtils.equals(siteInfo.getAoiSensitive(), "SENSITIVE")) {
                StringUtil.highlightWords(vh.mTvSiteAddress.getContext(), vh.mTvSiteAddress,
                        R.color.text_color_red, siteAddress, siteInfo.getAoiName());
            } else {
                vh.mTvSiteAddress.setText(siteAddress);
                vh.mTvSiteAddress.setTextColor(vh.mTvSiteAddress.getContext().getResources().
                        getColor(R.color.text_color_gray));
            }
        } else {
            vh.mTvSiteAddress.setText(siteInfo.getAddress());
        }

        // 备忘录模块
        vh.mNoteLayout.setVisibility(siteInfo.isPointRemarkActive() ? View.VISIBLE : View.GONE);
        // The handler is attached even when the memo layout is hidden. It picks the online or
        // pre-release page by Config.isOnline(), appends orgId, the site id as stopPointCode, and
        // shipmentCode, then opens the page through RouterManager.
        vh.mNoteLayout.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  String url = Config.isOnline() ?
                                                          "https://page.tms.example/tmsx/miniapp-h5/index.html/#/heavygoods/address-memo?wh_wv=true" :
                                                          "https://page-pre.tms.example/tmsx/miniapp-h5/index.html/#/heavygoods/address-memo?wh_wv=true";
                                                  url += "&orgId=" + siteInfo.getOrgId() +
                                                          "&stopPointCode=" + siteInfo.getSiteId() +
                                                          "&shipmentCode=" + siteInfo.getShipmentCode();
                                                  RouterManager.getInstance().openUrl(v.getContext(), url);

                                              }
                                          }
        );

        // A memo with content gets the finished look. Otherwise the background, icon and text
        // captured from the inflated layout in SiteViewHolder are put back, undoing a finished
        // look left on a recycled row.
        if (siteInfo.isRemarkHasContent()) {
            vh.mNoteLayout.setBackgroundResource(R.drawable.note_finish_bg);
            vh.mNoteIcon.setImageResource(R.drawable.note_finish);
            vh.mNoteText.setText("查看备忘录");
        } else {
            vh.mNoteLayout.setBackgroundDrawable(vh.mNoteDefaultBg);
            vh.mNoteIcon.setImageDrawable(vh.mNoteDefaultIcon);
            vh.mNoteText.setText(vh.mNoteDefaultText);
        }
        // 半日达模块
        if (siteInfo.isFulfilHalfDayReachFlag()) {
            vh.mHalfDayReachLayout.setVisibility(View.VISIBLE);
        } else {
            vh.mHalfDayReachLayout.setVisibility(View.GONE);
        }

        // 时效信息
        String reserveTimeInterval = siteInfo.getReserveTimeInterval();
        // A reserved time slot takes precedence over the expected arrival time and is highlighted
        // in red. For example, interval 09:00-12:00 becomes 预约时段【09:00-12:00】 with only the
        // interval colored.
        if (!TextUtils.isEmpty(reserveTimeInterval)) {
            String text = String.format("预约时段【%s】",reserveTimeInterval);
            StringUtil.highlightWords(vh.mTvArriveTime.getContext(), vh.mTvArriveTime,
                    R.color.text_color_red, text, reserveTimeInterval);
            vh.mTvArriveTime.setVisibility(View.VISIBLE);

        } else {
            // Without a slot, the expected arrival time is formatted by
            // LoadTaskHelper.getDateTime. An empty result hides the line; a completed stop gets
            // plain text, and an open one has the time highlighted in blue.
            String arriveTime = LoadTaskHelper.getDateTime(siteInfo.getExpectArriveTime());

            if (!TextUtils.isEmpty(arriveTime)) {
                vh.mTvArriveTime.setVisibility(View.VISIBLE);
                String text = String.format("%s 前到达", arriveTime);
                if (isCompleted) {
                    vh.mTvArriveTime.setText(text);
                } else {
                    StringUtil.highlightWords(vh.mTvArriveTime.getContext(), vh.mTvArriveTime,
                            R.color.text_color_blue, text, arriveTime);
                }
            } else {
                vh.mTvArriveTime.setVisibility(View.GONE);
            }
        }
        String contactPhone = siteInfo.getContactPhone();
        // The dial button is hidden when there is no contact phone. Its tag gives SiteItemListener
        // the stop to report.
        vh.mBtnDial.setVisibility(StringUtil.isEmpty(contactPhone) ? View.GONE : View.VISIBLE);
        vh.mBtnDial.setTag(siteInfo);


        // 虚拟号码与电联状态
        //城 配 重货
        if(siteInfo.isUrbanHeavyGoodsFlag()){//重货
            // 获取电联状态
            String callStatus = siteInfo.getConsumerCallStatus();
            // 无外呼权限，没有虚拟号码
            // 不需要电联
            if("NO_CALL".equals(consumerCallHabit) || "NO_INTELLIGENT_CALL".equals(consumerCallHabit)){
                // For heavy-goods stops, a NO_CALL or NO_INTELLIGENT_CALL habit wins over any call
                // status and shows the forbidden icon. CALLING, CALL_SUCCESS and CALL_FAILURE each
                // show their own icon. Every case that shows an icon hides the virtual-number
                // label.
                vh.ivCallStatus.setVisibility(View.VISIBLE);
                vh.mTvAliTel.setVisibility(View.GONE);
                vh.ivCallStatus.setImageResource(R.drawable.call_forbit);
            } else if("CALLING".equals(callStatus)){// 电联中
                vh.ivCallStatus.setVisibility(View.VISIBLE);
                vh.mTvAliTel.setVisibility(View.GONE);
                vh.ivCallStatus.setImageResource(R.drawable.call_ellipsize);
            } else if("CALL_SUCCESS".equals(callStatus)) { // 电联成功
                vh.ivCallStatus.setVisibility(View.VISIBLE);
                vh.mTvAliTel.setVisibility(View.GONE);
                vh.ivCallStatus.setImageResource(R.drawable.call_success);
            } else if("CALL_FAILURE".equals(callStatus)) { // 电联失败
                vh.ivCallStatus.setVisibility(View.VISIBLE);
                vh.mTvAliTel.setVisibility(View.GONE);
                vh.ivCallStatus.setImageResource(R.drawable.call_error);
            } else {
                // 有外呼权限,展示虚拟号码
                vh.mTvAliTel.setVisibility(task.getInnerConfig().isNeedPrivacyPhone() ? View.VISIBLE : View.GONE);
                // With no blocking habit and no known status, the icon is hidden, and the label
                // just above follows the task's privacy-phone flag.
                vh.ivCallStatus.setVisibility(View.GONE);
            }
        }else {//小件：有隐私配置就展示虚拟号码
            // Stops that are not heavy goods never show a call status icon.
            vh.mTvAliTel.setVisibility(task.getInnerConfig().isNeedPrivacyPhone() ? View.VISIBLE : View.GONE);
            vh.ivCallStatus.setVisibility(View.GONE);
        }
        //logic dropOff site no alitel Tel
        if(!siteInfo.isUrbanHeavyGoodsFlag()){
            // This check runs after the status branch, so it sets the final label visibility. For
            // stops that are not heavy goods, it repeats the privacy-phone rule.
            vh.mTvAliTel.setVisibility(task.getInnerConfig().isNeedPrivacyPhone() ? View.VISIBLE : View.GONE);
        }else {
            // For heavy-goods stops, the label is shown for every site type except 2. This
            // replaces the visibility chosen in the status branch, including the hidden state set
            // beside a status icon.
            vh.mTvAliTel.setVisibility(siteInfo.getSiteType() ==2 ? View.GONE : View.VISIBLE);// 重货 卸点
        }

        // Dial clicks go to the same listener as the row and are told apart by the button's id.
        vh.mBtnDial.setOnClickListener(itemListener);
    }

    /**
     * Caches each child view of one inflated row, so binding does not search the view tree again.
     */
    private static class SiteViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private ImageView mImgStatus;
        private ImageView mImgSelected;
        private TextView mTvSiteName;
        private TextView mImgPickup;
        private TextView mImgDelivery;
        private TextView mImgC2BIcon;
        private TextView mImgUrgeOrderIcon;
        private TextView mImgInfoContain;
        private TextView mTvPackageIcon;
        private TextView mTvPrecious;
        private TextView mImgTransferIcon;
        private TextView mTvSiteAddress;
        private ImageButton mBtnDial;
        private TextView mTvArriveTime;
        private TextView mTvIntercept;
        private final TextView tvConsumerCallHabit;
        private final TextView tvConsumerReceiveHabit;
        private final TextView tvConsumerCallTimes;
        private final ImageView ivCallStatus;
        private TextView mTvWarnNotes;
        private TextView mTvAliTel;
        private LinearLayout mNoteLayout;
        private ImageView mNoteIcon;
        private TextView mNoteText;
        private final Drawable mNoteDefaultBg;
        private final Drawable mNoteDefaultIcon;
        private final CharSequence mNoteDefaultText;
        private LinearLayout mHalfDayReachLayout;

        SiteViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.layout_root);
            mImgStatus = (ImageView) itemView.findViewById(R.id.img_status);
            mImgSelected = (ImageView) itemView.findViewById(R.id.img_site_selected);
            mTvSiteName = (TextView) itemView.findViewById(R.id.tv_site_name);
            mImgPickup = (TextView) itemView.findViewById(R.id.img_pickup_icon);
            mImgDelivery = (TextView) itemView.findViewById(R.id.img_delivery_icon);
            mImgC2BIcon = (TextView) itemView.findViewById(R.id.img_c2b_icon);
            mImgUrgeOrderIcon = (TextView) itemView.findViewById(R.id.img_urge_order_icon);
            mImgInfoContain = (TextView) itemView.findViewById(R.id.txt_info_contain);
            mTvPackageIcon = (TextView) itemView.findViewById(R.id.txt_package_icon);
            mTvPrecious = (TextView) itemView.findViewById(R.id.txt_precious_icon);
            mImgTransferIcon = (TextView) itemView.findViewById(R.id.img_transfer_icon);
            mTvSiteAddress = (TextView) itemView.findViewById(R.id.tv_site_address);
            mBtnDial = (ImageButton) itemView.findViewById(R.id.btn_site_dial);
            mTvArriveTime = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            mTvIntercept = (TextView) itemView.findViewById(R.id.txt_intercept);
            tvConsumerCallHabit = (TextView) itemView.findViewById(R.id.tv_consumer_call_habit);
            tvConsumerReceiveHabit = (TextView) itemView.findViewById(R.id.tv_consumer_receive_habit);
            tvConsumerCallTimes = (TextView) itemView.findViewById(R.id.tv_consumer_call_times);
            ivCallStatus = (ImageView) itemView.findViewById(R.id.iv_call_status);
            mTvWarnNotes = (TextView) itemView.findViewById(R.id.tv_warn_notes);
            mTvAliTel = (TextView) itemView.findViewById(R.id.tv_alitel);
            mNoteLayout = (LinearLayout) itemView.findViewById(R.id.note_layout);
            mNoteIcon = (ImageView) itemView.findViewById(R.id.note_icon);
            mNoteText = (TextView) itemView.findViewById(R.id.note_text);
            // These defaults are read right after lookup, before any bind changes them, so the
            // memo block can restore the unfinished look on recycled rows.
            mNoteDefaultBg = mNoteLayout.getBackground();
            mNoteDefaultIcon = mNoteIcon.getDrawable();
            mNoteDefaultText = mNoteText.getText();
            mHalfDayReachLayout = (LinearLayout) itemView.findViewById(R.id.half_day_reach_container);
        }
    }

    /**
     * Routes clicks by view id: the root view goes to onSiteClick and the dial button to
     * onDialClick, both with the site id from the tagged SiteInfo. Any other id, or a null
     * callback, is ignored.
     */
    private static class SiteItemListener implements View.OnClickListener {
        private TaskDetailAdapter.ItemClickListener listener;

        private SiteItemListener(TaskDetailAdapter.ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.layout_root:
                    if (listener != null) {
                        // The cast relies on onBindViewHolder having stored a SiteInfo in this
                        // view's tag.
                        SiteInfo siteInfo = (SiteInfo) v.getTag();
                        listener.onSiteClick(v, siteInfo.getSiteId());
                    }
                    break;
                case R.id.btn_site_dial:
                    if (listener != null) {
                        SiteInfo siteInfo = (SiteInfo) v.getTag();
                        listener.onDialClick(v, siteInfo.getSiteId());
                    }
                    break;
                default: {
                }
            }

        }
    }
}
