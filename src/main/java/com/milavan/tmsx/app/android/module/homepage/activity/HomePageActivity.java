/*
 * Runs the app's main screen: a bottom TabLayout of four tabs, each showing one long-lived
 * fragment through hide/show transactions in a shared container. Tab selection, deep links from
 * onNewIntent and EventBus events all go through switchTabFragment, which records
 * mCurrentFragment, sends a query code and reports a tab click. Startup order matters: initView
 * builds the tabs and their badge views before initData reads the per-user message count, and the
 * first onResume starts the upgrade check. Only when the upgrade callback says no upgrade is
 * needed does the contract check run. Each receiver, listener and bus registration made during
 * creation is released in onDestroy.
 */
package com.milavan.tmsx.app.android.module.homepage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.controller.AppMonitor;
import com.milavan.android.zpb.utils.PermissionUtil;
import com.milavan.operate.modal.AppModal;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.WorkerThread;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.message.MessageManager;
import com.milavan.tmsx.app.android.component.octans.OctansWrapper;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.component.weex.route.utils.VersionUtil;
import com.milavan.tmsx.app.android.hybrid.WXMessageFragment;
import com.milavan.tmsx.app.android.module.homepage.event.HomeFinishEvent;
import com.milavan.tmsx.app.android.module.homepage.event.LoadTaskUpdateEvent;
import com.milavan.tmsx.app.android.module.homepage.event.NaviHomePressEvent;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadTaskContainerFragment;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadTaskPermissionFragment2;
import com.milavan.tmsx.app.android.module.homepage.fragment.UserFragment;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.HomePageFragment;
import com.milavan.tmsx.app.android.module.homepage.task.QueryBusiness;
import com.milavan.tmsx.app.android.mtop.business.SignContractBusiness;
import com.milavan.tmsx.app.android.mtop.response.SignContractResponse;
import com.milavan.tmsx.app.android.sdk.TransportTaskManager;
import com.milavan.tmsx.app.android.tools.DevelopToolActivity;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.utils.AppSwitchUtil;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.utils.DoubleClickExitHelper;
import com.milavan.tmsx.app.android.widget.dialog.UpgradeDialog;
import com.milavan.tmsx.middleware.component.upgrade.AppUpgradeWrapper;
import com.milavan.tmsx.middleware.component.upgrade.UpgradeCallback;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.receiver.HomeWatcher;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.ProcessUtils;
import com.milavan.wireless.cacheservice.SpUtil;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.tool.NativeStatTool;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.locus.Locus;
import com.ut.device.UTDevice;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.impl.AbstractFilterManager;
import mtopsdk.mtop.intf.Mtop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, UpgradeCallback {
    private static final String TAG = "HomePageActivity";

    private TabLayout mTabLayout;

    /**
     * The three arrays below are indexed in parallel by tab position, and mTabTitles.length sets
     * how many tabs initTabLayout builds, so all three must keep the same length and order. Deep
     * links and updateMessageDot use position 0 for home, 1 for load task, 2 for messages and 3
     * for the user page; MESSAGE_TAB_INDEX holds that same 2.
     */
    private final int[] mTabTitles = new int[]{
            R.string.tabbar_item_home, R.string.tabbar_item_loadtask, R.string.tabbar_item_msg, R.string.tabbar_item_my
    };

    private final int[] mTabIcons = new int[]{
            R.drawable.tabbar_selector_homepage, R.drawable.tabbar_selector_loadtask, R.drawable.tabbar_selector_msg,
            R.drawable.tabbar_selector_my
    };

    /**
     * Each fragment is created once, with the activity, and reused on every switch;
     * switchTabFragment tags it by its hashCode so it is added to the container only once.
     */
    private final Fragment[] mTabFragment = new Fragment[]{
            new HomePageFragment(), new LoadTaskPermissionFragment2(), new WXMessageFragment(), new UserFragment()
    };

    /**
     * Null until the first switch. switchTabFragment hides it before showing the next fragment,
     * and utCurrentTab reads it to pick the click event.
     */
    private Fragment mCurrentFragment = null;
    private BroadcastReceiver mLoginOutReceiver;
    private IntentFilter mIntentFilter;
    private HomeWatcher mHomeWatcher;
    /**
     * Set on the first onResume so the upgrade check runs once per activity instance, not on every
     * return to the screen.
     */
    private boolean hasCheckUpdate = false;
    /**
     * Set once a contract dialog is shown, so later onNoNeedToUpgrade calls skip the contract
     * check.
     */
    private boolean hasShowContractDialog = false;
    private SignContractBusiness mSignContractBusiness;

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.page_main;
    }

    /**
     * Picks the event by the runtime type of the shown fragment; if it matches none of the four
     * checks, nothing is reported.
     */
    private void utCurrentTab() {
        Fragment fragment = this.mCurrentFragment;
        if (fragment instanceof LoadTaskContainerFragment) {
            UTStatTool.click(TmsUtConstants.Page.page_main, TmsUtConstants.Click.click_tab_taskList, null);
        } else if (fragment instanceof WXMessageFragment) {
            UTStatTool.click(TmsUtConstants.Page.page_main, TmsUtConstants.Click.click_tab_message, null);
        } else if (fragment instanceof HomePageFragment) {
            UTStatTool.click(TmsUtConstants.Page.page_main, TmsUtConstants.Click.click_tab_home_page, null);
        } else if (fragment instanceof UserFragment) {
            UTStatTool.click(TmsUtConstants.Page.page_main, TmsUtConstants.Click.click_tab_mine, null);
        }
    }

    /**
     * Built at construction with this activity. It gets code 1 from initData and tabPosition + 1
     * from each switch; for example, selecting the message tab at position 2 sends code 3.
     */
    QueryBusiness queryBusiness = new QueryBusiness(this);
    /**
     * Suffix of the per-user preferences file name: initData prepends the current cnUserId, so
     * each user has a separate badge store.
     */
    public static final String MESSAGE_DOT_SP = "cy_message_dot_sp";
    private static final String NOTIFICATIONS_PAGE_LIST = "notifications_page_list";
    private static final int MESSAGE_TAB_INDEX = 2;
    /**
     * Badge TextView for each tab position, filled by createTabView; only the entry for position 2
     * is ever read.
     */
    private HashMap<Integer, TextView> messageDotMap = new HashMap<>();
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The key is the same URI whose path onNewIntent compares to select the home tab.
        setActivityStackKey("tmscy://page/home");
        super.onCreate(savedInstanceState);
        // Paired with the unregister at the end of onDestroy; it lets onNaviHomePressBack receive
        // NaviHomePressEvent.
        EventBus.getDefault().register(this);
        LogUtil.e("AppStart", "HomePageActivity onCreate: " + System.currentTimeMillis());
        initView();
        initData();
        // Reports a home_back event with key "home" or "recent" only when AppMonitor says the app
        // is in the foreground; either way the press is logged. The watcher is stopped in
        // onDestroy.
        this.mHomeWatcher = new HomeWatcher(this);
        this.mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                boolean appForeground = AppMonitor.get().isAppForeground();
                if (appForeground) {
                    HashMap<String, String> homeBtnParams = new HashMap<>();
                    homeBtnParams.put("key", "home");
                    Locus.reportEvent(HomePageActivity.this, "home_back", homeBtnParams);
                }
                LogUtil.d("HomePageActivity", "onHomePressed: foreground " + appForeground);
            }

            @Override
            public void onRecentAppsPressed() {
                boolean appForeground = AppMonitor.get().isAppForeground();
                if (appForeground) {
                    HashMap<String, String> homeBtnParams = new HashMap<>();
                    homeBtnParams.put("key", "recent");
                    Locus.reportEvent(HomePageActivity.this, "home_back", homeBtnParams);
                }
                LogUtil.d("HomePageActivity", "onHomeLongPressed:foreground " + appForeground);
            }
        });
        this.mHomeWatcher.startWatch();
        LogUtil.i(TAG, "onCreate, appInfo, " + "versionName: " + AppUtil.getVersionName() + ", versionCode: " + AppUtil.getVersionCode() + ", weexVersionCyMain: " + RouterManager.getInstance().getWeexVersionByBizCode("milavan-wireless-yunpei/tms-cy-app-weex") + ", weexVersionRouter: " + RouterManager.getInstance().getWeexVersionByBizCode("milavan-wireless-yunpei/tms-cy-weex-route") + ", weexVersionMain: " + RouterManager.getInstance().getWeexVersionByBizCode("milavan-tmsx/tmsx-app-weex") + ", utdid: " + UTDevice.getUtdid(this) + ", channelId: " + AppUtil.getChannelId() + ", personalUserId: " + UserManager.getInstance().getCnUserId() + ", cnLoginId: " + UserManager.getInstance().getAccountId() + ", mobile: " + UserManager.getInstance().getMobile());
        LogUtil.i("AppStartTask", "HomePageActivity初始化 onCreate  " + System.currentTimeMillis());
        // The Mtop filter dump and last-location log run only in debug builds.
        if (AppUtil.isDebugMode()) {
            printMtopFilter();
            Log.e(TAG, "onCreate: " + LocationManagerSingleton.getInstance().getLastKnownLocation());
        }
    }

    /**
     * 调试模式下打印所有 Mtop 实例的前置和后置拦截器
     */
    private static void printMtopFilter() {
        // Repeats the debug check so the dump stays debug-only whichever caller uses it.
        if (!AppUtil.isDebugMode()) {
            return;
        }
        Log.d("HxMtopFilter", "HomePageActivity:executeInitCoreTask " + ProcessUtils.getCurrentProcessName(CApplication.getInstance()));

        Map<String, Mtop> mtopHashMap = reflectMtopInstanceMap();
        // A failed reflection yields a null map, which is logged as a total of 0 and skips the
        // loop.
        Log.d(TAG, "HxMtopFilter >> HomePageActivity (total) = " + (mtopHashMap != null ? mtopHashMap.size() : 0));
        if (mtopHashMap != null) {
            for (Map.Entry<String, Mtop> stringMtopEntry : mtopHashMap.entrySet()) {
                Mtop mtopTemp = stringMtopEntry.getValue();
                // Assumes each instance's filterManager is an AbstractFilterManager; another type
                // would throw ClassCastException here, which this method does not catch.
                AbstractFilterManager filterManager = (AbstractFilterManager) mtopTemp.getMtopConfig().filterManager;
                Log.e("XLoginModule", "HomePageActivity executeInitCoreTask>> (beforeFilters) = " + reflectBeforeList(filterManager));
                Log.e("XLoginModule", "HomePageActivity executeInitCoreTask>> (afterFilters) = " + reflectAfterList(filterManager));
            }
        }
    }

    /**
     * Reads the private beforeFilters field declared on AbstractFilterManager by reflection and
     * returns the list object it holds. Any failure, such as a missing field or denied access, is
     * logged and gives null, which the caller prints as "null".
     */
    private static List<IBeforeFilter> reflectBeforeList(AbstractFilterManager filterManager) {
        try {
            Field beforeFiltersField = AbstractFilterManager.class.getDeclaredField("beforeFilters");
            beforeFiltersField.setAccessible(true);
            List<IBeforeFilter> beforeFilters = (List<IBeforeFilter>) beforeFiltersField.get(filterManager);
            return beforeFilters;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "HxMtopFilter >> reflectBeforeList # exception " + e.getMessage());
            return null;
        }
    }

    /**
     * Same reflection as reflectBeforeList, for the afterFilters field; returns null on any
     * failure.
     */
    private static List<IAfterFilter> reflectAfterList(AbstractFilterManager filterManager) {
        try {
            Field afterFiltersField = AbstractFilterManager.class.getDeclaredField("afterFilters");
            afterFiltersField.setAccessible(true);
            List<IAfterFilter> afterFilters = (List<IAfterFilter>) afterFiltersField.get(filterManager);
            return afterFilters;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "HxMtopFilter >> reflectAfterList # exception " + e.getMessage());
            return null;
        }
    }

    /**
     * instanceMap is read as a static field, hence field.get(null). The map stays null when any
     * reflection step throws.
     */
    private static Map<String, Mtop> reflectMtopInstanceMap() {
        Map<String, Mtop> mtopHashMap = null;
        try {
            Field field = Mtop.class.getDeclaredField("instanceMap");
            field.setAccessible(true);
            mtopHashMap = (Map<String, Mtop>) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "HxMtopFilter >> reflectMtopInstanceMap # exception");
        }
        return mtopHashMap;
    }


    /**
     * setContentView must run before initTabLayout, which finds the tab layout in this content.
     * mDoubleClickExit is created here because onKeyDown hands back presses to it.
     */
    private void initView() {
        setSlideBack(false);
        setContentView(R.layout.activity_homepage);
        this.mToolBar.setVisibility(View.GONE);
        initTabLayout();
        mDoubleClickExit = new DoubleClickExitHelper();
    }

    /**
     * Runs after initView, so messageDotMap already holds the badge views that updateMessageDot
     * needs.
     */
    private void initData() {
        mSignContractBusiness = new SignContractBusiness(this);
        mSignContractBusiness.setCallback(mSignContractCallback);
        // Code 1 is what switchTabFragment sends for tab 0. By this point the startup selection of
        // tab 1 in initTabLayout has already sent code 2.
        queryBusiness.doRequest(1);
        // Opened once, with the user id current at creation, and kept in a field for the matching
        // unregister in onDestroy.
        mSharedPreferences = getSharedPreferences(UserManager.getInstance().getCnUserId() + MESSAGE_DOT_SP, Context.MODE_PRIVATE);
        // The listener lives in a field because SharedPreferences holds registered listeners
        // weakly. The direct updateMessageDot call after it shows the stored count without waiting
        // for a change.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        updateMessageDot(mSharedPreferences, NOTIFICATIONS_PAGE_LIST);
        // Config fetch and trace start run on the shared worker thread, off the main thread.
        WorkerThread.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                OctansWrapper.fetchConfigAndStartTrace();
            }
        });
        registerReceivers();
        AppSwitchUtil.checkAndSetGraySetting(this);
        addDataTrace();
        lazyLoadFragment();
    }

    private void registerReceivers() {
        // Finishes this activity on logout, after destroying the transport task manager. The
        // action check repeats the filter string below, so both must change together. Unregistered
        // in onDestroy.
        this.mLoginOutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.milavan.ntms.app.common.login.out".equals(intent.getAction())) {
                    TransportTaskManager.getTransportTaskManager().destroy();
                    HomePageActivity.this.finish();
                }
            }
        };
        registerReceiver(this.mLoginOutReceiver, new IntentFilter("com.milavan.ntms.app.common.login.out"));
    }

    /**
     * Sends one custom event with the user id, float-window permission as 1 or 0, and the device's
     * 32- and 64-bit ABI lists. Any exception is printed and swallowed, so tracing cannot stop
     * initData.
     */
    private void addDataTrace() {
        try {
            boolean hasPermission = PermissionUtil.checkFloatPermission(this);
            Map<String, String> args = new HashMap<>();
            args.put("userId", UserManager.getInstance().getCnUserId());
            args.put("floatPermission", String.valueOf(hasPermission ? 1 : 0));
            args.put("abis32", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
            args.put("abis64", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
            UTStatTool.event(TmsUtConstants.Event.event_custom_extra_data, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabLayout() {
        LogUtil.i(TAG, "initTabLayout");
        this.mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The listener is added before the tabs so that addTab(tab, true) for position 1 fires
        // onTabSelected; that makes the load-task fragment the first one shown.
        this.mTabLayout.addOnTabSelectedListener(this);
        int count = this.mTabTitles.length;
        for (int i = 0; i < count; i++) {
            final TabLayout.Tab tab = this.mTabLayout.newTab();
            final View tabView = createTabView(i);
            // A click on the already-selected load-task tab posts a refresh event instead of
            // selecting, at most once per 500 ms. For example, clicks at 0, 300 and 700 ms after
            // the first post post again only at 700, since lastClickTime moves only when a post
            // happens.
            if (i == 1) {
                tabView.setOnClickListener(new View.OnClickListener() {
                    // Starts at 0, so the first click on the selected tab always posts.
                    long lastClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        if (tab.isSelected()) {
                            LogUtil.i(HomePageActivity.TAG, "onTabSelected, tabPosition = 1 reset ");
                            if (System.currentTimeMillis() - this.lastClickTime > 500) {
                                EventBus.getDefault().post(new LoadTaskUpdateEvent());
                                this.lastClickTime = System.currentTimeMillis();
                                return;
                            }
                            return;
                        }
                        tab.select();
                    }
                });
            } else {
                // Other tabs only select themselves; clicking one that is already selected reaches
                // onTabReselected, which just logs.
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tab.select();
                    }
                });
            }

            tab.setCustomView(tabView);
            // The tag holds the array index that getRealPosition reads back, independent of
            // TabLayout's own position numbering.
            tab.setTag(i);
            // Only position 1 is added as selected, so the app opens on the load-task tab.
            this.mTabLayout.addTab(tab, 1 == i);
        }
    }

    /**
     * postion must lie inside the three tab arrays. The view is inflated with no parent, and its
     * badge view is stored under the same position.
     */
    private View createTabView(int postion) {
        LogUtil.i(TAG, "createTabView， position = " + postion);
        View view = LayoutInflater.from(this).inflate(R.layout.tabbar_item, null);
        ((ImageView) view.findViewById(R.id.icon_tabbar_item)).setImageResource(this.mTabIcons[postion]);
        ((TextView) view.findViewById(R.id.text_tabbar_item)).setText(this.mTabTitles[postion]);
        TextView messageDot = (TextView) view.findViewById(R.id.home_message_dot);
        this.messageDotMap.put(postion, messageDot);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        MessageManager.getInstance().silentHandle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("AppStartTask", "HomePageActivity onResume  " + System.currentTimeMillis());
        NativeStatTool.hitPageLoadSuccess("home_load");
        if (!this.hasCheckUpdate) {
            this.hasCheckUpdate = true;
            // The activity passes itself as the UpgradeCallback, so the result arrives in
            // onUpgradeData or onNoNeedToUpgrade.
            AppUpgradeWrapper.checkUpdate(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Posted first, while this activity is still registered on the bus.
        EventBus.getDefault().post(new HomeFinishEvent());
        super.onDestroy();
        // Each release below matches a registration from onCreate, initData or registerReceivers.
        this.mHomeWatcher.stopWatch();
        this.mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this.onSharedPreferenceChangeListener);
        unregisterReceiver(this.mLoginOutReceiver);
        RouterManager.getInstance().unRegisterSplashLoginListener();
        DiagnoseSDK.unRegisterNetworkListen();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag gives -1 when missing, and switchTabFragment then does nothing. Selecting
        // position 1 also posts a reset event on EventBus and a global "switchLoadTask" event
        // through HxEventSdk.
        int realPosition = getRealPosition(tab);
        LogUtil.i(TAG, "x, tabPosition = " + tab.getPosition() + ", realPosition = " + realPosition);
        switchTabFragment(realPosition);
        if (realPosition == 1) {
            EventBus.getDefault().post(new LoadTaskUpdateEvent());
            HxEventSdk.getInstance().postGlobalEvent("switchLoadTask", new LoadTaskUpdateEvent());
            Log.e(TAG, "onTabSelected: reset ");
        }
    }

    /**
     * Hides the current fragment, adds the new one only if no fragment with its hashCode tag
     * exists, shows it and commits. mCurrentFragment, the query and the click report change only
     * after commit returns. An index outside 0..3, or a commit refused by the FragmentManager,
     * throws into the catch and leaves the state unchanged.
     */
    private void switchTabFragment(int tabPosition) {
        if (-1 != tabPosition) {
            try {
                Fragment newTab = this.mTabFragment[tabPosition];
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                if (this.mCurrentFragment != null) {
                    transaction.hide(this.mCurrentFragment);
                }
                // The tag is the fragment's hashCode string, matching the tag used in the add
                // below, so each fragment instance enters the container once.
                if (fm.findFragmentByTag(String.valueOf(newTab.hashCode())) == null) {
                    transaction.add(R.id.page_container, newTab, String.valueOf(newTab.hashCode()));
                }
                transaction.show(newTab);
                transaction.commit();
                this.mCurrentFragment = newTab;
                // Example: switching to tab 3 sends code 4.
                this.queryBusiness.doRequest(tabPosition + 1);
                utCurrentTab();
            } catch (Exception e) {
                LogUtil.e(TAG, "onTabSelected", e);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        LogUtil.i(TAG, "onTabUnselected, tabPosition = " + tab.getPosition() + ", realPosition = " + getRealPosition(tab));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        LogUtil.i(TAG, "onTabReselected, tabPosition = " + tab.getPosition() + ", realPosition = " + getRealPosition(tab));
    }

    /**
     * Returns the Integer tag set in initTabLayout, or -1 for a tab without one.
     */
    private int getRealPosition(TabLayout.Tab tab) {
        Object realPosition = tab.getTag();
        if (realPosition instanceof Integer) {
            return ((Integer) realPosition).intValue();
        }
        return -1;
    }

    @Override
    public void onUpgradeData(AppModal appModal, boolean forceUpdate) {
        LogUtil.d(TAG, "onUpgradeData, isForce = " + forceUpdate + ", appModal = " + JSON.toJSONString(appModal));
        try {
            if (VersionUtil.compareVersion(appModal.appVersion, AppUtil.getVersionName()) == 1) {
                if (forceUpdate) {
                    new UpgradeDialog(this).show(appModal, forceUpdate);
                    return;
                }
                Date currentDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String todayDate = sdf.format(currentDate);
                String lastShowDate = SpUtil.getInstance().getString("update_dialog_date", null);
                if (!todayDate.equals(lastShowDate)) {
                    new UpgradeDialog(this).show(appModal, forceUpdate);
                    // The date is saved only after a dialog is shown, so a day with no optional
                    // dialog does not block the next one.
                    SpUtil.getInstance().putString("update_dialog_date", todayDate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoNeedToUpgrade() {
        LogUtil.d(TAG, "onNoNeedToUpgrade");
        if (!this.hasShowContractDialog) {
            this.mSignContractBusiness.checkContract();
        }
    }

    private void lazyLoadFragment() {
    }

    /**
     * data is cast to SignContractResponse.ContractData. A null item from shouldShowContract means
     * no dialog. The flag is set before showing so later no-upgrade results skip the check. Errors
     * are only logged.
     */
    private BaseMTopBusiness.Callback mSignContractCallback = new BaseMTopBusiness.Callback() {
        @Override
        public void onData(Object data) {
            if (data != null) {
                SignContractResponse.ContractItem item = HomePageActivity.this.mSignContractBusiness.shouldShowContract((SignContractResponse.ContractData) data);
                if (item != null) {
                    HomePageActivity.this.hasShowContractDialog = true;
                    HomePageActivity.this.mSignContractBusiness.showSignContractDialog(item);
                }
            }
        }

        @Override
        public void onError(ErrorEvent event) {
            LogUtil.i(HomePageActivity.TAG, "check contract failed: " + event.toString());
        }
    };
    private android.content.SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;

    {
        this.onSharedPreferenceChangeListener = new android.content.SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
                HomePageActivity.this.updateMessageDot(sharedPreferences, str);
            }
        };
    }

    /**
     * Reacts only to the NOTIFICATIONS_PAGE_LIST key and updates the message tab's badge,
     * returning early if tabs are not built. The exact text "0" hides the badge. A number above 99
     * shows "99+" at text size 6, so "150" becomes "99+". Any other number shows as stored.
     * Non-numeric text, including the "" default for a missing key, is shown as raw text with
     * visibility unchanged.
     */
    private void updateMessageDot(SharedPreferences sharedPreferences, String key) {
        LogUtil.d(TAG, "updateMessageDot key = " + key);
        if (TextUtils.equals(key, NOTIFICATIONS_PAGE_LIST)) {
            TextView tv = this.messageDotMap.get(2);
            if (tv == null) {
                return;
            }
            String value = sharedPreferences.getString(key, "");
            LogUtil.d(TAG, "updateMessageDot content = " + value);
            try {
                int number = Integer.parseInt(value);
                // Made visible before the "0" check, so a count that goes from 0 back to a
                // positive number reappears. "00" parses to 0 but fails the text match and is
                // shown.
                tv.setVisibility(View.VISIBLE);
                if (TextUtils.equals(value, "0")) {
                    tv.setVisibility(View.GONE);
                } else if (number > 99) {
                    tv.setText("99+");
                    tv.setTextSize(6.0f);
                } else {
                    tv.setText(value);
                }
            } catch (NumberFormatException e) {
                tv.setText(value);
            }
        }
    }

    private DoubleClickExitHelper mDoubleClickExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is BACK, handed entirely to the double-click exit helper, whose result is
        // returned as-is.
        if (keyCode == 4) {
            return this.mDoubleClickExit.onKeyDown(keyCode, event);
        }
        // Two volume-down presses within a second open the developer tools in debug builds
        if (keyCode == 25) {
            // lastVolumeDown is updated on every press, including the one that opens the tools.
            // Presses at 0, 600 and 1200 ms in a debug build therefore open the tools at 600 and
            // again at 1200.
            long now = System.currentTimeMillis();
            if (now - this.lastVolumeDown <= 1000 && AppUtil.isDebugMode()) {
                startActivity(new Intent(this, DevelopToolActivity.class));
                this.lastVolumeDown = now;
                return true;
            }
            this.lastVolumeDown = now;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts at 0, so the first volume-down press can never count as the second of a pair.
     */
    private long lastVolumeDown = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("AppStartTask", "HomePageActivity初始化 onNewIntent  ");
        if (this.mTabLayout != null && this.mTabLayout.getTabCount() != 0) {
            Uri uri = intent.getData();
            String jumpParam;
            if (uri != null) {
                String path = uri.getPath();
                if (Uri.parse("tmscy://page/home").getPath().equals(path)) {
                    TabLayout.Tab homeTab = this.mTabLayout.getTabAt(0);
                    if (homeTab != null) {
                        homeTab.select();
                    }
                } else if (Uri.parse("tmscy://page/transportTasks").getPath().equals(path)) {
                    // The listener is removed while tab 1 is selected so onTabSelected does not
                    // post its own reset events, and switchTabFragment(1) is then called directly.
                    // This still runs when tab 1 is already current, re-hiding and showing the
                    // same fragment.
                    this.mTabLayout.removeOnTabSelectedListener(this);
                    TabLayout.Tab loadtaskTab = this.mTabLayout.getTabAt(1);
                    if (loadtaskTab != null) {
                        loadtaskTab.select();
                    }
                    switchTabFragment(1);
                    this.mTabLayout.addOnTabSelectedListener(this);
                    // Carries reset false and optional jumpParam and selectedTab query values. A
                    // value that fails to parse is printed and left unset, and the event is still
                    // posted.
                    LoadTaskUpdateEvent event = new LoadTaskUpdateEvent();
                    event.setReset(false);
                    jumpParam = uri.getQueryParameter("jumpParam");
                    if (!TextUtils.isEmpty(jumpParam)) {
                        try {
                            event.setJumpParam(JSON.parseObject(jumpParam, Map.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    jumpParam = uri.getQueryParameter("selectedTab");
                    if (!TextUtils.isEmpty(jumpParam)) {
                        try {
                            event.setSelectedTab(Integer.parseInt(jumpParam));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted after the fragment switch, so the load-task fragment is already shown
                    // when the event goes out.
                    EventBus.getDefault().post(event);
                } else if (Uri.parse("tmscy://page/message").getPath().equals(path)) {
                    TabLayout.Tab tab = this.mTabLayout.getTabAt(2);
                    if (tab != null) {
                        tab.select();
                    }
                } else if (Uri.parse("tmscy://page/my").getPath().equals(path)) {
                    TabLayout.Tab tab2 = this.mTabLayout.getTabAt(3);
                    if (tab2 != null) {
                        tab2.select();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onNaviHomePressBack(NaviHomePressEvent event) {
        moveTaskToBack(true);
    }
}
