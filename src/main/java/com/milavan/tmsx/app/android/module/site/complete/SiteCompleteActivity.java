/*
 * Shows the screen a driver sees once a site's pick-up or sign-off is done, and lets them slide to
 * leave the site. onCreate binds the views, then builds the presenter from the launch intent and
 * attaches itself to it. The presenter drives the screen through refreshUI and onLeaveSite.
 * Completing the slide asks the presenter to leave the site. A successful leave closes the screen,
 * first opening the task detail when no next site exists; a failed leave resets the slider for
 * another try. Back and the toolbar's left button both open the task detail screen.
 */
package com.milavan.tmsx.app.android.module.site.complete;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.api.IBaseSitePresenter;
import com.milavan.tmsx.app.android.module.common.impl.BaseSiteActivity;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.widget.SlideView;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class SiteCompleteActivity extends BaseSiteActivity implements SiteCompleteContract.View, SlideView.SlideListener{

    private static final String TAG = "SiteCompleteActivity";

    private SiteCompleteContract.Presenter mPresenter;

    private TextView mTvTitle;
    private TextView mTvNumberOrder;
    private TextView mTvNumberFinish;
    private TextView mTvNumberRest;

    private TextView mTvLabelFinish;
    private TextView mTvLabelRest;

    private SlideView mSlideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.site_complete_activity);

        initView(savedInstanceState);

        // The presenter reads its task and site from the launch intent; mPresenter must be set
        // before refreshUI or onLeaveSite run, since both call into it.
        mPresenter = new SiteCompletePresenter(getIntent());

        mPresenter.attach(this);
    }

    private void initView(Bundle savedInstanceState) {
        mTvTitle = (TextView) findViewById(R.id.site_complete_tv_title);
        mTvNumberOrder = (TextView) findViewById(R.id.site_complete_tv_order);
        mTvNumberFinish = (TextView) findViewById(R.id.site_complete_tv_finish);
        mTvNumberRest = (TextView) findViewById(R.id.site_complete_tv_rest);
        mTvLabelFinish = (TextView) findViewById(R.id.site_complete_tv_label_finish);
        mTvLabelRest = (TextView) findViewById(R.id.site_complete_tv_label_rest);
        mSlideView = (SlideView) findViewById(R.id.site_complete_slide);
        // Slider events come back to onSlide on this activity.
        mSlideView.setSlideListener(this);
    }

    @Override
    public void refreshUI(TransportTask loadTask, SiteInfo siteInfo) {
        super.refreshUI(loadTask, siteInfo);

        // isPickUp picks the pick-up wording or the sign-off wording for the toolbar, the heading
        // and both count labels.
        if (siteInfo.isPickUp()) {
            setToolBarTitle("揽收成功");

            mTvTitle.setText("揽收成功");
            mTvLabelFinish.setText("揽件数量");
            mTvLabelRest.setText("未揽数量");
        } else {
            setToolBarTitle("签收成功");

            mTvTitle.setText("签收成功");
            mTvLabelFinish.setText("签收包裹");
            mTvLabelRest.setText("未签包裹");
        }

        // The three counts are shown as placeholders; nothing in this class fills them with
        // numbers.
        mTvNumberOrder.setText("--");
        mTvNumberFinish.setText("--");
        mTvNumberRest.setText("--");

        // A null next site means this is the task's last stop, so the slider shows the finish text
        // instead of the depart text.
        SiteInfo nextSite = LoadTaskHelper.getNextSite(mPresenter.getLoadTask(), mPresenter.getSiteId());
        if (nextSite == null) {
            mSlideView.setText("作业完成");
        } else {
            mSlideView.setText("发车");
        }

        // Re-enabling and resetting on every refresh makes a repeated refresh start the slider
        // from the beginning.
        mSlideView.setEnabled(true);
        mSlideView.reset();
    }

    @Override
    public void onLeaveSite(boolean success) {
        LogUtil.i(TAG, "onLeaveSite, success: " + success);

        if (success) {
            SiteInfo nextSite = LoadTaskHelper.getNextSite(mPresenter.getLoadTask(), mPresenter.getSiteId());
            // A missing next site becomes an empty id, so the isEmpty check covers both a null
            // site and a site whose id is empty.
            String nextSiteId = nextSite == null ? "" : nextSite.getSiteId();
            LogUtil.d(TAG, "onLeaveSite, nextSiteId: " + nextSiteId);

            if (!TextUtils.isEmpty(nextSiteId)) {
                LogUtil.d(TAG, "onLeaveSite, goto next site page");
                // Another site follows, so this screen just closes and returns to whatever opened
                // it.
                finish();
            } else {
                LogUtil.w(TAG, "onLeaveSite, no more site, goto detail page");
                startActivity(IntentHelper.create(this)
                        .target(TaskDetailActivity.class)
                        .productKey(mPresenter.getProductKey())
                        .loadTaskId(mPresenter.getLoadTaskId())
                        .build());
                finish();
            }
        } else {
            // On failure the slider is reset so the driver can slide again to retry.
            mSlideView.reset(true);
        }

        LogUtil.i(TAG, "onLeaveSite   --->");
    }

    @Override
    public void onGetLocationFail() {
        super.onGetLocationFail();

        // The presenter reports a missing location this way; the slider is reset so the slide can
        // be retried.
        mSlideView.reset(true);
    }

    @Override
    protected IBaseSitePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the toolbar handler, so it opens the task detail screen instead of the
        // default back behaviour.
        onToolBarLeftClick();
    }

    @Override
    protected boolean onToolBarLeftClick() {
        startActivity(IntentHelper.create(this)
                .target(TaskDetailActivity.class)
                .productKey(mPresenter.getProductKey())
                .loadTaskId(mPresenter.getLoadTaskId())
                .build());

        return true;
    }

    @Override
    public void onSlide(boolean isMax) {
        // Only a slide that reaches the end sends the leave request; partial slides do nothing.
        if (isMax) {
            mPresenter.leaveSite(this);
        }
    }
}
