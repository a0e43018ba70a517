/*
 * Extends the AMap route activity to add custom controls around the SDK's route-planning and
 * navigation screens, and handles the SDK's navigation callbacks. On create, it makes itself the
 * SDK page callback through reflection and reads the start, end, way points and car info from the
 * "data" bundle. It then places a car-manager fragment and an address-correction button in the
 * route-select header, finding SDK views by resource name in the SDK package. When navigation
 * starts, it adds a dial button and a minimize button; minimizing, or pressing home during
 * navigation, shows a floating window and sends the task to the back. Correcting the address opens
 * an H5 page, and an event then moves the end point and replans through reflective SDK calls,
 * while onNewIntent finishes and replays the last navigation when a new destination arrives. All
 * of this shares mNavigatorOptions from NavigationAdapterImpl, mChildResources for SDK view ids,
 * and the isShowNavi flag.
 */
package com.milavan.tmsx.middleware.component.amap.nav;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.LbsNaviView;
import com.amap.api.navi.view.NaviInfoLayout_P;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.milavan.android.login.activity.SplashActivity;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.controller.AppMonitor;
import com.milavan.android.zpb.utils.PermissionUtil;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.gallery.tools.ScreenUtils;
import com.milavan.hunter.R;
import com.milavan.middleware.common.config.Config;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.global.ActionTypeEnum;
import com.milavan.tmsx.app.android.module.common.impl.CarManageFragment2;
import com.milavan.tmsx.app.android.module.common.impl.CarNaviControlInfo;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.app.android.module.homepage.event.HomeFinishEvent;
import com.milavan.tmsx.app.android.module.homepage.event.NaviHomePressEvent;
import com.milavan.tmsx.app.android.module.homepage.fragment.dto.AlitelDto;
import com.milavan.tmsx.app.android.module.manager.CardModelType;
import com.milavan.tmsx.app.android.sip.SipCallActivity;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.widget.SlideView;
import com.milavan.tmsx.middleware.component.amap.TransparentTransitionActivity;
import com.milavan.tmsx.middleware.component.amap.window.FloatNaviTool;
import com.milavan.tmsx.middleware.component.amap.window.NaviCloseEvent;
import com.milavan.tmsx.middleware.receiver.HomeWatcher;
import com.milavan.tmsx.middleware.utils.AMapUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.BodyDetail;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.wireless.cacheservice.SpUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.cpt.dialog.HxConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.BaseOutDo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements INaviInfoCallback so that the SDK events routed here by setNaviCallBack reach this
 * activity; most of those callbacks only log through LogUtil, and the few that act are
 * onStartNavi, onArriveDestination, onExitPage and getCustomNaviBottomView.
 */
public class CustomNavActivity extends AmapRouteActivity implements INaviInfoCallback{

    private String TAG = "TTTT";
    private FrameLayout mContentView;
    private FrameLayout mCarFrameLayoutContainer;
    private CarManageFragment2 mCarManagerFragment;
    /**
     * Resources of the first child of the content view, captured in onCreate. Every SDK view id is
     * resolved through getIdentifier on it with the SDK package name, so each method that looks up
     * an SDK view assumes onCreate found that child and set this field.
     */
    private Resources mChildResources;
    /**
     * Package under which SDK view ids are looked up; several methods pass the same literal
     * directly instead of this field.
     */
    private String mPackageName = "com.amap.api.navi";
    /**
     * Copied from the static NavigationAdapterImpl.mNavigatorOptions in onCreate and again in
     * onNewIntent. The activity reads extendInfo, the destination coordinates, plateNumber and
     * orgId from it, and addChangeLocation's event listener writes corrected coordinates back into
     * it.
     */
    private NavigatorOptions mNavigatorOptions;
    /**
     * Wall-clock milliseconds taken in onCreate; onDestroy turns the difference into whole seconds
     * for the "naviTime" tracking value.
     */
    private long createTime = 0;
    /**
     * Set by onNewIntent when the incoming destination or way points differ from the current ones;
     * onDestroy then schedules NavigationAdapterImpl.repeatLastNavi so a fresh navigation page
     * starts after this one closes.
     */
    private boolean needRestart = false;
    /**
     * Start, end and way points from the launch bundle. comparePois checks new intents against
     * mEndPoi and mWays, onDestroy measures the straight-line distance from mStartPoi to mEndPoi,
     * and updateEndPoi replaces mEndPoi after an address correction.
     */
    private NaviPoi mStartPoi;
    private NaviPoi mEndPoi;
    private List<NaviPoi> mWays;
    /**
     * The savedInstanceState given to onCreate, which may be null; switchScrReflect passes it as
     * the Bundle argument when it builds the SDK screen-switch event.
     */
    private Bundle mBundle;
    private NightModeImageView mIvFloatWindow;
    /**
     * Registered application-wide while the address-selection page is open. It unregisters itself
     * when an H5Activity is destroyed, and onDestroy also unregisters it as a fallback.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    /**
     * Built by getCustomNaviBottomView only when extendInfo.canInStation is set; it stays GONE
     * until onArriveDestination makes it visible.
     */
    private LinearLayout mBottomContainerView;
    /**
     * Holds the most recent address-deviation or overlay-permission dialog, so onDestroy can
     * dismiss it if it is still showing.
     */
    private HxConfirmDialog mHxConfirmDialog;
    private HomeWatcher mHomeWatcher;
    boolean firstNavi = true;
    /**
     * Toggled on every showOrHideCrossImage call, so the value passed to the SDK alternates,
     * starting with true.
     */
    private boolean showCrossImage = false;
    /**
     * Becomes true when onStartNavi reports type 1 or 2 and false on onExitPage(1); onHomePress
     * does nothing while it is false, so home presses during route planning leave the page alone.
     */
    private boolean isShowNavi;

    /**
     * Adds a 120 by 48 dp button, centred horizontally and 14 dp above the bottom of the given
     * layout, that hands the current destination to an external navigation app installed on the
     * device.
     */
    private void addGaoNaviButton(RelativeLayout addView) {
        TextView textView = new TextView(this);
        textView.setText("打开高德APP");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(getResources().getDrawable(com.milavan.android.zpb.R.drawable.shape_bg_gaode_navi_button));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The external app must be installed, checked by its package name; otherwise a
                // toast asks the user to download it and nothing is tracked.
                if (!AppUtil.checkAppIsExist("com.autonavi.minimap")) {
                    ToastUtil.show("请先下载高德app");
                    return;
                }
                if (mNavigatorOptions == null) {
                    ToastUtil.show("数据异常");
                    return;
                }
                // This one map is sent with the click event below and, in the dialog branch, again
                // from each dialog button with an added "mode" key. A first-time choice of "only
                // once" therefore logs the event twice: first with naviType alone, then with
                // mode=once.
                HashMap<String, String> params = new HashMap<>();
                params.put("naviType", "gaode");

                if (mNavigatorOptions.extendInfo != null) {
                    CardModel cardModel = mNavigatorOptions.extendInfo.cardModel;
                    NavigatorOptions.StopPointInfo stopPointInfo = mNavigatorOptions.extendInfo.stopPointInfo;

                    // When both are present, cardModel takes priority over stopPointInfo; when
                    // neither is, only naviType is sent.
                    if(cardModel!=null){
                        params.put("shipmentCode",cardModel.getShipmentCode());
                        params.put("stopPointCode",cardModel.getStopPointCode());
                        params.put("solutionCode",cardModel.getSolutionCode());
                        params.put("orderCode",cardModel.getOrderCode());
                    } else if(stopPointInfo!=null){
                        params.put("shipmentCode",stopPointInfo.getShipmentCode());
                        params.put("stopPointCode",stopPointInfo.getStopPointCode());
                        params.put("stopPointType", String.valueOf(stopPointInfo.getStopPointType()));
                    }
                }
                UTStatTool.click(null, TmsUtConstants.Click.EVENT_NAVI_EXTERNAL,params);

                // The stored preference lives under the cache keys "naviMode"/"all". The dialog
                // appears only when nothing is stored or "type" is empty. Any non-empty stored
                // type, whether "internal" or "gaode", goes straight to the external app.
                JSONObject jsonObject = HxCacheSdk.getInstance().getCache("naviMode","all");
                if(jsonObject==null||TextUtils.isEmpty(jsonObject.getString("type"))){
                    HxConfirmDialog dialog = new HxConfirmDialog(CustomNavActivity.this);
                    dialog.setBuilder(new HxConfirmDialog.Builder()
                            .btnLeft("仅一次", new HxConfirmDialog.OnBtnClickListener() {
                                @Override
                                public boolean onClick(HxConfirmDialog dialog) {
                                    // The left button stores type "internal", launches the
                                    // external app for this trip and tags the event with
                                    // mode=once.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type","internal");
                                    HxCacheSdk.getInstance().saveCache("naviMode","all",jsonObject);
                                    NavigationAdapterImpl.navGaoDe(mNavigatorOptions.longitude, mNavigatorOptions.latitude, mNavigatorOptions.name);
                                    params.put("mode","once");
                                    UTStatTool.click(null, TmsUtConstants.Click.EVENT_NAVI_EXTERNAL,params);
                                    return false;
                                }
                            })
                            .btnRight("始终使用", new HxConfirmDialog.OnBtnClickListener() {
                                @Override
                                public boolean onClick(HxConfirmDialog dialog) {
                                    // The right button stores type "gaode", so later clicks skip
                                    // the dialog, and tags the event with mode=always.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type","gaode");
                                    HxCacheSdk.getInstance().saveCache("naviMode","all",jsonObject);
                                    NavigationAdapterImpl.navGaoDe(mNavigatorOptions.longitude, mNavigatorOptions.latitude, mNavigatorOptions.name);
                                    params.put("mode","always");
                                    UTStatTool.click(null, TmsUtConstants.Click.EVENT_NAVI_EXTERNAL,params);
                                    return false;
                                }
                            })
                            .desc("是否始终使用高德app导航？如后续更改配置请前往【设置】=> 【推荐导航】中更改")
                            .descMaxLines(4)
                    );
                    dialog.show();
                }else{
                    NavigationAdapterImpl.navGaoDe(mNavigatorOptions.longitude, mNavigatorOptions.latitude, mNavigatorOptions.name);
                    UTStatTool.click(null, TmsUtConstants.Click.EVENT_NAVI_EXTERNAL,params);
                }


            }
        });
        // Sizes are converted from dp with ScreenUtils.dip2px, so the button keeps the same
        // physical size across screen densities.
        int width = ScreenUtils.dip2px(this, 120);
        int height = ScreenUtils.dip2px(this, 48);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.bottomMargin = ScreenUtils.dip2px(this, 14);
        addView.addView(textView, params1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the SDK page callback already points at this activity
        // while the superclass builds its page. mNavigatorOptions is read here for the same
        // reason, because callbacks such as getCustomNaviBottomView depend on it.
        setNaviCallBack();
        mNavigatorOptions = NavigationAdapterImpl.mNavigatorOptions;
        super.onCreate(savedInstanceState);
        mBundle = savedInstanceState;
        Log.d(TAG, "onCreate: ");
        // Any failure in this block, such as a missing "data" bundle, is only printed. mStartPoi,
        // mEndPoi and mWays then stay null, which makes comparePois return false and makes
        // onDestroy skip the distance value.
        try {
            Intent intent = getIntent();
            Bundle bundleExtra = intent.getBundleExtra("data");
            AMapCarInfo aMapCarInfo = (AMapCarInfo) bundleExtra.getParcelable("car_info");
            mStartPoi = bundleExtra.getParcelable("start_poi");
            mEndPoi = bundleExtra.getParcelable("end_poi");
            mWays = bundleExtra.getParcelableArrayList("ways");
            // Turns on multiple-route mode for both car and truck navigation and the SDK's
            // built-in voice on the shared AMapNavi instance, before the user starts navigating.
            AMapNavi aMapNavi = AMapNavi.getInstance(this);
            aMapNavi.setMultipleRouteNaviMode(true);
            aMapNavi.setTruckMultipleRouteNaviMode(true);
            aMapNavi.setUseInnerVoice(true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        createTime = System.currentTimeMillis();
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        mContentView = findViewById(android.R.id.content);

        // The SDK's page is the first child of the content view, and its Resources are used
        // because the ids live in the SDK package. If the content view has no child,
        // mChildResources stays null and neither header control is added.
        if (mContentView.getChildCount() > 0) {
            View textView = mContentView.getChildAt(0);
            mChildResources = textView.getResources();
            RelativeLayout view = findViewById(mChildResources.getIdentifier("navi_sdk_route_select_top", "id", mPackageName));
            if (view != null) {
                // The order of these two calls matters. addChangeLocation sets a 108 dp top margin
                // when mCarManagerFragment exists, which places its button below the car
                // container: that container sits 10 dp below the traffic button and is 88 dp tall,
                // so 10 + 88 + 10 gives 108.
                addCarManager(view);
                addChangeLocation(view);
            }
        }
        // Registration is paired with the unregister in onDestroy and is needed for
        // onHomeFinishEvent and onCloseNavi to receive events.
        EventBus.getDefault().register(this);
        // The watcher is started in onResume and stopped in onPause, so home and recent-apps
        // presses are only reported while this activity is in front; both go to onHomePress.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                LogUtil.d(TAG,"onHomePressed: ");

                onHomePress();
            }

            @Override
            public void onRecentAppsPressed() {
                LogUtil.d(TAG,"onHomeLongPressed: ");
                onHomePress();
            }
        });

    }

    /**
     * Minimizes automatically only when all three conditions hold: navigation is running, the user
     * has shown the floating window manually at least once (showNaviFloatWindow stores that flag),
     * and overlay permission is granted. Otherwise a home press behaves as usual.
     */
    private void onHomePress() {
        if(!isShowNavi) {
            return;
        }
        if(SpUtil.getInstance().getBoolean("hasShowNaviFloatWindow",false)){
            if(PermissionUtil.checkFloatPermission(this)){
                showNaviFloatWindow();
                // showNaviFloatWindow has already started another activity through
                // returnToTaskStack; moveTaskToBack(true) then sends this task to the background,
                // and NaviHomePressEvent tells other EventBus subscribers about the press.
                moveTaskToBack(true);
                EventBus.getDefault().post(new NaviHomePressEvent());
            }
        }
    }

    /**
     * Adds the "correct" button for the destination address under the SDK traffic button. It
     * returns early without a cardModel order code, and in that case there is no button, no
     * coordinate-update listener and no deviation dialog.
     */
    private void addChangeLocation(RelativeLayout addView) {

        if (mNavigatorOptions == null || mNavigatorOptions.extendInfo == null || mNavigatorOptions.extendInfo.cardModel == null
                || mNavigatorOptions.extendInfo.cardModel.getOrderCode() == null) {
            return;
        }
        int width = ScreenUtils.dip2px(this, 35);
        int height = ScreenUtils.dip2px(this, 50);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
        // getIdentifier returns 0 when the SDK layout has no view of that name; the button is then
        // skipped, because its layout rules need that anchor id.
        int naviCarInfo = mChildResources.getIdentifier("navi_sdk_lbs_route_traffic_btn", "id", mPackageName);
        if (naviCarInfo == 0) {
            return;
        }

        CardView changeBtn = new CardView(this);
        changeBtn.setRadius(ScreenUtils.dip2px(this, 6));
        params1.addRule(RelativeLayout.BELOW, naviCarInfo);
        params1.addRule(RelativeLayout.ALIGN_RIGHT, naviCarInfo);
        int marginTop = ScreenUtils.dip2px(this, 10);
        if (mCarManagerFragment != null) {
            marginTop = ScreenUtils.dip2px(this, 108);
        }
        params1.topMargin = marginTop;
        addView.addView(changeBtn, params1);

        ImageView imageView = new ImageView(this);
        int padding = ScreenUtils.dip2px(this, 6);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(com.milavan.android.zpb.R.drawable.icon_location_yellow);
        // The tracking inside this click only runs when extendInfo exists, which the guard at the
        // top of the method already ensures. The click then opens the address page with
        // fixIcon=true to mark it as started from this icon.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNavigatorOptions.extendInfo != null) {
                    CarNaviControlInfo carNaviControlInfo = CarNaviControlInfo.getInstance();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pageFrom", mNavigatorOptions.extendInfo.pageFrom);
                    params.put("industry", mNavigatorOptions.extendInfo.industry);
                    params.put("type", carNaviControlInfo.isTruck ? "truck" : "car");
                    params.put("typeDesc", carNaviControlInfo.isTruck ? "货车导航" : "客车导航");
                    UTStatTool.event(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Event.EVENT_GAODE_ADDRESS_UPDATE, params);
                }

                openSelectAddressH5(mNavigatorOptions.extendInfo.cardModel,true);

            }
        });

        TextView text = new TextView(this);
        text.setText("修正");
        text.setTextSize(10);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(com.milavan.android.zpb.R.color.text_color_blue_dark));
        // The icon is a 35 dp square, and the label's top margin equals that width, so the label
        // sits under the icon inside the 50 dp tall card.
        changeBtn.addView(imageView, new FrameLayout.LayoutParams(width, width));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = width;
        changeBtn.addView(text, layoutParams);

        // Listens for the H5 page's success event under listener id
        // "modifyReceiverLonLatSuccess2", the same id onDestroy passes to offEvent. Only a
        // JSONObject whose externCode matches the current order code changes the destination.
        HxEventSdk.getInstance().onEvent("modifyReceiverLonLatSuccess", "modifyReceiverLonLatSuccess", new EventListener() {
            @Override
            public void onEvent(Object object) {
                if (object instanceof JSONObject) {
                    JSONObject data = (JSONObject) object;
                    double lng = data.getDouble("lng");
                    double lat = data.getDouble("lat");
                    String externCode = data.getString("externCode");
                    if (TextUtils.equals(externCode, mNavigatorOptions.extendInfo.cardModel.getOrderCode())) {
                        // Writing the corrected coordinates into mNavigatorOptions also changes
                        // the target that the external-app button passes to
                        // NavigationAdapterImpl.navGaoDe.
                        mNavigatorOptions.longitude = lng;
                        mNavigatorOptions.latitude = lat;
                        updateEndPoi(externCode, lat, lng);
                    }
                }
            }

            @Override
            public String getId() {
                return "modifyReceiverLonLatSuccess2";
            }
        });

        // When the order is flagged for a possibly wrong destination, a non-cancelable dialog
        // offers to correct it. It is posted to the header view so that it shows after the current
        // layout pass. Choosing "modify" opens the address page with fixIcon=false.
        if(mNavigatorOptions.extendInfo.needFixLocation){
            addView.post(new Runnable() {
                @Override
                public void run() {
                    // This anonymous subclass limits the dialog's description to three lines once
                    // the dialog's views exist, which is why it is done after super.onCreate.
                    mHxConfirmDialog = new HxConfirmDialog(CustomNavActivity.this){
                        @Override
                        protected void onCreate(Bundle savedInstanceState) {
                            super.onCreate(savedInstanceState);
                            TextView tvDesc = findViewById(com.milavan.android.zpb.R.id.tvDesc);
                            tvDesc.setMaxLines(3);
                        }
                    };
                    mHxConfirmDialog.setBuilder(new HxConfirmDialog.Builder()
                            .title("地址偏差提醒")
                            .desc("本次导航终点可能存在偏差，是否需要手动修改终点位置？")
                            .needBtnLeft(true)
                            .btnLeft("不需要", new HxConfirmDialog.OnBtnClickListener() {
                                @Override
                                public boolean onClick(HxConfirmDialog dialog) {
                                    dialog.dismiss();
                                    return false;
                                }
                            })
                            .btnRight("修改位置", new HxConfirmDialog.OnBtnClickListener() {
                                @Override
                                public boolean onClick(HxConfirmDialog dialog) {
                                    dialog.dismiss();
                                    openSelectAddressH5(mNavigatorOptions.extendInfo.cardModel, false);

                                    return false;
                                }
                            })
                    );
                    mHxConfirmDialog.setCancelable(false);
                    mHxConfirmDialog.show();
                }
            });
        }
    }

    /**
     * Replaces the end point in the intent's "data" bundle and in mEndPoi. Later reads of
     * getIntent, such as syncCarInfo, and comparisons in comparePois therefore see the corrected
     * destination.
     */
    private void updateEndPoi(String externCode, double lat, double lng) {
        Log.e(TAG, "onEvent: updateEndPoi " + externCode);
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("data");
        NaviPoi endPoi = bundleExtra.getParcelable("end_poi");
        endPoi.setCoordinate(new LatLng(lat, lng));
        bundleExtra.putParcelable("end_poi", endPoi);
        intent.putExtra("data", bundleExtra);
        mEndPoi = endPoi;
        try {
            // The superclass's private isResumed flag is forced to true before asking for screen
            // 1, because this can run while the address page is still in front; any reflection
            // failure leaves the route as it was.
            Field f = AmapRouteActivity.class.getDeclaredField("isResumed");
            f.setAccessible(true);
            f.set(this, true);
            switchScrReflect(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the address-selection H5 page for the order and arranges for this activity to return
     * to the front when that page closes.
     */
    private void openSelectAddressH5(CardModel cardModel,boolean fixIcon) {
        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Any H5Activity being destroyed triggers the return. The "restore" extra makes
                // onNewIntent keep the current route without comparing points, and the callback
                // unregisters itself so it fires only once.
                if (activity instanceof H5Activity) {
                    Intent intent = new Intent(CustomNavActivity.this, CustomNavActivity.class);
                    intent.putExtra("restore", true);
                    startActivity(intent);
                    CApplication.getInstance().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                }
            }
        };
        CApplication.getInstance().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        // The stage decides between the production and pre-release address pages; only the two
        // address fields and the webview options are URL-encoded.
        boolean isOnline = StageUtil.getStage() == StageUtil.Stage.ONLINE;
        String url = isOnline ? "https://app.example/rax/driver/address-select" :
                "https://pre.app.example/rax/driver/address-select";
        url += "?wh_nb=true";
        url += "&shipmentCode=" + cardModel.getShipmentCode();
        url += "&driverAccount=" + UserManager.getInstance().getAccountId();
        url += "&appKey=" + Config.getAppKey(CustomNavActivity.this);
        url += "&externCode=" + cardModel.getOrderCode();
        // An exception here, such as a null address passed to URLEncoder.encode, is printed. It
        // drops the address fields not yet appended, while the rest of the query is still built.
        try {
            url += "&detailAddress=" + URLEncoder.encode(cardModel.getAddress(), "utf-8");
            url += "&fullAddress=" + URLEncoder.encode(cardModel.getFourLevelAddress(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        url += "&lonLat=" + cardModel.getLonLat();
        url += "&orgId=" + cardModel.getOrgId();
        url += "&showHeader=YES";
        // The one-argument URLEncoder.encode uses the platform default charset, unlike the
        // explicit utf-8 calls above.
        url += "&__webview_options__=" + URLEncoder.encode("showTitleBar=YES");
        url += "&isAutoSearch=true";
        AMapLocation mapLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (mapLocation != null) {
            // Sent as "longitude,latitude" from the last cached location; the parameter is left
            // out when no location is known yet.
            url += "&currentLonLat=" + mapLocation.getLongitude() + "," + mapLocation.getLatitude();
        }
        // RouterManager may return no intent, in which case no page opens, but the click is still
        // tracked below.
        Intent t = RouterManager.getInstance().openUrl(this, url, (String) null);
        if (t != null)
            startActivity(t);

        HashMap<String, String> params = new HashMap<>();
        params.put("shipmentCode", cardModel.getShipmentCode());
        params.put("stopPointCode", cardModel.getStopPointCode());
        params.put("solutionCode", cardModel.getSolutionCode());
        params.put("orderCode", cardModel.getOrderCode());
        // fixIcon records whether the page came from the header icon (true) or from the deviation
        // dialog (false).
        params.put("fixIcon", String.valueOf(fixIcon));
        params.put("needFixLocation", String.valueOf(mNavigatorOptions.extendInfo.needFixLocation));
        UTStatTool.click(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Click.CLICK_CUSTOM_FIX_ADDRESS, params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Arriving here means the user came back, for example from the floating window, so the
        // overlay is removed and the options are refreshed from NavigationAdapterImpl.
        FloatNaviTool.removeNaviFloatWindow();
        mNavigatorOptions = NavigationAdapterImpl.mNavigatorOptions;
        // Returning from the address page keeps the current route and only reclaims the SDK
        // callback, which another page may have taken meanwhile.
        if (intent.getBooleanExtra("restore", false)) {
            setNaviCallBack();
            return;
        }
        Bundle data = intent.getBundleExtra("data");
        // A different destination or way-point list finishes this page and sets needRestart, so
        // onDestroy replays the last navigation on a new page. The same trip simply reclaims the
        // callback.
        if (!comparePois(data)) {
            needRestart = true;
            finish();
        } else {
            setNaviCallBack();
        }
    }

    /**
     * Returns true only when the end coordinates match and the way points are either both null or
     * the same size with equal coordinates at each index. For example, old ways [A, B] against new
     * [B, A] gives false. The start point is not compared, and a null bundle or coordinate raises
     * an exception that is caught and gives false.
     */
    private boolean comparePois(Bundle data) {
        try {
            NaviPoi endPoi = data.getParcelable("end_poi");
            List<NaviPoi> ways = data.getParcelableArrayList("ways");
            if (endPoi == null || mEndPoi == null) {
                return false;
            }
            if (!endPoi.getCoordinate().equals(mEndPoi.getCoordinate())) {
                return false;
            }
            if (ways == null && mWays == null) {
                return true;
            }
            if (ways == null || mWays == null) {
                return false;
            }
            if (ways.size() != mWays.size()) {
                return false;
            }
            for (int i = 0; i < ways.size(); i++) {
                if (!ways.get(i).getCoordinate().equals(mWays.get(i).getCoordinate())) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the car-manager fragment with commitAllowingStateLoss, so the transaction does not
     * throw if the activity state has already been saved.
     */
    private void removeCarManager() {
        if (mCarFrameLayoutContainer != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(mCarManagerFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds the car-manager fragment only when a plate number is present. Its 35 by 88 dp container
     * sits 10 dp below the SDK traffic button and is right-aligned with it.
     */
    private void addCarManager(RelativeLayout addView) {
        if (mNavigatorOptions == null || TextUtils.isEmpty(mNavigatorOptions.plateNumber)) {
            return;
        }

        try {
            mCarFrameLayoutContainer = new FrameLayout(this);
            // A generated id lets the fragment transaction target this container, which is created
            // in code and has no layout id.
            int carFrameLayoutId = View.generateViewId();
            mCarFrameLayoutContainer.setId(carFrameLayoutId);
            int width = ScreenUtils.dip2px(this, 35);
            int height = ScreenUtils.dip2px(this, 88);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
            int naviCarInfo = mChildResources.getIdentifier("navi_sdk_lbs_route_traffic_btn", "id", mPackageName);
            if (naviCarInfo == 0) {
                return;
            }
            ImageButton trafficBtn = findViewById(naviCarInfo);
            params1.addRule(RelativeLayout.BELOW, naviCarInfo);
            params1.addRule(RelativeLayout.ALIGN_RIGHT, naviCarInfo);
            params1.topMargin = ScreenUtils.dip2px(this, 10);
            addView.addView(mCarFrameLayoutContainer, params1);

            mCarManagerFragment = new CarManageFragment2();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(carFrameLayoutId, mCarManagerFragment, "carManagerFragment");
            fragmentTransaction.commitAllowingStateLoss();
            CarNaviControlInfo carNaviControlInfo = CarNaviControlInfo.getInstance();
            // Changes made in the fragment call syncCarInfo, which pushes the new vehicle data
            // into the SDK and replans.
            mCarManagerFragment.setOnCarInfoChangedListener(new CarManageFragment2.OnCarInfoChangedListener() {
                @Override
                public void onCarInfoChanged() {
                    syncCarInfo();
                }
            });
            mCarManagerFragment.checkNavPermission(mNavigatorOptions.orgId, "chengyun_navi_page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the private mCallback of the AmapNaviPage singleton with this activity, so
     * onStartNavi, onArriveDestination and the other INaviInfoCallback events arrive here. If
     * reflection fails, the exception is printed and the existing callback stays.
     */
    private void setNaviCallBack() {
        AmapNaviPage naviPage = AmapNaviPage.getInstance();
        try {
            Field field = AmapNaviPage.class.getDeclaredField("mCallback");
            field.setAccessible(true);
            field.set(naviPage, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground, the floating window is no longer needed and home-press watching
        // resumes; onPause stops it again.
        FloatNaviTool.removeNaviFloatWindow();
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHomeWatcher.stopWatch();
    }

    @Override
    protected void onDestroy() {
        // Tracking runs before super.onDestroy and before any cleanup, while the options and
        // points are still set. naviTime is whole seconds: 125400 ms after onCreate becomes "125".
        if (mNavigatorOptions != null && mNavigatorOptions.extendInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            CardModel cardModel = mNavigatorOptions.extendInfo.cardModel;
            NavigatorOptions.StopPointInfo stopPointInfo = mNavigatorOptions.extendInfo.stopPointInfo;

            if(cardModel!=null){
                params.put("shipmentCode",cardModel.getShipmentCode());
                params.put("stopPointCode",cardModel.getStopPointCode());
                params.put("solutionCode",cardModel.getSolutionCode());
                params.put("orderCode",cardModel.getOrderCode());
                params.put("needFixLocation",String.valueOf(mNavigatorOptions.extendInfo.needFixLocation));
            } else if(stopPointInfo!=null){
                params.put("shipmentCode",stopPointInfo.getShipmentCode());
                params.put("stopPointCode",stopPointInfo.getStopPointCode());
                params.put("stopPointType", String.valueOf(stopPointInfo.getStopPointType()));
            }
            if(mStartPoi!=null&&mEndPoi!=null){
                // lineDistance gets the start and end coordinates, so the reported value is a
                // straight line between them, not the route length.
                double distance = AMapUtil.lineDistance(mStartPoi.getCoordinate(), mEndPoi.getCoordinate());
                params.put("lineDistance",String.valueOf(distance));
            }
            long time = (System.currentTimeMillis() - createTime) / 1000;
            params.put("naviTime",String.valueOf(time));
            UTStatTool.event(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Event.EVENT_NAVI_INFO,params);
        }
        super.onDestroy();
        FloatNaviTool.removeNaviFloatWindow();
        LogUtil.d(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);
        // Uses the same event names and the listener id "modifyReceiverLonLatSuccess2" that
        // addChangeLocation registered.
        HxEventSdk.getInstance().offEvent("modifyReceiverLonLatSuccess", "modifyReceiverLonLatSuccess","modifyReceiverLonLatSuccess2");
        if(mHxConfirmDialog != null && mHxConfirmDialog.isShowing()){
            mHxConfirmDialog.dismiss();
        }
        if (mActivityLifecycleCallbacks != null) {
            CApplication.getInstance().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        // The replay waits 50 ms on the main thread, so it runs after this destroy returns;
        // repeatLastNavi receives this finishing activity as its argument.
        if (needRestart) {
            Observable.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            NavigationAdapterImpl.repeatLastNavi(CustomNavActivity.this);
                        }
                    });

        }
    }

    /**
     * Moves the task back instead of finishing, so navigation keeps running when the home page
     * asks to close.
     */
    @Subscribe
    public void onHomeFinishEvent(HomeFinishEvent event) {
        moveTaskToBack(true);
    }

    /**
     * Logs the id, object, screen position and size of every view under the given group. The
     * LinkedList works as a stack, because push adds to the front and pollFirst takes from the
     * front, so later children are visited first. mChildResources must already be set, since
     * getAssets is called on it.
     */
    public void printLog(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        LinkedList<View> vp = new LinkedList<>();
        vp.push(viewGroup);
        AssetManager assets = mChildResources.getAssets();

        while (vp.size() > 0) {
            int size = vp.size();
            for (int i = 0; i < size; i++) {
                View pollFirst = vp.pollFirst();
                int[] locations = new int[2];
                pollFirst.getLocationOnScreen(locations);

                Log.e("TTT", "printLog: " + pollFirst.getId() + " " + pollFirst + "\n" +
                        "x: " + locations[0] + " y: " + locations[1] + " width: " + pollFirst.getWidth() +
                        " height: " + pollFirst.getHeight());
                if (pollFirst instanceof ViewGroup) {
                    ViewGroup viewGroup1 = (ViewGroup) pollFirst;
                    int childCount1 = viewGroup1.getChildCount();
                    for (int j = 0; j < childCount1; j++) {
                        vp.push(viewGroup1.getChildAt(j));
                    }
                }
            }
        }
    }


    /**
     * Rebuilds the SDK car info from the CarNaviControlInfo singleton. A truck gets type "1" with
     * plate, size, load, weight, dimensions, axle count, load switch and restriction; any other
     * vehicle gets type "0" and nothing else.
     */
    private void syncCarInfo() {
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("data");
        CarNaviControlInfo carNaviControlInfo = CarNaviControlInfo.getInstance();
        AMapCarInfo carInfo = new AMapCarInfo();
        if (carNaviControlInfo.isTruck) {
            carInfo.setCarType("1");
            carInfo.setCarNumber(carNaviControlInfo.license);
            // Numbers become strings with Integer.toString and Float.toString, so a load of 4.5f
            // is sent as "4.5".
            carInfo.setVehicleSize(Integer.toString(carNaviControlInfo.truckType));
            carInfo.setVehicleLoad(Float.toString(carNaviControlInfo.load));
            carInfo.setVehicleWeight(Float.toString(carNaviControlInfo.weight));
            carInfo.setVehicleLength(Float.toString(carNaviControlInfo.length));
            carInfo.setVehicleWidth(Float.toString(carNaviControlInfo.width));
            carInfo.setVehicleHeight(Float.toString(carNaviControlInfo.height));
            carInfo.setVehicleAxis(Integer.toString(carNaviControlInfo.axis));
            carInfo.setVehicleLoadSwitch(true);
            carInfo.setRestriction(true);

        } else {
            carInfo.setCarType("0");
        }
        // Writing into the intent's "data" bundle means later reads of "car_info" from getIntent
        // see the new vehicle.
        data.putParcelable("car_info", carInfo);
        intent.putExtra("data", data);
        try {
            // Passes the car info to the superclass's private searchResult object through method
            // "a(AMapCarInfo)" on a class loaded by name, then asks for screen 1. If any lookup
            // fails, only the bundle is updated and switchScrReflect is skipped, since both are in
            // the same try.
            Field searchResultField = AmapRouteActivity.class.getDeclaredField("searchResult");
            searchResultField.setAccessible(true);
            Object searchResult = searchResultField.get(this);
            Class c = Class.forName("com.amap.api.col.3nsl.fc");
            Method switchScr = c.getDeclaredMethod("a", AMapCarInfo.class);
            switchScr.setAccessible(true);
            switchScr.invoke(searchResult, carInfo);

            switchScrReflect(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the SDK screen event through its (int, Bundle) constructor with scrType and mBundle,
     * then calls the superclass's private switchScr with it. syncCarInfo and updateEndPoi both
     * call it with 1 after changing the route inputs.
     */
    public void switchScrReflect(int scrType) {
        Class c = null;
        try {
            c = Class.forName("com.amap.api.col.3nsl.fb");
            Constructor<?> constructor = c.getConstructor(new Class[]{int.class, Bundle.class});
            Object event = constructor.newInstance(scrType, mBundle);
            CarNaviControlInfo carNaviControlInfo = CarNaviControlInfo.getInstance();
            // The route-plan tracking event is sent before switchScr is looked up, so it is logged
            // even if that call then fails. A null mNavigatorOptions throws inside the try and
            // stops the switch.
            if(mNavigatorOptions.extendInfo!=null){
                HashMap<String, String> params = new HashMap<>();
                params.put("pageFrom", mNavigatorOptions.extendInfo.pageFrom);
                params.put("industry", mNavigatorOptions.extendInfo.industry);
                params.put("type", carNaviControlInfo.isTruck ? "truck" : "car");
                params.put("typeDesc", carNaviControlInfo.isTruck ? "货车导航" : "客车导航");
                UTStatTool.event(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Event.EVENT_GAODE_ROUTE_PLAN, params);
            }
            Method switchScr = AmapRouteActivity.class.getDeclaredMethod("switchScr", c);
            switchScr.setAccessible(true);
            switchScr.invoke(this, event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onInitNaviFailure() {
        LogUtil.e(TAG, "onInitNaviFailure: ");
    }

    @Override
    public void onGetNavigationText(String s) {
        LogUtil.e(TAG, "onGetNavigationText: " + s);
    }

    @Override
    public void onArriveDestination(boolean b) {
        LogUtil.e(TAG, "onArriveDestination: " + b);
        // With in-station reporting enabled, arrival reveals the slide bar and leaves the page
        // open. Otherwise the page finishes 6000 ms later on the main looper.
        if (mNavigatorOptions != null && mNavigatorOptions.extendInfo != null && mNavigatorOptions.extendInfo.canInStation) {
            if (mBottomContainerView != null) {
                mBottomContainerView.setVisibility(View.VISIBLE);
            }
        }else{
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 6000);
        }
    }

    @Override
    public void onStartNavi(int i) {
        LogUtil.e(TAG, "onStartNavi: " + i);
        // Only types 1 and 2 count as starting navigation; getNavigationTraceParams labels 1 as
        // real-time and anything else as simulated.
        if (i == 1 || i == 2) {
            if(mNavigatorOptions.extendInfo!=null) {
                HashMap<String, String> params = getNavigationTraceParams(i);
                UTStatTool.event(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Event.EVENT_GAODE_ADDRESS_RUN_NAVIGATION, params);
            }
            isShowNavi = true;
            // The extra views are added 100 ms later, because addDialFunction sizes its button
            // from the measured widths of SDK views, which are 0 before layout.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    addGuideViews();
                    customNaviPage();
                }
            }, 100);
        }
    }

    /**
     * extendInfo must be non-null, because pageFrom and industry are read from it without a check.
     */
    private HashMap<String, String> getNavigationTraceParams(int i) {
        CarNaviControlInfo carNaviControlInfo = CarNaviControlInfo.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageFrom", mNavigatorOptions.extendInfo.pageFrom);
        params.put("industry", mNavigatorOptions.extendInfo.industry);
        params.put("navigationType", i == 1 ? "realTimeNavigation" : "simulatedNavigation");
        params.put("navigationTypeDesc", i == 1 ? "实时导航" : "模拟导航");
        params.put("type", carNaviControlInfo.isTruck ? "truck" : "car");
        params.put("typeDesc", carNaviControlInfo.isTruck ? "货车导航" : "客车导航");
        return params;
    }

    /**
     * Places a second NaviInfoLayout_P of 350 by 114 dp in the SDK navigation container, copying
     * the horizontal margins of the SDK's expanded info view. topMargin is 500 raw pixels, not
     * converted from dp.
     */
    private void addTestView() {
        RelativeLayout viewById = findViewById(mChildResources.getIdentifier("navi_sdk_navi_container", "id", "com.amap.api.navi"));

        NaviInfoLayout_P viewById1 = findViewById(mChildResources.getIdentifier("navi_sdk_lbs_navi_expand_port", "id", "com.amap.api.navi"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById1.getLayoutParams();
        RelativeLayout.LayoutParams inParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(this, 350), ScreenUtils.dip2px(this, 114));
        inParams.leftMargin = layoutParams.leftMargin;
        inParams.rightMargin = layoutParams.rightMargin;
        inParams.topMargin = 500;

        NaviInfoLayout_P layout = new NaviInfoLayout_P(this);
        viewById.addView(layout, inParams);
        layout.expandNaviInfo(true);

        // The inner layout's height is set to 114 dp as well, so its content fills the new view.
        RelativeLayout childAt = (RelativeLayout) layout.getChildAt(0);
        ViewGroup.LayoutParams layoutParams1 = childAt.getLayoutParams();
        layoutParams1.height = ScreenUtils.dip2px(this, 114);
        childAt.setLayoutParams(layoutParams1);
        // The layout is handed to SyncNaviInfoManager.addExceptView, and a listener forwards
        // navi-info updates and GPS visibility to it; expandNaviInfo events are ignored.
        SyncNaviInfoManager.getInstance().addExceptView(layout);
        SyncNaviInfoManager.getInstance().addOnSyncNaviInfoListener(new OnSyncNaviInfoListener() {
            @Override
            public void expandNaviInfo(boolean b) {

            }

            @Override
            public void updateNaviInfo(InnerNaviInfo innerNaviInfo) {

                layout.updateNaviInfo(innerNaviInfo);
            }

            @Override
            public void setGPSViewVisible(boolean b) {
                layout.setGPSViewVisible(b);
            }
        });

    }

    /**
     * Only finds and logs the SDK core object; nothing on the page is changed here.
     */
    private void customNaviPage() {
        Object core = findCoreNaviPageView();
        Log.e(TAG, "customNavePage: " + core);
    }

    /**
     * Adds the dial button first, then the minimize button, both inside the SDK navigation
     * container.
     */
    private void addGuideViews() {
        //拨打电话功能
        addDialFunction();
        //添加悬浮窗功能
        addFloatNaviFunction();


    }

    private void addFloatNaviFunction() {
        //添加导航控制按钮布局
        RelativeLayout rootView = findViewById(mChildResources.getIdentifier("navi_sdk_navi_container", "id", "com.amap.api.navi"));
        if (rootView != null) {
            FrameLayout viewContainer = new FrameLayout(this);
            mIvFloatWindow = new NightModeImageView(this);
            mIvFloatWindow.setImageResource(com.milavan.android.zpb.R.drawable.icon_float_window);
            int width = ScreenUtils.dip2px(this, 60);
            int height = ScreenUtils.dip2px(this, 60);
            int margin = ScreenUtils.dip2px(this, 32);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin, margin);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = ScreenUtils.dip2px(this, 5);
            viewContainer.addView(mIvFloatWindow, layoutParams);
            viewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNaviFloatWindow();
                }
            });

            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(com.milavan.android.zpb.R.color.text1_1));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setText("最小化");
            textView.getPaint().setFakeBoldText(true);

            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.bottomMargin = ScreenUtils.dip2px(this, 8);
            textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            viewContainer.addView(textView, textLayoutParams);
            RelativeLayout.LayoutParams lbsViewParams = new RelativeLayout.LayoutParams(width, height);
            lbsViewParams.leftMargin = ScreenUtils.dip2px(this, 6);
            lbsViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rootView.addView(viewContainer, lbsViewParams);
            NightModeImageView navigation_preview = findViewById(mChildResources.getIdentifier("navigation_preview", "id", "com.amap.api.navi"));
            // The SDK preview button's background is reused, so the new control matches the SDK's
            // look.
            if (navigation_preview != null) {
                viewContainer.setBackground(navigation_preview.getBackground());
            }
        }
    }

    /**
     * Adds a call button only when extendInfo.canDial is set, all three SDK ids resolve to
     * non-zero values, and all three views are found.
     */
    private void addDialFunction() {
        if (mNavigatorOptions != null && mNavigatorOptions.extendInfo != null) {
            if (!mNavigatorOptions.extendInfo.canDial) {
                return;
            }
            int bottomLayoutId = mChildResources.getIdentifier("bottom_layout", "id", "com.amap.api.navi");
            int naviSdkNaviContainer = mChildResources.getIdentifier("navi_sdk_navi_container", "id", "com.amap.api.navi");
            int navigationPreview = mChildResources.getIdentifier("navigation_preview", "id", "com.amap.api.navi");
            if (bottomLayoutId == 0 || naviSdkNaviContainer == 0 || navigationPreview == 0) {
                return;
            }
            LinearLayout bottomLayout = findViewById(bottomLayoutId);
            RelativeLayout viewContainer = findViewById(naviSdkNaviContainer);
            NightModeImageView navigation_preview = findViewById(navigationPreview);
            if (bottomLayout == null || viewContainer == null || navigation_preview == null) {
                return;
            }
            // The button is as wide as the preview button, and its right margin centres it over
            // the bottom layout. With a 200 px bottom layout and a 120 px button, the margin is
            // (200 - 120) / 2 = 40.
            int width = bottomLayout.getWidth();
            int size = navigation_preview.getWidth();
            NightModeImageView imageView = new NightModeImageView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            layoutParams.setMargins(0, 0, (width - size) / 2, 0);
            layoutParams.addRule(RelativeLayout.ABOVE, bottomLayoutId);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            viewContainer.addView(imageView, layoutParams);
            imageView.setImageResource(com.milavan.android.zpb.R.drawable.icon_navi_call);
            int padding = ScreenUtils.dip2px(this, 15);
            imageView.setPadding(padding, padding, padding, padding);

            imageView.setBackground(navigation_preview.getBackground());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callToConsumer();
                }
            });

            // For orders that allow reservation, the button is still added but set to GONE;
            // callToConsumer places no call for them either.
            if (mNavigatorOptions.extendInfo.cardModel != null) {
                CardModel cardModel = mNavigatorOptions.extendInfo.cardModel;
                if (cardModel.isAllowReserve()) {
                    imageView.setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    /**
     * Brings the app forward after minimizing. If the monitored activity list holds a
     * HomePageActivity, TransparentTransitionActivity is started; otherwise SplashActivity, which
     * launches the app from its entry screen.
     */
    private void returnToTaskStack() {
        List<Activity> activityList = AppMonitor.get().getAllActivity();
        boolean startHome = false;
        for (Activity activity : activityList) {
            if (activity instanceof HomePageActivity) {
                startHome = true;
                break;
            }
        }
        if (startHome) {
            startActivity(new Intent(this, TransparentTransitionActivity.class));
            return;
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    private void callToConsumer() {
        // cardModel takes priority over stopPointInfo; with neither, nothing is tracked or
        // dialled.
        if (mNavigatorOptions.extendInfo.cardModel != null) {
            CardModel cardModel = mNavigatorOptions.extendInfo.cardModel;
            HashMap<String, String> params = new HashMap<>();
            params.put("shipmentCode", cardModel.getShipmentCode());
            params.put("stopPointCode", cardModel.getStopPointCode());
            params.put("solutionCode", cardModel.getSolutionCode());
            params.put("orderCode", cardModel.getOrderCode());
            UTStatTool.click(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Click.CLICK_CUSTOM_NAVI_PHONE, params);
            // Reservable orders only record the click. Solution codes that
            // CardModelType.isJiaZhuang accepts dial the consumer phone directly, and all others
            // ask the server for a number first.
            if (cardModel.isAllowReserve()) {
                //不支持拨打电话
            } else if (CardModelType.isJiaZhuang(cardModel.getSolutionCode())) {
                callNormal(cardModel.getConsumerPhone());
            } else {
                callAliTel(cardModel.getShipmentCode(), cardModel.getStopPointCode(), new HxRequestListener<AlitelDto, Object>() {
                    @Override
                    public void onSuccess(AlitelDto response, Map<String, List<String>> headerFields) {
                        callNormal(response.getData().getTelPhone());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headerFields, Object headerBundle) {

                    }
                });
            }
        } else if (mNavigatorOptions.extendInfo.stopPointInfo != null) {

            NavigatorOptions.StopPointInfo stopPointInfo = mNavigatorOptions.extendInfo.stopPointInfo;

            // For stop points, a stored phone number is dialled directly, and the server is asked
            // only when it is empty; the number is also included in the tracking data.
            String phoneNum = stopPointInfo.phoneNum;

            HashMap<String, String> params = new HashMap<>();
            params.put("shipmentCode", stopPointInfo.getShipmentCode());
            params.put("stopPointCode", stopPointInfo.getStopPointCode());
            params.put("solutionCode", stopPointInfo.getSolutionCode());
            params.put("phoneNum", phoneNum);
            UTStatTool.click(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Click.CLICK_CUSTOM_NAVI_PHONE, params);

            if (TextUtils.isEmpty(phoneNum)) {
                callAliTel(stopPointInfo.shipmentCode, stopPointInfo.stopPointCode, new HxRequestListener<AlitelDto, Object>() {
                    @Override
                    public void onSuccess(AlitelDto response, Map<String, List<String>> headerFields) {
                        callNormal(response.getData().getTelPhone());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headerFields, Object headerBundle) {

                    }
                });
            } else {
                callNormal(phoneNum);
            }
        }
    }

    /**
     * Hands the number to IntentUtil.callPhone; neither result callback does anything.
     */
    private void callNormal(String telPhone) {
        IntentUtil.callPhone(this, telPhone, new IntentUtil.ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Solution codes starting with "MILAVAN_HOME_APPLIANCE" use app code "CNJD-APP" with type
     * "DD", and exactly "MILAVAN_DAJIAN_CHENGPEI_STRICT" uses "CNJZ-APP" with "JZ"; both go
     * through SipCallActivity. Every other code, and an empty one, dials with
     * IntentUtil.callPhone.
     */
    private void callVoip(String telPhone, CardModel cardModel) {
        String solutionCode = cardModel.getSolutionCode();
        if (!TextUtils.isEmpty(solutionCode) && (solutionCode.startsWith("MILAVAN_HOME_APPLIANCE") ||
                solutionCode.equals("MILAVAN_DAJIAN_CHENGPEI_STRICT"))) {
            String appCode;
            String type;
            if (solutionCode.startsWith("MILAVAN_HOME_APPLIANCE")) {
                appCode = "CNJD-APP";
                type = "DD";
            } else {
                appCode = "CNJZ-APP";
                type = "JZ";
            }

            JSONObject bizInfo = new JSONObject();
            // The org id fills both cpCode and orgId, and the user id comes from CNLoginManager.
            bizInfo.put("cpCode", cardModel.getOrgId());
            bizInfo.put("orgId", cardModel.getOrgId());
            bizInfo.put("type", type);
            bizInfo.put("bizGroup", type);
            bizInfo.put("userId", String.valueOf(CNLoginManager.getCnAccountId()));
            bizInfo.put("shipmentCode", cardModel.getShipmentCode());
            bizInfo.put("stopPointCode", cardModel.getStopPointCode());


            JSONObject extraMap = new JSONObject();
            extraMap.put("calleeName", cardModel.getTitleContacts());
            extraMap.put("address", cardModel.getAddress());
            extraMap.put("bizOrderCode", cardModel.getOrderCode());

            // Goods come from the body detail whose key is "商品明细"; if several match, the last one
            // is kept.
            List<BodyDetail> bodyDetails = cardModel.getBodyDetails();
            if (bodyDetails != null && bodyDetails.size() > 0) {
                int size = bodyDetails.size();
                for (int i = 0; i < size; i++) {
                    BodyDetail bodyDetail = bodyDetails.get(i);
                    if (TextUtils.equals(bodyDetail.getKey(), "商品明细")) {
                        extraMap.put("goods", bodyDetail.getValue());
                    }
                }
            }
            SipCallActivity.launchCall(this, telPhone, appCode, bizInfo, extraMap);
        } else {
            IntentUtil.callPhone(this, telPhone);
        }
    }

    /**
     * Same routing as the CardModel version, but the extra data carries only the address and
     * contact name, with no order code or goods.
     */
    private void callVoip(String telPhone, NavigatorOptions.StopPointInfo stopPointInfo) {
        String solutionCode = stopPointInfo.solutionCode;
        if (!TextUtils.isEmpty(solutionCode) && (solutionCode.startsWith("MILAVAN_HOME_APPLIANCE") ||
                solutionCode.equals("MILAVAN_DAJIAN_CHENGPEI_STRICT"))) {
            String appCode;
            String type;
            if (solutionCode.startsWith("MILAVAN_HOME_APPLIANCE")) {
                appCode = "CNJD-APP";
                type = "DD";
            } else {
                appCode = "CNJZ-APP";
                type = "JZ";
            }

            JSONObject bizInfo = new JSONObject();
            bizInfo.put("cpCode", stopPointInfo.getOrgId());
            bizInfo.put("orgId", stopPointInfo.getOrgId());
            bizInfo.put("type", type);
            bizInfo.put("bizGroup", type);
            bizInfo.put("userId", String.valueOf(CNLoginManager.getCnAccountId()));
            bizInfo.put("shipmentCode", stopPointInfo.getShipmentCode());
            bizInfo.put("stopPointCode", stopPointInfo.getStopPointCode());


            JSONObject extraMap = new JSONObject();
            extraMap.put("address", stopPointInfo.getAddress());
            extraMap.put("calleeName", stopPointInfo.getContactName());

            SipCallActivity.launchCall(this, telPhone, appCode, bizInfo, extraMap);
        } else {
            IntentUtil.callPhone(this, telPhone);
        }
    }

    /**
     * Queries the call number for a shipment stop. The caller's onSuccess runs only when the
     * response has a non-empty phone number, so it can read getData().getTelPhone() without
     * checks. An empty number or a failed request only shows a toast, and the caller's onFailure
     * is never called.
     */
    private void callAliTel(String shipmentCode, String stopPointCode, HxRequestListener<AlitelDto, Object> hxRequestListener) {
        MtopRequestParams requestParams = new MtopRequestParams();
        requestParams.api = "mtop.milavan.tmsx.practice.homeappliance.alitel.query";
        Map<String, Object> params = new HashMap<>();
        params.put("shipmentCode", shipmentCode);
        params.put("processStopPointCode", stopPointCode);
        requestParams.data = new JSONObject(params);

        HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<AlitelDto, Object>() {
            @Override
            public void onSuccess(AlitelDto response, Map<String, List<String>> headerFields) {
                String callPhone = null;
                if (response != null) {
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getTelPhone())) {
                        callPhone = response.getData().getTelPhone();
                    }
                }

                if (TextUtils.isEmpty(callPhone)) {
                    ToastUtil.show("系统返回手机号异常");
                } else {
                    hxRequestListener.onSuccess(response, headerFields);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headerFields, Object headerBundle) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    /**
     * Supplies the SDK's bottom view only when in-station reporting is enabled, and otherwise
     * returns null. Each call builds a new white bar and stores it in mBottomContainerView, hidden
     * until onArriveDestination shows it.
     */
    @Override
    public View getCustomNaviBottomView() {
        if (mNavigatorOptions != null && mNavigatorOptions.extendInfo != null && mNavigatorOptions.extendInfo.canInStation) {
            mBottomContainerView = new LinearLayout(this);
            mBottomContainerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            final SlideView slideView = new SlideView(this);
            slideView.setMinimumWidth(ScreenUtils.dip2px(this, 300));
            slideView.setText("到达");
            // Only a completed slide sends the arrival report; a partial slide does nothing.
            slideView.setSlideListener(new SlideView.SlideListener() {
                @Override
                public void onSlide(boolean complete) {
                    if (complete) {
                        doInStation(slideView);
                    }
                }
            });
            slideView.setPadding(ScreenUtils.dip2px(this, 30), ScreenUtils.dip2px(this, 15),
                    ScreenUtils.dip2px(this, 30), ScreenUtils.dip2px(this, 15));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ScreenUtils.dip2px(this, 30);
            layoutParams.rightMargin = ScreenUtils.dip2px(this, 30);
            layoutParams.topMargin = ScreenUtils.dip2px(this, 15);
            layoutParams.bottomMargin = ScreenUtils.dip2px(this, 15);

            slideView.setLayoutParams(layoutParams);
            mBottomContainerView.addView(slideView, layoutParams);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            mBottomContainerView.setLayoutParams(lp);
            mBottomContainerView.setVisibility(View.GONE);

            return mBottomContainerView;
        }
        return null;
    }

    /**
     * Reports arrival for the cardModel stop, or else the stopPointInfo stop; with neither, the
     * page simply finishes. Success shows a toast and finishes, while failure shows the server
     * message and resets the slider so the driver can try again.
     */
    private void doInStation(SlideView slideView) {
        MtopRequestParams requestParams = null;
        if (mNavigatorOptions.extendInfo.cardModel != null) {
            CardModel cardModel = mNavigatorOptions.extendInfo.cardModel;
            String shipmentCode = cardModel.getShipmentCode();
            String stopPointId = cardModel.getStopPointCode();
            String orgId = cardModel.getOrgId();
            requestParams = getReportParams(shipmentCode, stopPointId, orgId, ActionTypeEnum.IN_STATION.getValue());
            HashMap<String, String> map = new HashMap<>();
            map.put("shipmentCode", cardModel.getShipmentCode());
            map.put("stopPointCode", cardModel.getStopPointCode());
            map.put("solutionCode", cardModel.getSolutionCode());
            map.put("orgId", cardModel.getOrgId());
            map.put("orderCode", cardModel.getOrderCode());
            UTStatTool.click(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Click.CLICK_CUSTOM_NAVI_IN_STATION, map);
        } else if (mNavigatorOptions.extendInfo.stopPointInfo != null) {
            NavigatorOptions.StopPointInfo stop = mNavigatorOptions.extendInfo.stopPointInfo;
            String shipmentCode = stop.shipmentCode;
            String stopPointId = stop.stopPointCode;
            String orgId = stop.orgId;
            requestParams = getReportParams(shipmentCode, stopPointId, orgId, ActionTypeEnum.IN_STATION.getValue());
            HashMap<String, String> map = new HashMap<>();
            map.put("shipmentCode", stop.shipmentCode);
            map.put("stopPointCode", stop.stopPointCode);
            map.put("solutionCode", stop.solutionCode);
            map.put("orgId", stop.orgId);

            UTStatTool.click(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Click.CLICK_CUSTOM_NAVI_IN_STATION, map);
        } else {
            finish();
            return;
        }

        HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<BaseOutDo, Object>() {
            @Override
            public void onSuccess(BaseOutDo response, Map<String, List<String>> headerFields) {
                ToastUtil.show("到达成功");
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headerFields, Object headerBundle) {
                ToastUtil.show(errorMsg);
                slideView.reset();
            }
        });
    }

    /**
     * Builds the task-report request with checkInFence "true". lng and lat are added from the last
     * cached location only when one exists.
     */
    private MtopRequestParams getReportParams(String shipmentCode, String stopPointId, String orgId, int actionType) {
        MtopRequestParams reportParams = new MtopRequestParams();
        reportParams.api = "mtop.milavan.tmsx.practice.platform.task.report";
        Map<String, Object> params = new HashMap<>();
        params.put("shipmentCode", shipmentCode);
        params.put("stopPointId", stopPointId);
        params.put("orgId", orgId);
        params.put("actionType", actionType);
        params.put("checkInFence", "true");
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            params.put("lng", lastKnownLocation.getLongitude());
            params.put("lat", lastKnownLocation.getLatitude());
        }
        reportParams.data = new JSONObject(params);
        return reportParams;
    }

    @Override
    public void onReCalculateRoute(int i) {
        LogUtil.e(TAG, "onReCalculateRoute: " + i);
    }

    @Override
    public void onExitPage(int i) {
        LogUtil.e(TAG, "onExitPage: " + i);
        // Exit type 1 clears isShowNavi, so later home presses no longer minimize into the
        // floating window.
        if (i == 1) {
            isShowNavi = false;
        }
    }

    @Override
    public void onStrategyChanged(int i) {
        LogUtil.e(TAG, "onStrategyChanged: " + i);
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {
        LogUtil.e(TAG, "onArrivedWayPoint: " + i);
    }

    @Override
    public void onMapTypeChanged(int i) {
        LogUtil.e(TAG, "onMapTypeChanged: " + i);
    }

    /**
     * Tracks the click with the overlay-permission state. stopPointInfo codes overwrite the
     * cardModel ones when both exist, and orderCode comes only from cardModel.
     */
    private void showNaviFloatWindow() {
        boolean checkFloatPermission = PermissionUtil.checkFloatPermission(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("hasFloatPermission",String.valueOf(checkFloatPermission));
        if(mNavigatorOptions!=null){
            if(mNavigatorOptions.extendInfo!=null){
                if(mNavigatorOptions.extendInfo.cardModel!=null){
                    params.put("shipmentCode",mNavigatorOptions.extendInfo.cardModel.getShipmentCode());
                    params.put("stopPointCode",mNavigatorOptions.extendInfo.cardModel.getStopPointCode());
                    params.put("orderCode",mNavigatorOptions.extendInfo.cardModel.getOrderCode());
                }
                if(mNavigatorOptions.extendInfo.stopPointInfo!=null){
                    params.put("shipmentCode",mNavigatorOptions.extendInfo.stopPointInfo.getShipmentCode());
                    params.put("stopPointCode",mNavigatorOptions.extendInfo.stopPointInfo.getStopPointCode());
                }
            }
        }
        UTStatTool.click(TmsUtConstants.Page.PAGE_CUSTOM_NAVI, TmsUtConstants.Click.CLICK_CUSTOM_NAVI_WINDOW, params);

        // Without overlay permission, a non-cancelable dialog offers the system permission screen.
        // No window is shown in this case, so the user has to tap minimize again after granting
        // it.
        if (!checkFloatPermission) {
            mHxConfirmDialog = new HxConfirmDialog(this){
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    TextView tvDesc = findViewById(com.milavan.android.zpb.R.id.tvDesc);
                    tvDesc.setMaxLines(3);
                }
            };
            mHxConfirmDialog.setBuilder(new HxConfirmDialog.Builder()
                    .title("后台导航提醒")
                    .desc("为了更好的后台导航体验，请允许打开浮窗权限？")
                    .needBtnLeft(true)
                    .btnLeft("取消", new HxConfirmDialog.OnBtnClickListener() {
                        @Override
                        public boolean onClick(HxConfirmDialog dialog) {
                            dialog.dismiss();
                            return false;
                        }
                    })
                    .btnRight("去打开", new HxConfirmDialog.OnBtnClickListener() {
                        @Override
                        public boolean onClick(HxConfirmDialog dialog) {
                            PermissionUtil.jumpFloatInterface(CustomNavActivity.this);
                            dialog.dismiss();
                            return false;
                        }
                    })
            );
            mHxConfirmDialog.setCancelable(false);
            mHxConfirmDialog.show();
        } else {
            // The stored flag enables the automatic minimize in onHomePress. The window is then
            // shown and the app's own screens are brought forward.
            SpUtil.getInstance().putBoolean("hasShowNaviFloatWindow",true);
            FloatNaviTool.showNaviFloatWindow();
            returnToTaskStack();
        }
    }

    @Override
    public void onNaviDirectionChanged(int i) {
        LogUtil.e(TAG, "onNaviDirectionChanged: " + i);
    }

    @Override
    public void onDayAndNightModeChanged(int i) {
        LogUtil.e(TAG, "onDayAndNightModeChanged: " + i);
    }

    @Override
    public void onBroadcastModeChanged(int i) {
        LogUtil.e(TAG, "onBroadcastModeChanged: " + i);
    }

    @Override
    public void onScaleAutoChanged(boolean b) {
        LogUtil.e(TAG, "onScaleAutoChanged: " + b);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        LogUtil.e(TAG, "onCalculateRouteSuccess: " + Arrays.toString(ints));

    }

    @Override
    public void onCalculateRouteFailure(int i) {
        LogUtil.e(TAG, "onCalculateRouteFailure: " + i);
    }

    @Override
    public void onStopSpeaking() {
        LogUtil.e(TAG, "onStopSpeaking: ");
    }

    /**
     * Builds a vertical block of two centred text labels, 600 px tall and full width, with a toast
     * on the first label; the labels are kept in text1 and text2.
     */
    private View getCustomView(String text, String color) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.parseColor(color));
        try {
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            text1 = new TextView(this);
            text1.setGravity(Gravity.CENTER);
            text1.setHeight(90);
            text1.setMinWidth(300);
            text1.setText(text);
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(CustomNavActivity.this, "text1", Toast.LENGTH_LONG).show();
                }
            });
            text2 = new TextView(this);
            text2.setGravity(Gravity.CENTER);
            text1.setHeight(90);
            text2.setMinWidth(300);
            text2.setText(text);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(text1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(text2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = 600;
            linearLayout.setLayoutParams(layoutParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return linearLayout;
    }

    /**
     * Hold the labels created by the most recent getCustomView call.
     */
    TextView text1;
    TextView text2;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d(TAG, "onKeyDown: " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows a chain of private fields: the superclass's naviPage, its field "l" on a class
     * loaded by name as an LbsNaviView, and that view's "core". Any missing field or class returns
     * null.
     */
    private Object findCoreNaviPageView() {
        try {
            Field naviPage = AmapRouteActivity.class.getDeclaredField("naviPage");
            naviPage.setAccessible(true);
            Object o = naviPage.get(this);
            Class naviPageViewClass = Class.forName("com.amap.api.col.3nsl.fg");
            Field lbsNaviView = naviPageViewClass.getDeclaredField("l");
            lbsNaviView.setAccessible(true);
            LbsNaviView naviView = (LbsNaviView) lbsNaviView.get(o);
            Field coreField = LbsNaviView.class.getDeclaredField("core");
            coreField.setAccessible(true);
            return coreField.get(naviView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Invokes the no-argument method "O" on the core object through a class loaded by name; any
     * reflection failure is only printed.
     */
    private void startOrPauseNavi(Object core) {
        try {
            Class coreClass = Class.forName("com.amap.api.col.3nsl.ep");
            Method startOrPauseNavi = coreClass.getDeclaredMethod("O");
            startOrPauseNavi.setAccessible(true);
            startOrPauseNavi.invoke(core);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOrHideCrossImage(Object core) {
        try {
            Class coreClass = Class.forName("com.amap.api.col.3nsl.ep");
            Method showOrHideCrossImage = coreClass.getDeclaredMethod("showOrHideCrossImage", boolean.class);
            showOrHideCrossImage.setAccessible(true);
            // The flag is flipped before invoke, so it changes even when the call throws, and the
            // next call passes the opposite value.
            showCrossImage = !showCrossImage;
            showOrHideCrossImage.invoke(core, showCrossImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the page when a NaviCloseEvent is posted on EventBus; this needs the registration
     * made in onCreate.
     */
    @Subscribe
    public void onCloseNavi(NaviCloseEvent aEvent){
        finish();
    }
}
