/*
 * Shared screen for a transport site's details. It binds the site header views and fills them from
 * a task and site in refreshUI. It also turns a completed slide gesture into an arrive or leave
 * call on the presenter. The presenter decides which action comes next through canDoAction and the
 * nextIs methods, and the activity only reads those answers to choose the slider label. Results
 * come back through the IBaseDetailView callbacks: success opens the next task screen and closes
 * this one, while a failure or a missing location resets the slider so the driver can slide again.
 * Subclasses supply the presenter and a layout holding the expected view ids.
 */
package com.milavan.tmsx.app.android.module.site.detail.common.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.impl.BaseSiteActivity;
import com.milavan.tmsx.app.android.module.site.detail.common.api.IBaseDetailPresenter;
import com.milavan.tmsx.app.android.module.site.detail.common.api.IBaseDetailView;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.tmsx.app.android.widget.SlideView;
import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * Description: 运输点详情的公共界面
 */

public abstract class BaseDetailActivity extends BaseSiteActivity implements IBaseDetailView,
    SlideView.SlideListener {
    private static final String TAG = "BaseDetailActivity";
    protected NestedScrollView mNestedScrollView;
    protected TextView mTvSiteName;
    protected TextView mTvSiteAddress;
    protected TextView mTvSiteContact;
    protected TextView mTvRequireTime;
    protected ImageView mFlagPickup;
    protected ImageView mFlagDelivery;
    protected ImageView mFlagC2BIcon;
    protected ImageView mImgUrgeOrderIcon;
    //揽收方式icon
    protected TextView mPickupFlag;
    protected ImageView mBtnDial;
    protected ImageView mBtnNav;
    protected ImageView mFlagCompleted;
    protected SlideView mSlideView;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are bound here rather than in onCreate, so they exist as soon as a subclass sets its
     * layout. That layout must contain every id looked up in initView, because the dial, nav and
     * slide views get listeners right away.
     */
    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    protected void initView() {
        mNestedScrollView = (NestedScrollView)findViewById(R.id.site_detail_scrollview);
        mTvSiteName = (TextView)findViewById(R.id.tv_site_name);
        mTvSiteAddress = (TextView)findViewById(R.id.tv_site_address);
        mTvSiteContact = (TextView)findViewById(R.id.tv_site_contact);
        mTvRequireTime = (TextView)findViewById(R.id.tv_require_time);
        mFlagPickup = (ImageView)findViewById(R.id.img_pickup_icon);
        mFlagDelivery = (ImageView)findViewById(R.id.img_delivery_icon);
        mFlagC2BIcon = (ImageView)findViewById(R.id.img_c2b_icon);
        mImgUrgeOrderIcon = (ImageView) findViewById(R.id.img_urge_order_icon);

        mPickupFlag = (TextView)findViewById(R.id.txt_pickup_icon);
        mBtnDial = (ImageView)findViewById(R.id.btn_site_dial);
        mBtnNav = (ImageView)findViewById(R.id.btn_site_nav);
        // Both buttons share one listener, which dispatches on the clicked view's id.
        mBtnDial.setOnClickListener(mBtnClickListener);
        mBtnNav.setOnClickListener(mBtnClickListener);

        mFlagCompleted = (ImageView)findViewById(R.id.iv_site_completed_flag);
        mSlideView = (SlideView)findViewById(R.id.slide_view);
        mSlideView.setSlideListener(this);

        setToolBarTitle("运输点详情");
    }

    @Override public void refreshUI(TransportTask task, SiteInfo site) {
        super.refreshUI(task, site);
        mTvSiteName.setText(site.getSiteName());
        mTvSiteAddress.setText(site.getAddress());
        mTvSiteContact.setText(String.format("联系人：%s", site.getContactName()));
        // An empty formatted time hides the row. Otherwise the row reads "<time> 前到达" with only
        // the time highlighted in blue.
        String requireTime = LoadTaskHelper.getDateTime(site.getExpectArriveTime());
        if (TextUtils.isEmpty(requireTime)) {
            mTvRequireTime.setVisibility(View.GONE);
        } else {
            mTvRequireTime.setVisibility(View.VISIBLE);
            String text = String.format("%s 前到达", requireTime);
            StringUtil.highlightWords(mTvRequireTime.getContext(), mTvRequireTime,
                                      R.color.text_color_blue, text, requireTime);
        }
        mFlagPickup.setVisibility(site.isPickUp() ? View.VISIBLE : View.GONE);
        mFlagDelivery.setVisibility(site.isDelivery() ? View.VISIBLE : View.GONE);
        mFlagC2BIcon.setVisibility(site.isFlag2Consumer() ? View.VISIBLE : View.GONE);
        mImgUrgeOrderIcon.setVisibility(site.isFlagUrgeOrder() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(site.getVehiclePickupType())) {
            mPickupFlag.setVisibility(View.VISIBLE);
        } else {
            mPickupFlag.setVisibility(View.GONE);
        }
        mPickupFlag.setText(site.getVehiclePickupType());
        // Dial is enabled only when the site has a contact phone; nav is always enabled.
        mBtnDial.setEnabled(!TextUtils.isEmpty(site.getContactPhone()));
        mBtnNav.setEnabled(true);
        mFlagCompleted.setVisibility(site.isAllTaskComplete() ? View.VISIBLE : View.GONE);
        // The slider shows only when the presenter allows an action. The checks run in the order
        // arrive, pickup, sign, leave, and the first true one sets the label. If none is true, the
        // slider stays visible and keeps its previous text.
        if (getPresenter().canDoAction()) {
            mSlideView.setVisibility(View.VISIBLE);
            if (getPresenter().nextIsArrive()) {
                // For native ZhongXiaoJian tasks, a pickup site reads 签到 unless the site's own
                // solution code is the dedicated pickup code, in which case it reads 到达. Every
                // other arrive case reads 到达.
                if (BizType.isZhongXiaoJianNative(task.getSolutionCode())) {
                    if (site.isPickUp()) {
                        if ("MILAVAN_ZHONGXIAOJIAN_PICKUP".equals(site.getSolutionCode())) {
                            mSlideView.setText("到达");
                        } else {
                            mSlideView.setText("签到");
                        }
                    } else {
                        mSlideView.setText("到达");
                    }
                } else {
                    mSlideView.setText("到达");
                }
            } else if (getPresenter().nextIsPickup()) {
                mSlideView.setText("揽收完成");
            } else if (getPresenter().nextIsSign()) {
                mSlideView.setText("签收完成");
            } else if (getPresenter().nextIsLeave()) {
                // When getNextSite finds a site for this task after the current one, the label is
                // 发车; when it returns null, the label is 作业完成.
                boolean isTaskFinish = LoadTaskHelper.getNextSite(task, site.getSiteId()) != null;
                mSlideView.setText(isTaskFinish ? "发车" : "作业完成");
            }
            mSlideView.setEnabled(true);
        } else {
            mSlideView.setVisibility(View.GONE);
        }
    }

    @Override protected abstract IBaseDetailPresenter getPresenter();

    @Override public void scrollToBottom() {
        mNestedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override public void onOutsideOfFence(SiteInfo site) {
        LogUtil.e(TAG, "onOutsideOfFence");
        UiUtil.showOutsideSiteDialog(this, site);
    }

    /**
     * On success, the next task screen is started if an intent can be built from the presenter's
     * load task, and this screen finishes either way. On failure, the slider is reset so the
     * action can be retried.
     */
    @Override public void onArriveSite(boolean success) {
        LogUtil.d(TAG, "onArriveSite, success: " + success);
        if (success) {
            Intent intent = LoadTaskHelper.getNextTaskIntent(this, getPresenter().getLoadTask());
            if (intent != null) {
                startActivity(intent);
            } else {
                LogUtil.e(TAG, "onArriveSite intent is null");
            }
            finish();
        } else {
            mSlideView.reset(true);
        }
    }

    /**
     * Mirrors onArriveSite, applied to leaving the site.
     */
    @Override public void onLeaveSite(boolean success) {
        LogUtil.d(TAG, "onLeaveSite, success: " + success);
        if (success) {
            Intent intent = LoadTaskHelper.getNextTaskIntent(this, getPresenter().getLoadTask());
            if (intent != null) {
                startActivity(intent);
            } else {
                LogUtil.e(TAG, "onLeaveSite intent is null");
            }
            finish();
        } else {
            mSlideView.reset(true);
        }
    }

    /**
     * The presenter calls this when no last known location exists, before any request is sent.
     * Resetting the slider keeps the action available for another try.
     */
    @Override public void onGetLocationFail() {
        super.onGetLocationFail();
        mSlideView.reset(true);
    }

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_site_dial:
                    getPresenter().contactSite(BaseDetailActivity.this);
                    break;
                case R.id.btn_site_nav:
                    getPresenter().navSite(BaseDetailActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only arrive and leave send a request here. When pickup or sign is next, a finished slide
     * makes no presenter call in this class.
     */
    @Override public void onSlide(boolean isSlideDone) {
        if (isSlideDone) {
            if (getPresenter().nextIsArrive()) {
                getPresenter().arriveSite(BaseDetailActivity.this);
            } else if (getPresenter().nextIsLeave()) {
                getPresenter().leaveSite(BaseDetailActivity.this);
            }
        }
    }
}
