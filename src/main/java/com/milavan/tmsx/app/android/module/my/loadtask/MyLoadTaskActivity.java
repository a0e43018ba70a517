/*
 * Shows the driver's transport tasks as the View of MyLoadTaskContract. onCreate sets up an
 * XRecyclerView with pull-to-refresh off and load-more on, attaches MyLoadTaskPresenter and starts
 * the first query. Each load-more scroll asks the presenter for more, and the presenter answers
 * through refreshUI and onLoadMoreDone. Every onResume rechecks location and storage permissions
 * and shows either the list or a permission tip. Task clicks open TaskDetailActivity, and button
 * and detail clicks go to OrderOperateManager.
 */
package com.milavan.tmsx.app.android.module.my.loadtask;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import com.milavan.android.login.activity.privacy.PermissionTipView;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadTaskAdapter;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadWaybillAdapter;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.module.manager.OrderOperateManager;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class MyLoadTaskActivity extends BaseActivity implements MyLoadTaskContract.View,
        LoadTaskAdapter.OnLoadTaskClickListener, XRecyclerView.LoadingListener, LoadWaybillAdapter.OnLoadTaskClickListener {

    private static final String TAG = "MyLoadTaskActivity";

    private XRecyclerView mRecyclerView;
    private LoadWaybillAdapter mAdapter;

    private MyLoadTaskContract.Presenter mPresenter;
    private OrderOperateManager mOrderOperateManager;

    //权限相关UI
    private PermissionTipView mPermissionTipView = null;
    private LinearLayout mLinearLayout;

    /**
     * The task list is shown only when all three permissions are granted.
     */
    private String[] permissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private boolean isAfterPermissionInited = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_loadtask_activity);
        setToolBarTitle("我的运输单");

        // The activity is the adapter's listener for task, button and detail clicks.
        mAdapter = new LoadWaybillAdapter(this, false);
        mAdapter.setListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.my_loadtask_list);
        // 权限相关UI
        mPermissionTipView = (PermissionTipView) findViewById(R.id.permission_tip_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.transport_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // 禁止下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        // 启用上拉加载
        mRecyclerView.setLoadingMoreEnabled(true);
        // 监听上拉加载事件
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.getDefaultFootView().setLoadingHint("正在加载...");
        mRecyclerView.getDefaultFootView().setLoadingDoneHint("加载完成");
        mRecyclerView.getDefaultFootView().setNoMoreHint(null);

        // The presenter is attached before queryLoadTasks so its results have a view to reach.
        mPresenter = new MyLoadTaskPresenter();
        mPresenter.attach(this);
        mPresenter.queryLoadTasks();

        mOrderOperateManager = new OrderOperateManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so permissions granted in system settings take effect when the
        // user comes back.
        checkPermissionState();
    }

    /**
     * Switches between the task list and PermissionTipView. Both the granted and denied callbacks
     * rerun this check, so the screen follows the grants after each user response.
     */
    private void checkPermissionState() {
        if (PermissionUtil.hasPermissions(permissions)) {
            mLinearLayout.setVisibility(android.view.View.VISIBLE);
            mPermissionTipView.setVisibility(android.view.View.GONE);
        } else {
            mLinearLayout.setVisibility(android.view.View.GONE);
            mPermissionTipView.setVisibility(android.view.View.VISIBLE);
            mPermissionTipView.updatePermissionList(new PermissionTipView.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    checkPermissionState();
                }

                @Override
                public void onPermissionDenied() {
                    checkPermissionState();
                }
            }, permissions);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detach before dropping the reference so the presenter no longer holds this view.
        mPresenter.detach();
        mPresenter = null;

        mRecyclerView.destroy();
        mRecyclerView = null;
    }

    @Override
    public void onLoadMoreDone(boolean hasMore) {
        LogUtil.d(TAG, "onLoadMoreDone, hasMore: " + hasMore);

        // When hasMore is true, the footer leaves its loading state ready for the next scroll;
        // when false, the list is marked complete and load-more stops.
        if (hasMore) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void refreshUI(List<TransportTask> transportTasks) {
        LogUtil.d(TAG, "refreshUI");
        // Passes the presenter's task list straight to the adapter.
        mAdapter.setData(transportTasks);
    }

    @Override
    public void onLoadTaskClick(TransportTask task) {
        // Opens TaskDetailActivity keyed by the product key, with the shipment code passed as the
        // loadTaskId.
        String productKey = task.getProductKey();
        String loadTaskId = task.getShipmentCode();
        LogUtil.d(TAG, "onLoadTaskClick, productKey: " + productKey + ", loadTaskId: " + loadTaskId);
        startActivity(IntentHelper.create(this).target(TaskDetailActivity.class)
                .productKey(productKey).loadTaskId(loadTaskId).build());
    }

    @Override
    public void onIntegrateButtonClick(TransportTask transportTask, List<CardModel> models,
            String buttonId) {
        // Whole-order and single-card button actions are delegated to OrderOperateManager along
        // with the pressed button id.
        mOrderOperateManager.handleIntegrateButton(models, buttonId);
    }

    @Override
    public void onSingleButtonClick(TransportTask transportTask, CardModel model, String buttonId) {
        mOrderOperateManager.handleSingleButton(model, buttonId);
    }

    @Override
    public void onSingleDetailClick(TransportTask transportTask, CardModel model) {
        mOrderOperateManager.handleSingleDetailClick(transportTask, model, true);
    }

    @Override
    public void onRefresh() {
        // Only logs, since pull-to-refresh is turned off in onCreate.
        LogUtil.d(TAG, "onRefresh");
    }

    @Override
    public void onLoadMore() {
        LogUtil.d(TAG, "onLoadMore");
        // Each load-more event asks the presenter for the next batch, and the presenter replies
        // through onLoadMoreDone.
        mPresenter.queryMoreLoadTasks();
    }
}
