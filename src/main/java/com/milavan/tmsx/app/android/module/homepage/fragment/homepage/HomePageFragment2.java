/*
 * Native home page that shows notices, a banner, a task grid and badges, with data supplied by a
 * presenter. The presenter is created in onViewCreated and asked for data on every resume,
 * swipe-to-refresh and refresh-button tap, and it answers through the HomePageContract callbacks.
 * Each list update first switches to the data view and stops the refresh spinner, then hides its
 * own section when the list is null or empty. Notice, banner and task taps each resolve a deeplink
 * through RouterManager, start the intent only when one is returned, and record a UT click event.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseFragment;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.MaterialContentMapper;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.OperationResult;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.badge.BadgeResult;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.task.TaskResult;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.widget.banner.BGABanner;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.cpt.loading.HxLoading;
import com.milavan.wireless.hybridx.cpt.toast.HxToast;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment2 extends BaseFragment implements HomePageContract,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HomeTaskListAdapter
        .OnTaskClickListener, BGABanner.Adapter<ImageView, MaterialContentMapper>, BGABanner
        .Delegate<ImageView, MaterialContentMapper> {
    /**
     * Span count of the task grid; for example, 10 tasks are laid out as rows of 4, 4 and 2.
     */
    private static final int TASK_ITEM_COUNT_PER_ROW = 4;
    /**
     * Milliseconds each notice stays on screen before the flipper moves on to the next one.
     */
    private static final int NOTICE_FILP_INTERVAL = 5000;

    private HomePagePresenter mPresenter;
    private BGABanner mBanner;
    private RecyclerView mBannerRecyclerView;
    private HomeTaskListAdapter mTaskAdapter;
    private RelativeLayout mNoticeLayout;
    private ViewFlipper mNoticeViewFlipper;
    private Button mRefreshButton;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Log lines from this class are tagged with HomePageFragment's simple name, not this class's
     * own name.
     */
    private static final String TAG = HomePageFragment.class.getSimpleName();
    private View mNoDataView;
    private View mHaveDataView;
    private HxLoading mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mNoticeLayout = view.findViewById(R.id.home_notice);
        mNoDataView = view.findViewById(R.id.no_data);
        mHaveDataView = view.findViewById(R.id.have_data);
        // The loading view id comes from the gallery module's R class rather than the app's.
        mLoadingView = view.findViewById(com.milavan.gallery.R.id.loading);

        mNoticeViewFlipper = view.findViewById(R.id.notice_content);
        mBanner = view.findViewById(R.id.home_page_banner);
        mRefreshButton = view.findViewById(R.id.refresh_button);

        mRefreshButton.setOnClickListener(this);

        // This RecyclerView holds the task grid (R.id.task_list). Its adapter reports taps back
        // through onClickTask.
        mBannerRecyclerView = view.findViewById(R.id.task_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                TASK_ITEM_COUNT_PER_ROW);
        mBannerRecyclerView.setLayoutManager(gridLayoutManager);
        mTaskAdapter = new HomeTaskListAdapter();
        mTaskAdapter.setListener(this);
        mBannerRecyclerView.setAdapter(mTaskAdapter);

        // Built last, after every view field is bound, so presenter callbacks find the views
        // ready. onResume runs after onViewCreated and relies on this field being set.
        mPresenter = new HomePagePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, so each return to the fragment starts a new request.
        this.mPresenter.requestData();
    }

    @Override
    public void onRefresh() {
        this.mPresenter.requestData();
        // The spinner is switched on here and switched off by updateDataView or showEmptyView when
        // the presenter reports back.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.PAGE_HOME_TAB;
    }

    @Override
    public void updateNoticeList(List<OperationResult> noticeList) {
        // Runs before the empty check, so the loading view is hidden and the spinner stopped even
        // when there are no notices.
        updateDataView();

        if (noticeList == null || noticeList.isEmpty()) {
            mNoticeLayout.setVisibility(View.GONE);
            return;
        }

        mNoticeLayout.setVisibility(View.VISIBLE);
        int count = noticeList.size();
        // Old notice views are removed first, so repeated updates replace the flipper's children
        // instead of appending to them.
        mNoticeViewFlipper.removeAllViews();
        for (int i = 0; i < count; i++) {
            View child = LayoutInflater.from(getContext()).inflate(R.layout.home_page_notice, null);
            TextView noticeContent = child.findViewById(R.id.notice_content);
            // The selected state is what lets a marquee-ellipsized TextView scroll, if the layout
            // uses marquee ellipsizing.
            noticeContent.setSelected(true);
            MaterialContentMapper contentMapper = noticeList.get(i).getMaterialContentMapper();
            noticeContent.setText(contentMapper.getContent());
            // Copied into an effectively final local so the click lambda can capture the position;
            // contentMapper is captured the same way.
            int index = i;

            (child).setOnClickListener(v -> {
                // The click is recorded before navigating. hasDetail is "false" for a null or
                // empty deeplink, and navigation happens only when openUrl returns an intent.
                Map<String, String> utParams = new HashMap<>();
                utParams.put("index", String.valueOf(index));
                utParams.put("hasDetail",
                        String.valueOf(!TextUtils.isEmpty(contentMapper.getDeeplink())));

                UTStatTool.click(this.getPageName(), TmsUtConstants.Click.CLICK_NOTICE, utParams);
                Intent intent = RouterManager.getInstance().openUrl(getActivity(),
                        contentMapper.getDeeplink());
                if (intent != null) {
                    getActivity().startActivity(intent);
                }
            });

            ImageView arrow = child.findViewById(R.id.notice_arrow_icon);
            // The arrow appears only for notices with a non-empty deeplink, matching the hasDetail
            // value logged on click.
            arrow.setVisibility(TextUtils.isEmpty(noticeList.get(i).getMaterialContentMapper()
                    .getDeeplink()) ? ImageView.GONE : ImageView.VISIBLE);

            mNoticeViewFlipper.addView(child);
        }


        // With all children added, the flipper cycles through them every NOTICE_FILP_INTERVAL
        // milliseconds using these in and out animations.
        mNoticeViewFlipper.setInAnimation(getContext(), R.anim.notice_item_in);
        mNoticeViewFlipper.setOutAnimation(getContext(), R.anim.notice_item_out);
        if (noticeList.size() > 0) {
            mNoticeViewFlipper.setFlipInterval(NOTICE_FILP_INTERVAL);
            mNoticeViewFlipper.startFlipping();
        }
    }

    @Override
    public void updateBannerList(List<OperationResult> bannerList) {
        LogUtil.log(TAG, "updateBannerList bannerList = " + bannerList);
        updateDataView();
        if (bannerList == null || bannerList.isEmpty()) {
            mBanner.setVisibility(View.GONE);
            return;
        }
        mBanner.setVisibility(View.VISIBLE);
        // Auto-play is on only with two or more items; a single banner stays still.
        mBanner.setAutoPlayAble(bannerList.size() > 1);
        // With this fragment as adapter and delegate, the banner calls fillBannerItem to bind each
        // image and onBannerItemClick on taps.
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);

        int count = bannerList.size();
        List<MaterialContentMapper> materialContentMapperList = new ArrayList<>();
        // Mappers are collected in list order, so banner position i is bannerList entry i, and
        // that position is what the click handler logs as index.
        for (int i = 0; i < count; i++) {
            materialContentMapperList.add(bannerList.get(i).getMaterialContentMapper());
        }

        mBanner.setData(materialContentMapperList, null);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, MaterialContentMapper
            contentMapper, int position) {

        LogUtil.log(TAG, "fillBannerItem  contentMapper = " + contentMapper);
        // Images are center-cropped, corners are rounded by 24 pixels, and there is no crossfade.
        // default_banner is shown both while loading and on failure.
        final RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_banner)
                .error(R.drawable.default_banner)
                .dontAnimate()
                .transform(new RoundedCorners(24));

        // A null mapper, or a mapper with an empty image URL, returns without touching the
        // ImageView, so no placeholder is applied in those cases.
        if (contentMapper == null) {
            return;
        }

        if (!TextUtils.isEmpty(contentMapper.getImageUrl())) {
            Glide.with(itemView.getContext())
                    .load(contentMapper.getImageUrl())
                    .apply(options)
                    .into(itemView);
        }
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, MaterialContentMapper
            contentMapper, int position) {
        LogUtil.log(TAG, "onBannerItemClick  contentMapper = " + contentMapper);
        if (contentMapper == null) {
            return;
        }

        // Unlike notice taps, navigation happens before the UT click is recorded. A null intent
        // skips navigation, but the click is still logged.
        Intent intent = RouterManager.getInstance().openUrl(getActivity(), contentMapper
                .getDeeplink());
        if (intent != null) {
            getActivity().startActivity(intent);
        }

        Map<String, String> utParams = new HashMap<>();
        utParams.put("index", String.valueOf(position));
        utParams.put("hasDetail",
                String.valueOf(!TextUtils.isEmpty(contentMapper.getDeeplink())));
        UTStatTool.click(this.getPageName(), TmsUtConstants.Click.CLICK_HOME_PAGE_BANNER,
                utParams);
    }

    @Override
    public void updateTaskList(List<TaskResult> taskList) {
        updateDataView();

        if (taskList == null || taskList.isEmpty()) {
            // A null or empty list hides the grid but leaves the adapter's previous data in place.
            mBannerRecyclerView.setVisibility(View.GONE);
            return;
        }
        mBannerRecyclerView.setVisibility(View.VISIBLE);
        // The adapter data is replaced as a whole and the grid is redrawn with
        // notifyDataSetChanged.
        mTaskAdapter.setData(taskList);
        mTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickTask(TaskResult task) {
        // A null task gets a toast instead of navigation, and no UT event is recorded.
        if (task == null) {

            // 数据异常
            HxToast.makeToast(this.getContext(), "数据解析出错", 0).show();
        } else {
            Intent intent = RouterManager.getInstance().openUrl(getActivity(), task.getDeeplink());
            if (intent != null) {
                getActivity().startActivity(intent);
            }


            Map<String, String> utParams = new HashMap<>();
            // The UT event carries the task's function code, name and priority, with priority
            // converted to a string.
            utParams.put("funCode", task.getFunCode());
            utParams.put("funName", task.getFunName());
            utParams.put("priority", String.valueOf(task.getPriority()));
            UTStatTool.click(this.getPageName(), TmsUtConstants.Click.CLICK_HOME_FUNCTION,
                    utParams);
        }
    }

    @Override
    public void showEmptyView() {
        mNoDataView.setVisibility(View.VISIBLE);
        mHaveDataView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.clearAnimation();
    }

    /**
     * Shared by every list update callback to leave the loading state and stop the pull-to-refresh
     * spinner.
     */
    private void updateDataView() {
        mHaveDataView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.clearAnimation();
    }

    @Override
    public void showLoadingView() {
        // Shows the loading view alone and leaves the refresh spinner as it is.
        mLoadingView.setVisibility(View.VISIBLE);
        mHaveDataView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is handled. It requests data like pull-to-refresh does, but
        // without switching the spinner on.
        switch (v.getId()) {
            case R.id.refresh_button:
                this.mPresenter.requestData();
                break;
        }
    }

    @Override
    public void updateBadge(List<BadgeResult> badgeResults) {
        // Badge data goes straight to the task adapter and does not touch the loading or data
        // views.
        mTaskAdapter.updateBadgeInfo(badgeResults);
    }
}
