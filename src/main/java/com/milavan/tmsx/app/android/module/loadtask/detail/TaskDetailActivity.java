/*
 * Shows one transport task on a map page with its stop list, and turns the task's state into a
 * bottom pair of buttons whose current meaning is held in mBtnDoTaskType. The presenter is built
 * in initView from this activity's intent and owns the task and its site list; refreshUI,
 * showBusinessConfigViews and the dialog methods are the view side of TaskDetailContract. Clicks
 * on the buttons, list items, toolbar and popup menu are logged as click statistics and then
 * forwarded to the presenter. Results of scan and attendance screens return through
 * onActivityResult, keyed by the REQUEST_CODE constants. A push listener, registered in onCreate
 * and removed in onDestroy, copies calling data into matching sites of the presenter's list and
 * redraws the adapter.
 */
package com.milavan.tmsx.app.android.module.loadtask.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.accs.ACCSPushManager;
import com.milavan.android.zpb.accs.MsgListener;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.data.attend.AttendData;
import com.milavan.tmsx.app.android.link.dto.InterceptSummaryInfo;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapPresenter;
import com.milavan.tmsx.app.android.module.common.impl.BaseMapActivity;
import com.milavan.tmsx.app.android.module.common.impl.BaseTaskAdapter;
import com.milavan.tmsx.app.android.module.common.impl.CarNaviControlInfo;
import com.milavan.tmsx.app.android.module.loadtask.attend.CarAttendActivity;
import com.milavan.tmsx.app.android.module.loadtask.config.BusinessConfig;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.ut.TmsUtUtil;
import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.app.android.utils.ResourceUtil;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.tmsx.app.android.widget.popupmenu.PopupMenuItem;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.CallTimes;
import com.milavan.tmsx.v2x.mobile.json.extra.OperateGuideParam;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.location.HxLocationSdk;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.ecology.cpt.dialog.HxConfirmDialog;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.ut.device.UTDevice;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Map page for a single task; it acts as the presenter's view and also receives click callbacks
 * from the task detail adapter for sites, dialing and the intercept summary.
 */
public class TaskDetailActivity extends BaseMapActivity implements TaskDetailContract.View, TaskDetailAdapter.ItemClickListener, TaskDetailAdapter.SummaryClickListener {

    private static final String TAG =  "TaskDetailActivity";

    /**
     * The order of these six values matters: onClick compares with <=, so 0 to 2 (start, continue,
     * sign in) all take the task path, and 3 to 5 take the attendance path. A new type must be
     * placed in the right range.
     */
    private static final int BTN_DO_TASK_TYPE_START = 0;
    private static final int BTN_DO_TASK_TYPE_CONTINUE = 1;
    private static final int BTN_DO_TASK_TYPE_SIGN_IN = 2;
    private static final int BTN_DO_TASK_TYPE_ATTEND = 3;
    private static final int BTN_DO_TASK_TYPE_ATTEND_FINISH = 4;
    private static final int BTN_DO_TASK_TYPE_OFF_WORK = 5;

    private TaskDetailContract.Presenter mPresenter;

    private TaskDetailAdapter mAdapter;

    private ViewGroup mBtnLayout;
    private Button mBtnLeft;
    private Button mBtnRight;

    /**
     * Set only in showBusinessConfigViews and read only in onClick, so what each bottom button
     * does always matches the labels set by the latest config callback.
     */
    private int mBtnDoTaskType = BTN_DO_TASK_TYPE_START;

    private int mAttendStatus;

    /**
     * Records the site whose contact was last requested through onDialClick.
     */
    private String mSelectedSiteId;

    /**
     * Built once by getPageParams and then cached, so later changes to the task do not reach this
     * map.
     */
    private Map<String, String> mPageParams;

    // 地图加载后是否首次刷新
    private AtomicBoolean mFirstRefresh = new AtomicBoolean();

    /**
     * onActivityResult routes results by these codes. REQUEST_CODE_CAR_ATTEND_AND_CONFIRM is the
     * second step of the car attendance flow, started from this activity after a car scan returns.
     */
    public static final int REQUEST_CODE_ATTEND = 1000;
    public static final int REQUEST_CODE_CAR_ATTEND = 1001;
    public static final int REQUEST_CODE_OFF_WORK = 1002;
    public static final int REQUEST_CODE_CAR_ATTEND_AND_CONFIRM = 1004;

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.page_transDetail;
    }

    /**
     * Returns null until the presenter has a task. After that, the first call fills the map with
     * org, solution, shipment and product from the task, and every later call returns the same
     * map.
     */
    @Override
    public Map<String, String> getPageParams() {
        if (mPageParams == null && mPresenter != null && mPresenter.getLoadTask() != null) {
            TransportTask task = mPresenter.getLoadTask();
            mPageParams = new HashMap<>();
            mPageParams.put(TmsUtConstants.Key.orgId, task.getOrgId());
            mPageParams.put(TmsUtConstants.Key.solutionCode, task.getSolutionCode());
            mPageParams.put(TmsUtConstants.Key.shipmentCode, task.getShipmentCode());
            mPageParams.put(TmsUtConstants.Key.productKey, task.getProductKey());
        }
        return mPageParams;
    }

    /**
     * Deep-link query values pageFrom, industry and orgId are copied into intent extras. initView
     * then reads orgId and pageFrom as extras for the nav permission check, and the presenter is
     * built from this same intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            String pageFrom = uri.getQueryParameter("pageFrom");
            String industry = uri.getQueryParameter("industry");
            String orgId = uri.getQueryParameter("orgId");
            getIntent().putExtra("pageFrom",pageFrom);
            getIntent().putExtra("industry",industry);
            getIntent().putExtra("orgId",orgId);
        }
        setContentView(R.layout.loadtask_activity_detail);
        setToolBarTitle(R.string.load_task_detail);
        // 注册推送消息监听
        ACCSPushManager.getInstance().registerListener(mMsgListener);
    }

    /**
     * Re-runs the location check each time the page comes back, for example after the user returns
     * from system settings. The old dialog is dismissed first so that two prompts never stack.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mCheckLocationDialog) {
            mCheckLocationDialog.dismiss();
            mCheckLocationDialog = null;
        }
        mCheckLocationDialog = checkLocationDialog(
                this);
    }

    /**
     * Wires both bottom buttons to this activity's onClick and installs the adapter before the
     * presenter is attached, so data the presenter delivers has a list to fill.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mBtnLayout = findViewById(R.id.loadtask_buttons_layout);
        mBtnLeft = findViewById(R.id.btn_adjust_sequence);
        mBtnLeft.setOnClickListener(this);
        mBtnRight = findViewById(R.id.btn_start_load_task);
        mBtnRight.setOnClickListener(this);
        mAdapter = new TaskDetailAdapter();
        mAdapter.setSummaryClickListener(this);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new TaskDetailPresenter(getIntent());
        mPresenter.attach(this);

        //更新菜单按钮
        mCarManagerView.checkNavPermission(getIntent().getStringExtra("orgId"), getIntent().getStringExtra("pageFrom"));
    }

    /**
     * The first call sets up the car state, the operation guide and the route button. Every call
     * then passes the task to the base map, picks the toolbar right element by solution type, and
     * asks for the business config.
     */
    @Override
    public void refreshUI(TransportTask task, List<SiteInfo> sortSiteList) {
        if (mFirstRefresh.compareAndSet(false, true)) {
            // 初始化车辆状态数据
            CarNaviControlInfo.getInstance().refresh(task.getPlateNum(), new CarNaviControlInfo.OnRefreshCallback() {
                @Override
                public void onRefresh() {
                    mCarManagerView.refreshView();
                }
            });

            // Guide page rule, kept per fromKey in shared preferences: a missing key opens the
            // page and stores 1. After that the page opens again only while the stored count is
            // below forceRemindCount. Example with forceRemindCount 3: visits 1, 2 and 3 open it
            // (stored 1, 2, 3), and visit 4 finds 3 < 3 false and skips it.
            OperateGuideParam param = task.getOperateGuideParam();
            if (param != null && param.isNeedShowOperateGuide()) {
                final int forceRemindCount = param.getForceRemindCount();
                final String finalH5Url = param.getRedirectionH5Url();
                final String fromKey = param.getFromKey();
                // This click listener lets the guide be reopened by hand at any time, whatever the
                // stored count.
                mCarManagerView.setGuideOperate(true, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent data = RouterManager.getInstance().openUrl(TaskDetailActivity.this, finalH5Url, (String) null);
                        if (data != null) {
                            startActivity(data);
                        }
                    }
                });

                if (!SPUtils.instance().containsKey("showGuideOperate_" + fromKey)) {
                    Intent data = RouterManager.getInstance().openUrl(this, finalH5Url, (String) null);
                    if (data != null) {
                        startActivity(data);
                    }
                    SPUtils.instance().putInt("showGuideOperate_" + fromKey, 1);
                } else {
                    int count = SPUtils.instance().getInt("showGuideOperate_" + fromKey, 0);
                    if (count < forceRemindCount) {
                        Intent data = RouterManager.getInstance().openUrl(this, finalH5Url, (String) null);
                        if (data != null) {
                            startActivity(data);
                        }

                        SPUtils.instance().putInt("showGuideOperate_" + fromKey, count + 1);
                    }
                }

            }

            // 设置路线规划按钮点击事件
            mCarManagerView.setOnRouteDrawingClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteDrawing(sortSiteList);
                }
            });
        }

        super.refreshUI(task, sortSiteList);

        String solutionCode = task.getSolutionCode();

        // This choice also decides onToolBarRightClick: the scan icon leads to the scan page, and
        // any other solution type gets the exception popup menu.
        if (BizType.isZhongXiaoJianAll(solutionCode)) {
            setToolBarRightText("更多操作");
        } else if (BizType.isLingShouTongChengPei(solutionCode)) {
            setToolBarRightIcon(R.drawable.toolbar_scan);
        } else {
            setToolBarRightText(null);
        }

        // Called on every refresh, not only the first, so the bottom buttons are set again
        // whenever the task is refreshed.
        mPresenter.getBusinessConfig();
    }

    /**
     * Removes the route already drawn before asking the presenter to search a new one, so the old
     * path is not left on the map under the new one.
     */
    private void updateRouteDrawing(List<SiteInfo> sortSiteList) {
        if (mRoute != null) {
            mRoute.remove();
        }

        mPresenter.searchRoute(sortSiteList);
    }

    /**
     * Short-haul tasks map attendance state to buttons. Idle shows only the right button and uses
     * type ATTEND. On work shows off-work on the left and trip attendance on the right, with type
     * ATTEND_FINISH. Any other state hides the bar and uses OFF_WORK. All other tasks get a start,
     * continue or sign-in right button, and a left button only when the config needs driver
     * direction.
     */
    @Override
    public void showBusinessConfigViews(BusinessConfig businessConfig, TransportTask task) {
        final String solutionCode = task.getSolutionCode();
        if (BizType.isZhongXiaoJianDuanbo(solutionCode)) {
            mAttendStatus = task.getAttendStatus();
            if (task.isAttendIdle()) {
                mBtnLayout.setVisibility(View.VISIBLE);
                mBtnLeft.setVisibility(View.GONE);
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnRight.setText("上班签到");
                mBtnRight.setEnabled(true);

                mBtnDoTaskType = BTN_DO_TASK_TYPE_ATTEND;
            } else if (task.isAttendOnWork()) {
                mBtnLayout.setVisibility(View.VISIBLE);
                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnLeft.setText("下班签到");
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnRight.setText("车次考勤");
                mBtnLeft.setEnabled(true);
                mBtnRight.setEnabled(true);

                mBtnDoTaskType = BTN_DO_TASK_TYPE_ATTEND_FINISH;
            } else {
                mBtnLayout.setVisibility(View.GONE);

                mBtnDoTaskType = BTN_DO_TASK_TYPE_OFF_WORK;
            }
        } else {
            // Left button visibility comes from the config here. The bar itself is shown or hidden
            // below according to completion.
            mBtnLeft.setVisibility(businessConfig.isNeedDriverDirection() ? View.VISIBLE : View.GONE);
            mBtnLeft.setEnabled(true);

            // A started task always shows continue. Otherwise the whole small-parcel family signs
            // in first and every other solution starts directly.
            if (task.isTaskStart()) {
                mBtnRight.setText("继续执行");
                mBtnDoTaskType = BTN_DO_TASK_TYPE_CONTINUE;
            } else {
                if (BizType.isZhongXiaoJianAll(solutionCode)) {
                    mBtnRight.setText("签到");
                    mBtnDoTaskType = BTN_DO_TASK_TYPE_SIGN_IN;
                } else {
                    mBtnRight.setText("开始执行");
                    mBtnDoTaskType = BTN_DO_TASK_TYPE_START;
                }
            }
            mBtnRight.setEnabled(true);

            // The visibility is saved first so the space is resized only when the bar actually
            // flips between shown and hidden, not on every config callback.
            int oldVisibility = mBtnLayout.getVisibility();
            // 运单已完成时屏蔽所有操作按钮
            if (task.isTaskComplete() || LoadTaskHelper.isAllSiteCompleted(mPresenter.getSiteList())) {
                mBtnLayout.setVisibility(View.GONE);
                mCarManagerView.setVisibility(View.GONE);
            } else {
                mBtnLayout.setVisibility(View.VISIBLE);
                mCarManagerView.setVisibility(View.VISIBLE);
            }
            if (oldVisibility != mBtnLayout.getVisibility()) {
                resetSpaceSize();
            }
        }

        // Called in both branches, so the list redraws with whatever the task state now is.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For the one solution type with the scan icon, this opens the scan page with the task's
     * shipment, org, start state, solution and product, and returns before any menu is shown.
     * Every other case shows a one-item menu, and its position 0 is handled in onPopupMenuClick.
     */
    @Override
    protected void onToolBarRightClick() {
        if (mAdapter != null && mAdapter.getLoadTask() != null) {
            TransportTask leadEntity = mAdapter.getLoadTask();
            final String solutionCode = leadEntity.getSolutionCode();
            if (BizType.isLingShouTongChengPei(solutionCode)) {

                AppUtil.isDebugMode();

                JsonUtil json = new JsonUtil();
                json.addParamString("shipmentCode", leadEntity.getShipmentCode());
                json.addParamString("orgId", leadEntity.getOrgId());
                json.addParamBoolean("isTaskStarted", leadEntity.isTaskStart());
                json.addParamString("solutionCode", leadEntity.getSolutionCode());
                json.addParamString("productKey", leadEntity.getProductKey());

                HxRouterSdk.getInstance().openWeex("tmscy://weex/main/lst/scanLocalShop", json.buildParamJSONObject());

                Map<String, String> params = new HashMap<>();
                params.put("operation", "扫一扫");
                UTStatTool.click(getPageName(), TmsUtConstants.Click.CLICK_MORE_OPERATION, params);

                return;
            }
        }

        List<PopupMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new PopupMenuItem(R.drawable.toolbar_exception, "上报异常"));
        showPopupMenu(menuItemList);
    }

    /**
     * Position 0 is the only item added in onToolBarRightClick, the exception report.
     */
    @Override
    protected void onPopupMenuClick(int position, PopupMenuItem item) {
        super.onPopupMenuClick(position, item);
        if (position == 0) {
            clickExceptionReport();
        }
    }

    /**
     * Logs the menu choice as a click before the presenter opens the exception report.
     */
    private void clickExceptionReport() {
        LogUtil.d(TAG, "clickExceptionReport");

        Map<String, String> params = new HashMap<>();
        params.put("operation", "异常上报");
        UTStatTool.click(getPageName(), TmsUtConstants.Click.CLICK_MORE_OPERATION, params);

        mPresenter.showExceptionReport(this);
    }

    @Override
    public void onInterceptClick(View view) {
        LogUtil.d(TAG, "onInterceptClick");
        mPresenter.showInterceptPage(this);
    }

    /**
     * Click parameters start from a copy of the page params. Site type, name, solution, shipment
     * and product are added only when the task contains a site with this id; otherwise just the
     * site id is added.
     */
    @Override
    public void onSiteClick(View v, String siteId) {
        Map<String, String> params = TmsUtUtil.cloneParamsNotNull(getPageParams());
        params.put(TmsUtConstants.Key.siteId, siteId);
        TransportTask task = mPresenter.getLoadTask();
        if (task != null) {
            SiteInfo site = task.getSiteInfoBySiteId(siteId);
            if (site != null) {
                params.put(TmsUtConstants.Key.siteType, site.getSiteType() + "");
                params.put(TmsUtConstants.Key.siteName, site.getSiteName());
                params.put(TmsUtConstants.Key.solutionCode, site.getSolutionCode());
                params.put(TmsUtConstants.Key.shipmentCode, site.getShipmentCode());
                params.put(TmsUtConstants.Key.productKey, site.getProductKey());
            }
        }

        UTStatTool.click(getPageName(), TmsUtConstants.Click.click_stopPointItem, params);

        mPresenter.showSiteDetail(this, siteId);
    }

    /**
     * Records the click and remembers the site before the presenter starts the contact flow for
     * it.
     */
    @Override
    public void onDialClick(View view, String siteId) {
        Map<String, String> params = TmsUtUtil.cloneParamsNotNull(getPageParams());
        params.put(TmsUtConstants.Key.siteId, siteId);
        TransportTask task = mPresenter.getLoadTask();
        if (task != null) {
            SiteInfo site = task.getSiteInfoBySiteId(siteId);
            if (site != null) {
                params.put(TmsUtConstants.Key.siteType, site.getSiteType() + "");
                params.put(TmsUtConstants.Key.siteName, site.getSiteName());
            }
        }

        UTStatTool.click(getPageName(), TmsUtConstants.Click.click_item_dial, params);

        mSelectedSiteId = siteId;
        mPresenter.contactSite(this, siteId);
    }

    /**
     * The base class sees every click first. Left with types 0 to 2 adjusts the sequence, and with
     * 3 to 5 runs attendance step 2 (off work). Right with 0 to 2 starts or continues the task;
     * ATTEND runs step 0 and ATTEND_FINISH runs step 1. OFF_WORK does nothing on the right, since
     * its bar is hidden.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBtnLeft) {
            if (mBtnDoTaskType <= BTN_DO_TASK_TYPE_SIGN_IN) {
                // 走货任务（新增/继续）
                TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_adjustOrder, getPageParams());

                mPresenter.adjustSequence(this);
            } else if (mBtnDoTaskType <= BTN_DO_TASK_TYPE_OFF_WORK) {
                // 中小件任务（上班、下班）
                mPresenter.attendProcess(this, 2);
            }
            // The label is read at click time, so the statistic records the text
            // showBusinessConfigViews set last.
            Map<String, String> params = new HashMap<>();
            params.put("text", mBtnLeft.getText().toString());
            params.putAll(TmsUtUtil.cloneParamsNotNull(getPageParams()));
            UTStatTool.click(getPageName(), TmsUtConstants.Click.CLICK_BOTTOM_LEFT_BTN, params);

        } else if (v == mBtnRight) {
            if (mBtnDoTaskType <= BTN_DO_TASK_TYPE_SIGN_IN) {
                // 走货任务（新增/继续）
                mPresenter.startLoadTask(this);
            } else if (mBtnDoTaskType <= BTN_DO_TASK_TYPE_OFF_WORK) {
                if (mBtnDoTaskType == BTN_DO_TASK_TYPE_ATTEND) {
                    // 中小件上班签到
                    mPresenter.attendProcess(this, 0);
                } else if (mBtnDoTaskType == BTN_DO_TASK_TYPE_ATTEND_FINISH) {
                    // 中小件车次考勤
                    mPresenter.attendProcess(this, 1);
                }
            }

            Map<String, String> params = new HashMap<>();
            params.put("text", mBtnRight.getText().toString());
            params.putAll(TmsUtUtil.cloneParamsNotNull(getPageParams()));
            UTStatTool.click(getPageName(), TmsUtConstants.Click.CLICK_BOTTOM_RIGHT_BTN, params);

        }
    }

    @Override
    protected IBaseMapPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected BaseTaskAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Height kept clear above the drawer: the summary layout height plus 65 dp, plus the button
     * layout height whenever that layout is not visible.
     */
    @Override
    protected int getSpaceHeight() {
        int height =  (int) (ResourceUtil.getPixValue(this, R.dimen.loadtask_summary_layout_height)
                + DisplayUtil.dip2px(this, 65));
        // The view is looked up by id rather than through mBtnLayout, so this works even if
        // mBtnLayout is not yet assigned.
        if (findViewById(R.id.loadtask_buttons_layout).getVisibility() != View.VISIBLE) {
            height += (int) ResourceUtil.getPixValue(this, R.dimen.loadtask_buttons_layout_height);
        }
        return height;
    }

    /**
     * Only a successful start moves on to the next page; on failure the user stays here.
     */
    @Override
    public void onStartLoadTask(boolean success) {
        LogUtil.d(TAG, "onStartLoadTask success: " + success);
        if (success) {
            mPresenter.showNextPage(this);
        }
    }

    /**
     * Stores the new intercept summary in the adapter and redraws the whole list.
     */
    @Override
    public void refreshInterceptView(InterceptSummaryInfo summaryInfo) {
        mAdapter.setInterceptSummaryInfo(summaryInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Non-cancelable dialog offering a QR scan to sign in. Confirm builds a scan page route from
     * the task's org, product, solution, the presenter's load task id as shipment code, and the
     * plate number and device id, both URL-encoded as UTF-8.
     */
    @Override
    public void showSignFailDialog() {
        LogUtil.d(TAG, "showSignFailDialog");
        ConfirmDialog dialog  = new ConfirmDialog(this);
        dialog.setTheme(2);
        dialog.setTitle("签到异常");
        dialog.setMessage("请扫描调度员的二维码签到");
        dialog.setCancelButtonText("知道了");
        dialog.setConfirmButtonText("扫码签到");
        dialog.setSingleButton(false);
        dialog.setListener(new ConfirmDialog.OnButtonClickListener() {

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                String h5Url = null;
                // Only the plate number and device id are encoded; the other values go into the
                // query as they are.
                try {
                    h5Url = String.format("%s?tab=%s&orgId=%s&productKey=%s&solutionCode=%s&shipmentCode=%s&plateNumber=%s&deviceId=%s", "qrscan/QrScan.js", "tabSign", mPresenter.getLoadTask().getOrgId(), mPresenter.getLoadTask().getProductKey(),
                            mPresenter.getLoadTask().getSolutionCode(), mPresenter.getLoadTaskId(),
                            URLEncoder.encode(mPresenter.getLoadTask().getPlateNum(), "utf-8"),
                            URLEncoder.encode(UTDevice.getUtdid(TmsxApplication.getInstance()), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(TAG, "showSignFailDialog encode fail", e);
                    e.printStackTrace();
                }

                LogUtil.d(TAG, "showSignFailDialog, url: " + h5Url);

                Intent intent = RouterManager.getInstance().openUrl(TaskDetailActivity.this, h5Url, "milavan-tmsx/tmsx-app-weex");
                // With no route found, the method logs and returns, and the dialog is already
                // dismissed.
                if (intent == null) {
                    LogUtil.e(TAG, "未找到路由表信息");
                    return;
                }
                startActivity(intent);
            }
        });
        // Both flags are set so the only ways out are the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Drawer start offset, read from a dimension resource through the application context.
     */
    @Override
    protected int customInitDrawerLayoutY() {
        return ContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.map_drawer_gap_height);
    }

    /**
     * Only RESULT_OK results are handled. Codes 1000 and 1002 pass the scanned text to clock in
     * and clock out. Code 1001 opens the car attendance screen with the scan, and its result
     * returns as code 1004, whose parcelable AttendData goes to driveOut unless it is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ATTEND) {
                String content = data.getStringExtra("result");
                mPresenter.clockIn(content);
            } else if (requestCode == REQUEST_CODE_CAR_ATTEND) {
                // 扫码获取车辆信息后，来选择考勤类型
                String content = data.getStringExtra("result");
                Intent intent = new Intent(TaskDetailActivity.this, CarAttendActivity.class);
                intent.putExtra("content", content);
                startActivityForResult(intent, REQUEST_CODE_CAR_ATTEND_AND_CONFIRM);
            } else if (requestCode == REQUEST_CODE_OFF_WORK) {
                String content = data.getStringExtra("result");
                mPresenter.clockOut(content);
            } else if (requestCode == REQUEST_CODE_CAR_ATTEND_AND_CONFIRM) {
                AttendData result = data.getParcelableExtra("result");
                if (null == result) {
                    return;
                }
                mPresenter.driveOut(result);
            }
        }
    }

    /**
     * Returns null for a null activity, for a missing location config, or when both the location
     * service and the permission are enabled. The service is checked first, so the permission
     * prompt appears only when the service is already on. The dialog it returns is what onResume
     * later dismisses.
     */
    public Dialog checkLocationDialog(Activity activity) {
        if (null == activity) {
            return null;
        }
        LocationConfig locationConfig = HxLocationSdk.getInstance().getLocationConfig();
        Dialog dialog = null;
        //1.1 检查定位服务状态，在未开启的情况下弹框提示
        if (null == locationConfig) {
            return null;
        }
        if (!locationConfig.isLocationServiceEnabled) {
            //提醒弹窗
            try {
                HxConfirmDialog hxConfirmDialog = new HxConfirmDialog(
                        activity);
                hxConfirmDialog.setBuilder(new HxConfirmDialog.Builder()
                        .title("提示")
                        .desc("系统位置服务未开启，将影响正常作业")
                        .needBtnLeft(false)
                        .btnRight("设置", new HxConfirmDialog.OnBtnClickListener() {
                            @Override
                            public boolean onClick(HxConfirmDialog dialog) {
                                HxLocationSdk.getInstance().openSettingGps();
                                return false;
                            }
                        }));
                // Not cancelable, and only a settings button is offered, so the prompt stays until
                // this activity dismisses it on the next onResume.
                hxConfirmDialog.setCancelable(false);
                hxConfirmDialog.show();
                dialog = hxConfirmDialog;
            } catch (Exception e) {
                e.printStackTrace();
                //降级处理，打开操作系统设置界面
                HxLocationSdk.getInstance().openSettingGps();
            }
        } else {
            //1.2 检查定位服务权限，在未开启的情况下弹框提示
            if (!locationConfig.isLocationPermissionEnabled) {
                try {
                    HxConfirmDialog hxConfirmDialog = new HxConfirmDialog(
                            activity);
                    hxConfirmDialog.setBuilder(new HxConfirmDialog.Builder()
                            .title("提示")
                            .desc("系统位置权限未开启，将影响正常作业")
                            .needBtnLeft(false)
                            .btnRight("设置", new HxConfirmDialog.OnBtnClickListener() {
                                @Override
                                public boolean onClick(HxConfirmDialog dialog) {
                                    HxLocationSdk.getInstance().openSettingAppPermission();
                                    return false;
                                }
                            }));
                    hxConfirmDialog.setCancelable(false);
                    hxConfirmDialog.show();
                    dialog = hxConfirmDialog;
                } catch (Exception e) {
                    e.printStackTrace();
                    //降级处理，打开操作系统设置界面
                    HxLocationSdk.getInstance().openSettingAppPermission();
                }
            }
        }
        return dialog;
    }

    /**
     * Cancel dismisses and returns true. Confirm opens the contract detail page for contractNo; if
     * no route is found, it shows a toast and returns false without dismissing, so the dialog
     * stays open.
     */
    @Override
    public void showSignContractDialog(String contractNo) {
        HxConfirmDialog dialog = new HxConfirmDialog(TaskDetailActivity.this);
        HxConfirmDialog.Builder builder = new HxConfirmDialog.Builder();
        builder.title(getString(R.string.sign_contract_dialog_title))
                .desc(getString(R.string.sign_contract_dialog_content_settlement_direct))
                .descMaxLines(5)
                .btnLeft(getString(R.string.sign_contract_dialog_cancel), confirmDialog -> {
                    confirmDialog.dismiss();
                    return true;
                }).btnRight(getString(R.string.sign_contract_dialog_confirm), confirmDialog -> {
                    // The query comes out as "?&contractNo=" followed by the number, for example
                    // "...index.js?&contractNo=C1".
                    String url = "user/userinfo/contract/detail/index.js"
                            + String.format("?&contractNo=%1$s", contractNo);
                    Intent intent =
                            RouterManager.getInstance().openUrl(confirmDialog.getContext(), url,
                                    "milavan-tmsx/tmsx-app-weex");
                    if (null == intent) {
                        Toast.makeText(this, "未找到合同详情页面", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // This extra is set before the page starts, so the contract page opens with
                    // slide-back turned off.
                    intent.putExtra("key_slide_back", false);
                    startActivity(intent);
                    confirmDialog.dismiss();
                    return true;
                });
        dialog.setBuilder(builder);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Target for parsing STOP_POINT_HAS_CHANGED push messages: the JSON keys bind by name to these
     * fields, and the listener copies the calling fields onto the matching SiteInfo.
     */
    static class SmartCallResult implements Serializable{

        private String category;
        private String shipmentCode;
        private String stopPointId;
        private String consumerCallHabit;
        private String consumerReceiveHabit;
        private String consumerCallStatus;
        private CallTimes consumerCallTimes;
        private String callAndConnectedTag;
        private String prohibitCallReason;
        private String officialPhoneNumber;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getShipmentCode() {
            return shipmentCode;
        }

        public void setShipmentCode(String shipmentCode) {
            this.shipmentCode = shipmentCode;
        }

        public String getStopPointId() {
            return stopPointId;
        }

        public void setStopPointId(String stopPointId) {
            this.stopPointId = stopPointId;
        }

        public String getConsumerCallHabit() {
            return consumerCallHabit;
        }

        public void setConsumerCallHabit(String consumerCallHabit) {
            this.consumerCallHabit = consumerCallHabit;
        }

        public String getConsumerReceiveHabit() {
            return consumerReceiveHabit;
        }

        public void setConsumerReceiveHabit(String consumerReceiveHabit) {
            this.consumerReceiveHabit = consumerReceiveHabit;
        }

        public String getConsumerCallStatus() {
            return consumerCallStatus;
        }

        public void setConsumerCallStatus(String consumerCallStatus) {
            this.consumerCallStatus = consumerCallStatus;
        }

        public CallTimes getConsumerCallTimes() {
            return consumerCallTimes;
        }

        public void setConsumerCallTimes(CallTimes consumerCallTimes) {
            this.consumerCallTimes = consumerCallTimes;
        }

        public String getCallAndConnectedTag() {
            return callAndConnectedTag;
        }

        public void setCallAndConnectedTag(String callAndConnectedTag) {
            this.callAndConnectedTag = callAndConnectedTag;
        }

        public String getProhibitCallReason() {
            return prohibitCallReason;
        }

        public void setProhibitCallReason(String prohibitCallReason) {
            this.prohibitCallReason = prohibitCallReason;
        }

        public String getOfficialPhoneNumber() {
            return officialPhoneNumber;
        }

        public void setOfficialPhoneNumber(String officialPhoneNumber) {
            this.officialPhoneNumber = officialPhoneNumber;
        }
    }


    /**
     * Target for parsing ELECTRIC_BLOCKING push messages; only the prohibit reason and official
     * phone number are copied to the matching site.
     */
    static class BlockCallResult implements Serializable {

        private String category;
        private String shipmentCode;
        private String stopPointId;
        private String prohibitCallReason;
        private String officialPhoneNumber;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getShipmentCode() {
            return shipmentCode;
        }

        public void setShipmentCode(String shipmentCode) {
            this.shipmentCode = shipmentCode;
        }

        public String getStopPointId() {
            return stopPointId;
        }

        public void setStopPointId(String stopPointId) {
            this.stopPointId = stopPointId;
        }

        public String getProhibitCallReason() {
            return prohibitCallReason;
        }

        public void setProhibitCallReason(String prohibitCallReason) {
            this.prohibitCallReason = prohibitCallReason;
        }

        public String getOfficialPhoneNumber() {
            return officialPhoneNumber;
        }

        public void setOfficialPhoneNumber(String officialPhoneNumber) {
            this.officialPhoneNumber = officialPhoneNumber;
        }
    }


    /**
     * Handles two push categories, and only for messages whose shipmentCode equals the presenter's
     * load task id. Matching sites in the presenter's list are changed in place, then that list
     * goes to the adapter. Each message is reported when received and reported again only if a
     * site matched. Malformed JSON is caught and ignored.
     */
    private MsgListener mMsgListener = new MsgListener() {
        @Override
        public void onMessage(String msg) {
            LogUtil.i(TAG, "onMessage =" +msg);
            if (!TextUtils.isEmpty(msg)) {
                try {
                    // The message is parsed twice: once here to read the category, then again into
                    // the class that matches it.
                    String category = JSON.parseObject(msg).getString("category");
                    if (TextUtils.equals(category, "STOP_POINT_HAS_CHANGED")) {
                        SlsStatTool.report("", TmsUtConstants.Sls.SLS_STOP_POINT_HAS_CHANGED,
                                true, "", msg, null);
                        SmartCallResult result = JSONObject.parseObject(msg, SmartCallResult.class);
                        String sysShipmentCode = result.getShipmentCode();
                        String stopPointKId = result.getStopPointId();

                        if (TextUtils.equals(sysShipmentCode, mPresenter.getLoadTaskId())) {
                            LogUtil.i(TAG, "LoadTaskId() = 找到了");
                            // 找到站点 更改站点选项

                            List<SiteInfo> list = mPresenter.getSiteList();

                            // An empty or missing site list ends the handler with no update and no
                            // second report.
                            if (list == null || list.size() == 0) {
                                LogUtil.i(TAG, "list null");
                                return;
                            }

                            int findSiteId = -1;
                            // The loop does not stop at the first match, so every site with this
                            // id is updated, and findSiteId ends as the index of the last match.
                            for (int i = 0, len = list.size(); i < len; i++) {
                                SiteInfo siteInfo = list.get(i);
                                if (TextUtils.equals(stopPointKId, siteInfo.getSiteId())) {
                                    LogUtil.i(TAG, "sitekId 找到了 = " + stopPointKId);
                                    String consumerCallHabit = result.getConsumerCallHabit();
                                    String consumerReceiveHabit = result.getConsumerReceiveHabit();
                                    String consumerCallStatus = result.getConsumerCallStatus();
                                    CallTimes consumerCallTimes = result.getConsumerCallTimes();

                                    String callAndConnectedTag = result.getCallAndConnectedTag();
                                    String prohibitCallReason = result.getProhibitCallReason();
                                    String officialPhoneNumber = result.getOfficialPhoneNumber();

                                    // Seven fields are copied, including nulls, so a value missing
                                    // from the message clears the one the site held before.
                                    siteInfo.setCallAndConnectedTag(callAndConnectedTag);
                                    siteInfo.setConsumerCallTimes(consumerCallTimes);
                                    siteInfo.setConsumerCallStatus(consumerCallStatus);
                                    siteInfo.setConsumerReceiveHabit(consumerReceiveHabit);
                                    siteInfo.setConsumerCallHabit(consumerCallHabit);
                                    siteInfo.setOfficialPhoneNumber(officialPhoneNumber);
                                    siteInfo.setProhibitCallReason(prohibitCallReason);

                                    findSiteId = i;
                                }
                            }

                            // The adapter redraws only when a site matched, so messages for other
                            // stops leave the list alone.
                            if (findSiteId > -1) {
                                mAdapter.updateData(list);
                                mAdapter.notifyDataSetChanged();
                                LogUtil.i(TAG, "notifyDataSetChanged");

                                SlsStatTool.report("", TmsUtConstants.Sls.SLS_UPDATE_STOP_POINT_HAS_CHANGED,
                                        true, "", msg, null);
                            }
                        }
                    } else if (TextUtils.equals(category, "ELECTRIC_BLOCKING")) {
                        SlsStatTool.report("", TmsUtConstants.Sls.SLS_ELECTRIC_BLOCKING,
                                true, "", msg, null);
                        // Same flow as the stop-change branch, but only two fields of the site are
                        // overwritten.
                        BlockCallResult result = JSONObject.parseObject(msg, BlockCallResult.class);
                        String sysShipmentCode = result.getShipmentCode();
                        String stopPointKId = result.getStopPointId();

                        if (TextUtils.equals(sysShipmentCode, mPresenter.getLoadTaskId())) {
                            LogUtil.i(TAG, "LoadTaskId() = 找到了");

                            List<SiteInfo> list = mPresenter.getSiteList();
                            if (list == null || list.size() == 0) {
                                LogUtil.i(TAG, "list null");
                                return;
                            }

                            int findSiteId = -1;
                            for (int i = 0, len = list.size(); i < len; i++) {
                                SiteInfo siteInfo = list.get(i);
                                if (TextUtils.equals(stopPointKId, siteInfo.getSiteId())) {
                                    LogUtil.i(TAG, "sitekId 找到了 = " + stopPointKId);

                                    String prohibitCallReason = result.getProhibitCallReason();
                                    String officialPhoneNumber = result.getOfficialPhoneNumber();

                                    siteInfo.setOfficialPhoneNumber(officialPhoneNumber);
                                    siteInfo.setProhibitCallReason(prohibitCallReason);

                                    findSiteId = i;
                                }
                            }

                            if (findSiteId > -1) {
                                mAdapter.updateData(list);
                                mAdapter.notifyDataSetChanged();
                                LogUtil.i(TAG, "notifyDataSetChanged");

                                SlsStatTool.report("", TmsUtConstants.Sls.SLS_UPDATE_ELECTRIC_BLOCKING,
                                        true, "", msg, null);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Holds the prompt from checkLocationDialog so onResume can dismiss it before checking again;
     * it stays null when no prompt was needed.
     */
    private Dialog mCheckLocationDialog = null;

    /**
     * Removes the push listener registered in onCreate, so no message reaches this activity after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ACCSPushManager.getInstance().unregisterListener(mMsgListener);
    }

}
