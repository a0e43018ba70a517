/*
 * Shows the driver's transport task list on a home tab, with a today/tomorrow/all date filter,
 * pull-to-refresh, a permission gate, an account tip bar and toolbar shortcuts. LoadTaskPresenter
 * is attached in onViewCreated and asked to refresh from onResume, onRefresh, delayed
 * OrderOperateManager callbacks and EventBus events. It reports back through refreshUI, which
 * caches the list in originalTasks and sends it through filterLoadTask into LoadWaybillAdapter.
 * The isReset and mJumpParam fields are set by LoadTaskUpdateEvent and choose between a plain
 * refresh and a parameterised one. EventBus is registered in onCreate and released in onDestroy;
 * the presenter and broadcast receivers live from view creation to onDestroyView.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milavan.android.login.activity.privacy.PermissionTipView;
import com.milavan.android.zpb.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.base.BaseFragment;
import com.milavan.tmsx.app.android.component.WorkerThread;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.octans.OctansWrapper;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.config.ConfigCenter;
import com.milavan.tmsx.app.android.config.bean.OctansConfig;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.homepage.event.LoadTaskUpdateEvent;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.module.loadtask.sequence.order.OrderSortActivity;
import com.milavan.tmsx.app.android.module.manager.OrderOperateManager;
import com.milavan.tmsx.app.android.module.manager.operator.OnListRefreshListener;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.tmsx.app.android.widget.TipBar;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.wireless.divine.sdk.tool.NativeStatTool;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.cpt.dialog.HxBottomSheetDialog;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;

import fj.dropdownmenu.lib.concat.DropdownI;
import fj.dropdownmenu.lib.ion.ViewInject;
import fj.dropdownmenu.lib.ion.ViewUtils;
import fj.dropdownmenu.lib.pojo.DropdownItemObject;
import fj.dropdownmenu.lib.utils.DropdownUtils;
import fj.dropdownmenu.lib.view.DropdownButton;
import fj.dropdownmenu.lib.view.DropdownColumnView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, as the pull-to-refresh listener and as the click listener for task
 * rows and their card buttons.
 */
public class LoadTaskFragment extends BaseFragment implements LoadTaskContract.View,
        SwipeRefreshLayout.OnRefreshListener,
        LoadTaskAdapter.OnLoadTaskClickListener,
        LoadWaybillAdapter.OnLoadTaskClickListener {

    private static final String TAG = "LoadTaskFragment";

    /**
     * refreshTipBar compares its type only against this value; any other type, including
     * TIP_TYPE_VERIFY, shows the verification tip.
     */
    public static final int TIP_TYPE_USER_INFO = 1;

    public static final int TIP_TYPE_VERIFY    = 2;

    /**
     * In milliseconds: if the presenter has not answered 5 s after showRefreshUI(true), MyHandler
     * hides the spinner anyway.
     */
    private static final long HIDE_REFRESH_DELAY = 5000;

    private static final int MSG_HIDE_REFRESH = 1;

    /**
     * Root container whose background switches between the activity colour (tasks shown) and white
     * (empty view).
     */
    private View mContent;

    private LoadTaskPresenter    mPresenter;
    private LoadWaybillAdapter mAdapter;
    private SwipeRefreshLayout   mSwipeRefreshLayout;
    private TipBar               mTipBar;
    private Handler              mHandler;
    private View                 mNoDataView;
    private View                 mHaveDataView;

    /**
     * Also assigned directly with findViewById in onViewCreated before ViewUtils injection runs.
     */
    @ViewInject(R.id.db)
    private DropdownButton mDropdownButton;

    @ViewInject(R.id.dcv)
    private DropdownColumnView mDropdownColumnView;

    /**
     * Date filter id matching the dropdown items: -1 all, 0 today, 1 tomorrow; read by
     * filterLoadTask and passed to OrderSortActivity.
     */
    private int currentId = -1;
    private View mMask;

    /**
     * Filter parameters from a non-reset LoadTaskUpdateEvent; used with refreshFilter while
     * isReset is false, cleared by a reset event.
     */
    private Map<String, String> mJumpParam;

    protected TextView mToolBarRight;
    protected TextView mToolBarRightSecond;

    private boolean mFirstOpen = true;

    private RecyclerView   mRecyclerView;

    private PermissionTipView mPermissionTipView = null;

    /**
     * Checked together through PermissionUtil.hasPermissions to decide between the list and the
     * permission tip view, and before showing the guide.
     */
    private String[] permissions =new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Makes afterPermissionInit run at most once per fragment instance, although
     * checkPermissionState calls it on every resume.
     */
    private boolean isAfterPermissionInited=false;

    private OrderOperateManager mOrderOperateManager;

    /**
     * Broadcast action handled by BindAlipayReceiver, registered both with the local manager and
     * on the activity.
     */
    public static final String CANCEL_VERIFY_DIALOG = "cancel_verify_dialog";

    private BindAlipayReceiver mBindAlipayReceiver;

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.PAGE_TASK_TAB;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //动态注册广播
        registerAlipayBroadcast();
        return inflater.inflate(R.layout.home_loadtask_fragment, container,
                false);
    }

    /**
     * 注册广播监听绑定alipay
     */
    private void registerAlipayBroadcast() {
        // One receiver instance handles all three actions through LocalBroadcastManager; the same
        // instance is also registered on the activity for CANCEL_VERIFY_DIALOG alone.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_SUCCESS.name());
        filter.addAction(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_FAILED.name());
        filter.addAction(CANCEL_VERIFY_DIALOG);
        mBindAlipayReceiver = new BindAlipayReceiver();
        // With no host activity, the receiver object is created but not registered anywhere.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(mBindAlipayReceiver, filter);
            // cancel_verify_dialog comes as a global broadcast, the bind results as local ones.
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(mBindAlipayReceiver, new IntentFilter(CANCEL_VERIFY_DIALOG), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mBindAlipayReceiver, new IntentFilter(CANCEL_VERIFY_DIALOG));
            }
        }
    }

    //权限修复完成之后需要做的相关操作
    private void afterPermissionInit() {
        if (isAfterPermissionInited) {
            return;
        }
        isAfterPermissionInited = true;
        // Requests a single location fix with no callback.
        LocationManagerSingleton.getInstance().startLocationOnce(null);
        //当有新的订单会默认展开 首次展示弹窗
        checkGuideShowAndSpread(originalTasks);
    }

    /**
     * Limits showGuide to one call per fragment instance, however many refreshes find card tasks.
     */
    private boolean showOnceGuide;

    /**
     * Marks every task that has at least one card model as spread (expanded); it never collapses a
     * task. The first such task, if permissions are granted, also triggers the route guide.
     * Example: [A with 2 cards, B with none] expands A, shows the guide once and leaves B as it
     * was.
     */
    private void checkGuideShowAndSpread(List<TransportTask> tasks){
        if(tasks!=null && tasks.size()>0){
            for (TransportTask task : tasks) {
                if(task.getCardModels()!=null&&task.getCardModels().size()>0) {
                    if (!showOnceGuide && PermissionUtil.hasPermissions(permissions)) {
                        showGuide();
                        showOnceGuide=true;
                    }
                    //当有临近揽件的任务的时候自动展开
                    task.getUIConfig().setSpread(true);
                }
            }
        }
    }


    /**
     * 检查权限相关
     */
    private void checkPermissionState() {
        // Switches between the task list and the permission tip view; the post-permission setup
        // runs only on the granted path.
        if (PermissionUtil.hasPermissions(permissions)) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mPermissionTipView.setVisibility(View.GONE);
            afterPermissionInit();
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mPermissionTipView.setVisibility(View.VISIBLE);
            mPermissionTipView.updatePermissionList(new PermissionTipView.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    // Checked again because the tip view's callback does not by itself prove that
                    // every listed permission is now held.
                    if (PermissionUtil.hasPermissions(permissions)) {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mPermissionTipView.setVisibility(View.GONE);
                        afterPermissionInit();
                        // Reads the Octans config off the main thread: tracing starts when the
                        // config exists and is enabled and is stopped otherwise.
                        WorkerThread.getInstance().postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //判断Octans是否开启  开启埋点服务  关闭埋点服务
                                OctansConfig octansConfig = ConfigCenter.getInstance().getOctansConfig();
                                if (octansConfig != null && octansConfig.isEnable()) {
                                    OctansWrapper.fetchConfigAndStartTrace();
                                } else {
                                    OctansWrapper.stopTrack();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onPermissionDenied() {
                    // Re-runs the whole check, which keeps the tip view visible and re-binds this
                    // callback with the current permission list.
                    checkPermissionState();
                }
            }, permissions);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: views are looked up first, handler and presenter are created before
        // onResume uses them, and OrderOperateManager needs the host activity to be a
        // BaseActivity, since the cast would otherwise throw.
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(
                R.id.swipe_refresh_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //初始化权限列表相关
        mPermissionTipView = (PermissionTipView) view.findViewById(R.id.permission_tip_view);
        mContent=view.findViewById(com.milavan.sdk.base.R.id.content_container);
        mTipBar = (TipBar)view.findViewById(R.id.home_loadtask_tip);
        mNoDataView = view.findViewById(R.id.no_data);
        mHaveDataView = view.findViewById(R.id.have_data);

        mDropdownButton        = view.findViewById(R.id.db);
        mDropdownColumnView    = view.findViewById(R.id.dcv);
        mMask                  = view.findViewById(R.id.mask);
        mIvChangeRouter        = view.findViewById(R.id.iv_guide);
        // 初始化
        DropdownUtils.initFragment(getActivity(), this, view, mMask);
        // 注入
        ViewUtils.injectFragmentViews(this, view, mMask);
        mToolBarRight = view.findViewById(R.id.toolbar_btn_right);
        mToolBarRightSecond = view.findViewById(R.id.toolbar_btn_right_second);
        renderToolBarSecondIcon();
        setToolBarRightIcon(R.drawable.icon_more_black);
        mToolBarRightSecond.setOnClickListener(toolBarRightSecondClickListener);
        mToolBarRight.setOnClickListener(toolBarRightClickListener);
        mLlTopOperate = view.findViewById(R.id.ll_top_operate);
        // Item ids -1/0/1 mirror currentId; setSingleRowList(groups, -1) starts with "全部" (all)
        // selected.
        List<DropdownItemObject> groups = new ArrayList<>();
        groups.add(new DropdownItemObject(-1, "全部", "全部"));
        groups.add(new DropdownItemObject(0, "今天", "今天"));
        groups.add(new DropdownItemObject(1, "明天", "明天"));
        mDropdownColumnView.setSingleRow(new DropdownI.SingleRow() {
            @Override
            public void onSingleChanged(DropdownItemObject itemObject) {
                // Changing the filter re-filters the cached originalTasks locally instead of
                // asking the presenter for new data.
                currentId = itemObject.getId();
                refreshListUI(originalTasks);
            }
        }).setSingleRowList(groups, -1).setButton(mDropdownButton).show();
        mAdapter = new LoadWaybillAdapter(getActivity());
        mAdapter.setListener(this);
        mRecyclerView = (RecyclerView)mHaveDataView.findViewById(R.id.load_task_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mHandler = new MyHandler(this);
        mPresenter = new LoadTaskPresenter();
        mPresenter.attach(this);
        mOrderOperateManager = new OrderOperateManager((BaseActivity) getActivity());
        mOrderOperateManager.setOnListRefreshListener(new OnListRefreshListener() {
            @Override
            public void onRefresh(boolean showLoading, long delay) {
                // A delay of 0 refreshes at once; otherwise an Rx timer refreshes later on the
                // main thread, e.g. delay 1500 refreshes after 1.5 s.
                if (delay == 0){
                    mPresenter.refresh();
                    return;
                }
                Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The presenter is nulled in onDestroyView, and the timer can fire
                                // after that.
                                if (mPresenter != null) {
                                    mPresenter.refresh();
                                }
                            }
                        });
            }
        });
    }

    private View.OnClickListener toolBarRightSecondClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The second toolbar button repeats the last action chosen in the bottom sheet;
            // default 0 is route planning.
            int lastCode = SPUtils.instance().getInt("lastToolBarRightFunction", 0);
            toolBarFunctionClick(lastCode);
        }
    };

    private View.OnClickListener toolBarRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // List positions 0, 1, 2 map directly to the cases in toolBarFunctionClick, so the
            // order of actionList must match that switch.
            HxBottomSheetDialog.Builder builder = new HxBottomSheetDialog.Builder();
            ArrayList<String> actionList = new ArrayList<>();
            actionList.add("路顺规划");
            actionList.add("扫码");
            actionList.add("转单");
            builder.lists(actionList, new HxBottomSheetDialog.OnBtnItemClickListener() {
                @Override
                public boolean onItemClick(HxBottomSheetDialog dialog, int position) {
                    // Persisted before the icon is re-rendered, because renderToolBarSecondIcon
                    // reads the same key back.
                    SPUtils.instance().putInt("lastToolBarRightFunction", position);
                    toolBarFunctionClick(position);
                    renderToolBarSecondIcon();
                    return false;
                }
            })
                    .cancelText("取消", new HxBottomSheetDialog.OnBtnClickListener() {
                        @Override
                        public boolean onClick(HxBottomSheetDialog dialog) {
                            return false;
                        }
                    });
            HxBottomSheetDialog dialog = new HxBottomSheetDialog(getContext());
            dialog.setBuilder(builder);
            dialog.show();

        }
    };

    /**
     * Position 0 opens the order sort screen with the current date filter; 1 and 2 open routed
     * pages and stop with a log and toast when the router has no entry; any other value does
     * nothing.
     */
    private void toolBarFunctionClick(int position) {
        switch (position) {
            case 0: {
                Intent intent = new Intent(getActivity(), OrderSortActivity.class);
                intent.putExtra(OrderSortActivity.FIlTER_ID, getDateFilterId());
                startActivity(intent);
                return;
            }
            case 1: {
                Intent wxIntent = RouterManager.getInstance().openUrl(getContext(),
                        "qrscan/QrScan.js?&TmscyOriginCode=HANGCHAO", "milavan-tmsx/tmsx-app-weex");
                if (wxIntent == null) {
                    LogUtil.d(TAG, "未找到路由表信息");
                    ToastUtil.show("未找到路由表信息");
                    return;
                }
                startActivity(wxIntent);
                return;
            }
            case 2: {
                Intent wxIntent = RouterManager.getInstance().openUrl(getContext(),
                        "tmscy://weex/main/transfer/scan", "milavan-wireless-yunpei/tms-cy-app-weex");
                if (wxIntent == null) {
                    LogUtil.d(TAG, "未找到路由表信息");
                    ToastUtil.show("未找到路由表信息");
                    return;
                }
                startActivity(wxIntent);
                return;
            }
        }
    }

    /**
     * Maps the stored last action to an icon: 1 scan, 2 transfer, 0 or any other value the
     * route-change icon.
     */
    private void renderToolBarSecondIcon() {
        int lastCode = SPUtils.instance().getInt("lastToolBarRightFunction", 0);
        int iconResId = R.drawable.icon_change_router;
        switch (lastCode) {
            case 1: {
                iconResId = R.drawable.toolbar_scan;
                break;
            }
            case 2: {
                iconResId = R.drawable.icon_transfer;
                break;
            }
        }
        setToolBarRightSecondIcon(iconResId);
    }

    /**
     * A resid of 0 hides the button; otherwise the drawable goes on the right. The final
     * visibility is then recomputed by setToolBarTextViewVisibility from its text and drawables.
     */
    public void setToolBarRightSecondIcon(int resid) {
        if (resid == 0) {
            mToolBarRightSecond.setVisibility(View.GONE);
        } else {
            mToolBarRightSecond.setVisibility(View.VISIBLE);
            Drawable right = null;
            if (resid != 0) {
                right = getResources().getDrawable(resid);
            }
            mToolBarRightSecond.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        }
        setToolBarTextViewVisibility(mToolBarRightSecond);
    }

    /**
     * Visible when the view has text or any of its four compound drawables (left, top, right,
     * bottom); otherwise INVISIBLE, so it keeps its layout space.
     */
    private void setToolBarTextViewVisibility(TextView v) {
        if (v == null) {
            return;
        }
        Drawable[] drawables = v.getCompoundDrawables();
        boolean visible = !TextUtils.isEmpty(v.getText())
                || drawables[0] != null
                || drawables[1] != null
                || drawables[2] != null
                || drawables[3] != null;
        v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same logic as setToolBarRightSecondIcon, but it returns early when the view has not been
     * bound yet.
     */
    public void setToolBarRightIcon(int resid) {
        if (mToolBarRight == null) {
            return;
        }
        if (resid == 0) {
            mToolBarRight.setVisibility(View.GONE);
        } else {
            mToolBarRight.setVisibility(View.VISIBLE);
            Drawable right = null;
            if (resid != 0) {
                right = getResources().getDrawable(resid);
            }
            mToolBarRight.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        }
        setToolBarTextViewVisibility(mToolBarRight);
    }

    /**
     * True in normal mode (date filter and top bar active); false in jump mode entered through
     * LoadTaskUpdateEvent, where refreshFilter uses mJumpParam and filterLoadTask skips the date
     * filter.
     */
    boolean isReset = true;

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume: " );
        //权限检查
        checkPermissionState();
        // 优先检测权限
        mPresenter.onResume();
        if (isReset) {
            mPresenter.refresh();
        } else {
            //在form跳转过来进行刷新
            if (mJumpParam != null) {
                mPresenter.refreshFilter(mJumpParam);
            } else {//正常刷新
                mPresenter.refresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and nulled here; the later timer callback and onEvent check
        // for null before using it.
        super.onDestroyView();
        mPresenter.detach();
        mPresenter = null;
        //注销广播
        if (getActivity() != null) {
            // Removed from both registrations made in registerAlipayBroadcast.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBindAlipayReceiver);
            getActivity().unregisterReceiver(mBindAlipayReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        NativeStatTool.hitPageLoadSuccess("home_load");
        if (isReset) {
            mPresenter.refresh();
        } else {
            //在form跳转过来进行刷新
            if (mJumpParam != null) {
                mPresenter.refreshFilter(mJumpParam);
            } else {//正常刷新
                mPresenter.refresh();
            }
        }
        showRefreshUI(true);
    }

    @Override
    public void refreshTipBar(boolean show, int type) {
        LogUtil.d(TAG, "refreshTipBar show: " + show + ", type: " + type);
        if(show){
            if(type == TIP_TYPE_USER_INFO){
                mTipBar.setMessage(getString(R.string.user_info_incomplete_tip));
                mTipBar.setButtonText("去填写");
                mTipBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent wxIntent = RouterManager.getInstance().openUrl(getActivity(), "user/userinfo/view/user-info.js", "milavan-tmsx/tmsx-app-weex");
                        if(wxIntent == null){
                            LogUtil.d(TAG, "未找到路由表信息");
                            return;
                        }
                        startActivity(wxIntent);
                    }
                });
            }else{
                mTipBar.setMessage(getString(R.string.user_verify_incomplete_tip));
                mTipBar.setButtonText("去认证");
                mTipBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserManager.getInstance().startVerify(getActivity());
                    }
                });
            }
            mTipBar.setVisibility(View.VISIBLE);
        }else{
            LogUtil.d(TAG, "refreshTipBar no need show");
            mTipBar.setVisibility(View.GONE);
        }


    }

    /**
     * Last unfiltered list from the presenter, kept so the dropdown and the permission setup can
     * re-filter or expand it without a new request.
     */
    private List<TransportTask> originalTasks;

    @Override
    public void refreshUI(List<TransportTask> tasks) {
        // Stops the spinner and cancels the pending timeout before the list is replaced.
        showRefreshUI(false);
        originalTasks = tasks;
        refreshListUI(tasks);
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).closeDialog();
        }
    }

    /**
     * Filters only a non-empty list, then checks emptiness again because filtering can remove
     * everything. Example: three tasks, none due tomorrow, with currentId 1 give an empty result,
     * so the no-data view and white background are shown.
     */
    private void refreshListUI(List<TransportTask> tasks) {
        boolean hasTask = tasks != null && !tasks.isEmpty();
        if (hasTask) {
            tasks = filterLoadTask(tasks);
        }
        hasTask = tasks != null && !tasks.isEmpty();

        if (hasTask) {
            LogUtil.i(TAG, "refreshUI hava load task: " + tasks.size());
            mNoDataView.setVisibility(View.GONE);
            mHaveDataView.setVisibility(View.VISIBLE);
            mAdapter.setData(tasks);
            mContent.setBackgroundResource(R.color.bg_color_activity);
        } else {
            LogUtil.i(TAG, "refreshUI no load task");
            mNoDataView.setVisibility(View.VISIBLE);
            mHaveDataView.setVisibility(View.GONE);
            mContent.setBackgroundResource(R.color.bg_color_white);
        }

    }

    /**
     * Card tasks are expanded first in every mode. The list comes back unfiltered in jump mode or
     * when currentId is -1 (both bounds stay 0). Today means [local midnight, next midnight) and
     * tomorrow the day after. Card tasks are tested by the first card's reserveStartTimeMillis,
     * other tasks by plannedArriveTime. Example: with currentId 0, a card reserved at 23:59 today
     * is kept and one at 00:00 tomorrow is dropped, because the end bound is exclusive.
     */
    private List<TransportTask> filterLoadTask(List<TransportTask> tasks) {
        //处理显示收揽件按钮的问题
        checkGuideShowAndSpread(tasks);
        if (!isReset) {
            return tasks;
        }
        long startTime = 0;
        long endTime = 0;
        if (currentId == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();

            // Calendar.add moves the date by one day, so month and year ends roll over correctly.
            calendar.add(Calendar.DATE, 1);
            endTime = calendar.getTimeInMillis();
        } else if (currentId == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DATE, 1);
            startTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DATE, 1);
            endTime = calendar.getTimeInMillis();
        }
        if (startTime == 0 && endTime == 0) {
            return tasks;
        }
        List<TransportTask> dstTasks = new ArrayList<>();
        for (TransportTask task : tasks) {
            if (task.getCardModels() != null && task.getCardModels().size() > 0) {
                long reserveStartTimeMillis = task.getCardModels().get(0).getReserveStartTimeMillis();
                if (reserveStartTimeMillis >= startTime && reserveStartTimeMillis < endTime) {
                    //列表模式含有新揽件类型的默认展开
                    task.getUIConfig().setSpread(true);
                    dstTasks.add(task);
                }
            } else {
                long plannedArriveTime = task.getPlannedArriveTime();
                if (plannedArriveTime >= startTime && plannedArriveTime < endTime) {
                    dstTasks.add(task);
                }
            }
        }
        return dstTasks;
    }

    @Override
    public void onNewTransportTask(TransportTask task) {
        LogUtil.i(TAG, "onNewTransportTask");
        // Tasks whose solution code is LingShouTong or B2C get a different new-task dialog.
        if (BizType.isLingShouTong(task.getSolutionCode()) || BizType.isB2C(task.getSolutionCode())) {
            UiUtil.showNewTaskDialogOfLst(getBaseActivity(), task);
        } else {
            UiUtil.showNewTaskDialog(getBaseActivity(), task);
        }
    }

    @Override
    public void showVerifyDialog(CheckVerifyResponse.VerifyData data) {
        UiUtil.showVerifyDialog(getBaseActivity(), data);
    }

    @Override
    public void goTransportTaskPage(TransportTask task) {
        if (task == null) {
            return;
        }
        String productKey = task.getProductKey();
        String loadTaskId = task.getShipmentCode();
        LogUtil.d(TAG, "goTransportTaskPage # productKey: " + productKey + ", loadTaskId: " + loadTaskId);
        startActivity(IntentHelper.create(getActivity())
                .target(TaskDetailActivity.class)
                .productKey(productKey)
                .loadTaskId(loadTaskId)
                .build());
    }

    private void showRefreshUI(boolean show) {
        // Any pending hide message is removed first, so a second pull restarts the 5 s timeout
        // instead of stacking timers. Example: pulls at 0 s and 3 s hide the spinner at 8 s unless
        // refreshUI arrives sooner.
        mHandler.removeMessages(MSG_HIDE_REFRESH);
        if (show) {
            //防止后台返回无结果，滚动条一直存在的情况
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_REFRESH, HIDE_REFRESH_DELAY);
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onLoadTaskClick(TransportTask task) {
        if (!mPresenter.showVerifyDialog()) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put(TmsUtConstants.Key.orgId, task.getOrgId());
            params.put(TmsUtConstants.Key.solutionCode, task.getSolutionCode());
            params.put(TmsUtConstants.Key.shipmentCode, task.getShipmentCode());
            params.put(TmsUtConstants.Key.productKey, task.getProductKey());
            UTStatTool.click(getPageName(), TmsUtConstants.Click.click_tastList_taskItem, params);
            String productKey = task.getProductKey();
            String loadTaskId = task.getShipmentCode();

            LogUtil.d(TAG, "onLoadTaskClick # productKey: " + productKey + ", loadTaskId: " + loadTaskId);
            startActivity(IntentHelper.create(getActivity())
                    .target(TaskDetailActivity.class)
                    .productKey(productKey)
                    .loadTaskId(loadTaskId)
                    .build());
        }
    }

    @Override
    public void onIntegrateButtonClick(TransportTask task, List<CardModel> models, String key) {
        mOrderOperateManager.handleIntegrateButton(models, key);
    }

    @Override
    public void onSingleButtonClick(TransportTask task, CardModel model, String key) {
        mOrderOperateManager.handleSingleButton(model, key);
    }

    @Override
    public void onSingleDetailClick(TransportTask task, CardModel model) {
        // The final false is passed through to OrderOperateManager unchanged.
        mOrderOperateManager.handleSingleDetailClick(task, model,false);
    }

    private LinearLayout mLlTopOperate;

    private ImageView mIvChangeRouter;


    /**
     * Current dropdown selection, also sent to OrderSortActivity as its filter id.
     */
    public int getDateFilterId() {
        return currentId;
    }

    /**
     * Shows a three-step first-run guide unless the stored flag says it was already seen. The
     * second toolbar button is hidden while the guide is up and shown again on the first tap.
     * After the third tap the flag is saved and the guide is hidden for good.
     */
    public void showGuide() {
        boolean hasShowRouterGuide = SPUtils.instance().getBoolean("hasShowRouterGuide", false);
        if (hasShowRouterGuide) {
            mIvChangeRouter.setVisibility(View.GONE);
        } else {
            mIvChangeRouter.setVisibility(View.VISIBLE);
            mToolBarRightSecond.setVisibility(View.GONE);
            final List<Integer> routerRes = new ArrayList<>();
            routerRes.add(R.drawable.change_router1);
            routerRes.add(R.drawable.change_router2);
            routerRes.add(R.drawable.change_router3);
            mIvChangeRouter.setOnClickListener(new View.OnClickListener() {
                // Counter held by this listener instance: taps raise it to 1 and 2, which load the
                // second and third images, and reaching 3 ends the guide.
                int index = 0;

                @Override
                public void onClick(View v) {
                    index++;
                    if (index >= 3) {
                        SPUtils.instance().putBoolean("hasShowRouterGuide", true);
                        mIvChangeRouter.setVisibility(View.GONE);
                    } else {
                        // mActivity can be null when the fragment is detached; the image then
                        // stays unchanged for that step.
                        if (mActivity != null) {
                            Glide.with(mActivity)
                                    .load(routerRes.get(index))
                                    .apply(new RequestOptions().fitCenter())
                                    .into(mIvChangeRouter);
                        }
                        mToolBarRightSecond.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    @Subscribe
    public void onEvent(LoadTaskUpdateEvent event) {
        LogUtil.d(TAG, "onEvent: ");
        if (!event.reset) {
            isReset = false;
            mJumpParam = event.getJumpParam();
            mLlTopOperate.setVisibility(View.GONE);
        } else {
            mJumpParam = null;
            if (!isReset) {
                LogUtil.d(TAG, "返回原来状态: ");
                isReset = true;
                if (mPresenter != null) {
                    mPresenter.refresh();
                }
            } else {
                LogUtil.d(TAG, "不变: ");
            }
            mLlTopOperate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static and holding the fragment only weakly, so a pending delayed message does not keep a
     * destroyed fragment in memory; it handles only MSG_HIDE_REFRESH.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoadTaskFragment> mFragment;

        private MyHandler(LoadTaskFragment fragment) {
            mFragment = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadTaskFragment fragment = mFragment.get();
            if(msg.what == MSG_HIDE_REFRESH && fragment!=null){
                fragment.showRefreshUI(false);
            }
        }
    }

    //接受alipay的相关广播
    class BindAlipayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and unknown actions are ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_SUCCESS.name(), action)) {
                mPresenter.setNeedToShowVerifyDialog(false);
            } else if (TextUtils.equals(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_FAILED.name(), action)) {
                mPresenter.setNeedToShowVerifyDialog(true);
            } else if (TextUtils.equals(CANCEL_VERIFY_DIALOG, action)) {
                mPresenter.setNeedToShowVerifyDialog(false);
            }
        }
    }
}
