/*
 * Drives a transport-task detail screen: it starts or signs in to a load task, opens site pages,
 * lets the driver contact a site, and sends attendance requests. startLoadTask picks one of three
 * start paths from the task's solution codes. Each successful start binds the device and then
 * tells the view to move on. Site pages open either a native activity or a routed weex stop-point
 * page. contactSite chooses between a block dialog, a warning dialog, a bottom sheet of call
 * options, or a direct or privacy call. Business config fetched by getBusinessConfig is cached in
 * a field that the page and call paths read later, and the network callbacks that update mView
 * first check it for null.
 */
package com.milavan.tmsx.app.android.module.loadtask.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.zpb.R;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.action.ActionBusiness;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.data.attend.AttendData;
import com.milavan.tmsx.app.android.link.LinkCallback;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.link.business.DeviceBindBusiness;
import com.milavan.tmsx.app.android.link.business.InterceptSummaryBusiness;
import com.milavan.tmsx.app.android.link.dto.InterceptSummaryInfo;
import com.milavan.tmsx.app.android.link.response.InterceptSummaryResponse;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.impl.BaseMapPresenter;
import com.milavan.tmsx.app.android.module.loadtask.alitel.AliTel;
import com.milavan.tmsx.app.android.module.loadtask.alitel.AliTelPojo;
import com.milavan.tmsx.app.android.module.loadtask.config.BusinessConfig;
import com.milavan.tmsx.app.android.module.loadtask.config.BusinessConfigPojo;
import com.milavan.tmsx.app.android.module.loadtask.sequence.SiteSequenceHelper;
import com.milavan.tmsx.app.android.module.loadtask.sequence.SiteSortActivity;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.tmsx.app.android.sdk.dto.ActionType;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallback;
import com.milavan.tmsx.app.android.sip.SipCallActivity;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.component.init.Y2BizErrorReporter;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.tmsx.v2x.mobile.json.JsonSubTask;
import com.milavan.tmsx.v2x.mobile.json.extra.CallTimes;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.cpt.dialog.HxConfirmDialog;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailPresenter extends BaseMapPresenter<TaskDetailContract.View>
        implements TaskDetailContract.Presenter {

    private static final String TAG = "TaskDetailPresenter";

    /**
     * Read from the launching intent's "orgId" extra and null when no intent was given;
     * adjustSequence is the only method here that forwards it, to the site-sorting screen.
     */
    private String                 mOrgId;
    /**
     * Latest intercept summary from queryInterceptInfo. It is set to null when the server reply is
     * not a success, and left as it was when the request itself errors.
     */
    private InterceptSummaryInfo   mInterceptSummaryInfo;
    /**
     * Holds whichever confirm dialog showConfirmDialog or showBlockDialDialog built last; each of
     * those calls replaces it with a new instance.
     */
    private HxConfirmDialog        mHxConfirmDialog;
    /**
     * Null until getBusinessConfig succeeds. showSitePage and callAlitelOrNormal treat null as "no
     * privacy phone", so calls made before the config arrives dial the contact's own number
     * directly.
     */
    private BusinessConfig         mBusinessConfig;

    /**
     * Shared reply handler for the in-station requests sent by startLoadTaskForZxj and
     * startLoadTaskFor2BGongpei, so both paths get the same success toast, device binding and
     * delayed navigation.
     */
    private BaseMTopBusiness.Callback mInCallback = new BaseMTopBusiness.Callback() {
        @Override
        public void onData(Object data) {
            if (mView == null) {
                LogUtil.e(TAG, "startLoadTaskForZxj onSuccess mView is null");
                return;
            }

            // Updates the locally held task once the server has accepted the request: the next
            // site's task looked up with 11001 gets B19 set to 2. Nothing is changed when there is
            // no next site or no such task.
            SiteInfo nextSite = LoadTaskHelper.getNextSite(mLoadTask);
            if (nextSite != null && nextSite.getNextTask(11001) != null) {
                Log.d(TAG, "onData: " + nextSite.toString());
                nextSite.getNextTask(11001)
                        .setB19(2);
            }
            // Device binding is sent on its own and its outcome is only logged or reported, so the
            // toast and navigation below do not wait for it.
            bindDevice();
            // Only a started MILAVAN_ZHONGXIAOJIAN_PICKUP task shows "已到达". Every other task shows
            // "签到成功".
            if (mLoadTask.isTaskStart() &&
                    "MILAVAN_ZHONGXIAOJIAN_PICKUP".equals(mLoadTask.getSolutionCode())) {
                mView.showSuccess("已到达", 2000);
            } else {
                mView.showSuccess("签到成功", 2000);
            }
            // The view is told to proceed after 2000 ms, the same duration passed to showSuccess,
            // so the toast is seen before the screen moves on. The runnable checks mView again
            // because the view can be detached during the delay.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mView.onStartLoadTask(true);
                    }
                }
            }, 2000);
        }

        @Override
        public void onError(ErrorEvent errorEvent) {
            if (mView == null) {
                return;
            }

            // Closes the loading dialog first, then shows the server's retMsg as the failure text.
            mView.closeDialog();
            mView.showFail(errorEvent.getRetMsg());
        }
    };

    /**
     * Handler for sign requests that return CommonData. A successful result follows the same bind,
     * toast and delayed-proceed sequence as mInCallback, while a failed result is sorted into
     * three outcomes below.
     */
    private ReqCallback<CommonData> mSignReqCallback = new ReqCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            if (mView == null) {
                LogUtil.e(TAG, "startLoadTaskForZxj onSuccess mView is null");
                return;
            }

            if (commonData.isSuccess()) {
                bindDevice();
                mView.showSuccess("签到成功", 2000);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.onStartLoadTask(true);
                        }
                    }
                }, 2000);
            } else {
                LogUtil.e(TAG, "startLoadTaskForZxj onSuccess fail: " + JSON.toJSONString(commonData));
                // LinkExceptionHandler gets the first chance at a failed result; when it reports
                // the failure as handled, only the loading dialog is closed and no message is
                // shown here.
                if (LinkExceptionHandler.handleException(commonData)) {
                    mView.closeDialog();
                } else if ("5002".equals(commonData.getErrorCode())
                        || "ERROR_CHECK_TRANSPORT_IN_FENCE"
                        .equals(commonData.getErrorCode())) {
                    // The error codes "5002" and "ERROR_CHECK_TRANSPORT_IN_FENCE" get the
                    // dedicated sign-fail dialog instead of a plain failure message.
                    mView.closeDialog();
                    mView.showSignFailDialog();
                } else {
                    // Every other failed result shows the server's error message.
                    mView.showFail(commonData.getErrorMessage());
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Transport-level errors are logged with their code and shown as a failure; unlike the
            // failed-result path, LinkExceptionHandler is not consulted here.
            LogUtil.e(TAG, "startLoadTask onError errorCode: " + errorCode
                    + ", errorMsg: " + errorMessage);
            if (mView != null) {
                mView.showFail(errorMessage);
            }
        }
    };

    /**
     * Fed each loaded task through init in onGetTask. canAdjustSequence only forwards to it, so
     * its answer reflects the last task given to init.
     */
    private SiteSequenceHelper     mHelper;
    /**
     * Bound to the main looper, so the delayed view callbacks run on the UI thread whichever
     * thread delivered the network reply.
     */
    private Handler                mHandler;

    TaskDetailPresenter(Intent intent) {
        super(intent);
        // The helper and handler are created before the intent is read, so they exist even when
        // the intent is null.
        mHelper = new SiteSequenceHelper();
        mHandler = new Handler(Looper.getMainLooper());
        if (intent != null) {
            mOrgId = intent.getStringExtra("orgId");
        }
    }

    @Override
    public boolean canAdjustSequence() {
        return mHelper.canAdjustSequence();
    }

    @Override
    public void showExceptionReport(BaseActivity activity) {
        LogUtil.d(TAG, "showExceptionReport");

        // Stops with a timeout toast when LoadTaskHelper says the task can no longer take an
        // exception report.
        if (!LoadTaskHelper.canReportException(mLoadTask)) {
            ToastUtil.show(R.string.tip_exception_report_timeout);
            return;
        }
        // Keeps the last site, in mSortSiteList order, whose tasks are all complete, and does not
        // stop at the first match. For example, with sites A complete, B complete and C open the
        // result is B. A null list or no complete site leaves null.
        String fromSiteId = null;
        for (int i = 0; mSortSiteList != null && i < mSortSiteList.size(); i++) {
            SiteInfo siteInfo = mSortSiteList.get(i);
            if (siteInfo.isAllTaskComplete()) {
                fromSiteId = siteInfo.getSiteId();
            }
        }

        LogUtil.d(TAG, "showExceptionReport, fromSiteId: " + fromSiteId);
        LoadTaskHelper.showExceptionReportForTask(activity, mLoadTask, fromSiteId);
    }

    @Override
    public void showInterceptPage(BaseActivity activity) {
        LogUtil.i(TAG, "showInterceptPage");
    }

    @Override
    public void showSiteDetail(BaseActivity activity, String siteId) {
        LogUtil.i(TAG, "showSiteDetail   <---");
        LogUtil.i(TAG, "showSiteDetail   siteId = "+ siteId);

        String solutionCode = mLoadTask.getSolutionCode();
        com.milavan.wireless.hybridx.framework.util.LogUtil.log(TAG + " >> showSiteDetail (solutionCode) = " + solutionCode);

        // The native branch covers BaiGuoYuan, native ZhongXiaoJian and YiDongZhanDian solution
        // codes, except the 2B case detected by check2BGongpei, which goes to the routed page.
        // showNextPage uses the same condition, so change both together.
        if (!check2BGongpei(mLoadTask) && (BizType.isBaiGuoYuan(solutionCode)
                || BizType.isZhongXiaoJianNative(solutionCode) || BizType.isYiDongZhanDian(solutionCode))) {
            // The native activity class is chosen from the solution code, and the intent carries
            // the product key, load task id and site id.
            Class clazz = LoadTaskHelper.getSiteDetailActivity(getLoadTask().getSolutionCode());
            Intent intent = IntentHelper.create(activity)
                    .target(clazz)
                    .productKey(mProductKey)
                    .loadTaskId(mLoadTaskId)
                    .siteId(siteId)
                    .build();
            activity.startActivity(intent);
            return;
        } else {
            // Routed branch: a site id the task does not know is logged and ignored.
            SiteInfo siteInfo = mLoadTask.getSiteInfoBySiteId(siteId);
            if (siteInfo == null) {
                LogUtil.e(TAG, "showSiteDetail, no site info");
                return;
            }
            showSitePage(activity, siteInfo);
        }
        // Only reached on the routed branch after a site was found, because the native branch
        // returns early.
        LogUtil.i(TAG, "showSiteDetail   --->");
    }

    @Override
    public void adjustSequence(BaseActivity activity) {
        LogUtil.d(TAG, "adjustSequence");
        // The sorting screen gets mOrgId, which comes only from the constructor's intent.
        Intent intent = IntentHelper.create(activity)
                .target(SiteSortActivity.class)
                .productKey(mProductKey)
                .loadTaskId(mLoadTaskId)
                .orgId(mOrgId)
                .build();
        activity.startActivity(intent);
    }

    @Override
    public void startLoadTask(BaseActivity activity) {
        LogUtil.d(TAG, "startLoadTask");

        // The order of checks matters. The 2B check runs first, so a task whose code list holds
        // both codes takes that path even if its solution code would also match the ZhongXiaoJian
        // test below.
        if (check2BGongpei(mLoadTask)) {
            startLoadTaskFor2BGongpei();
            return;
        }

        if (BizType.isZhongXiaoJianNative(mLoadTask.getSolutionCode())
                || BizType.isZhongXiaoJianWeexExcludeDuanbo(mLoadTask.getSolutionCode())) {
            startLoadTaskForZxj(activity);

            return;
        }

        // Generic path: a task that has already started, or one with no start sub-task, needs no
        // request, so the view is told to proceed at once.
        if (mLoadTask.isTaskStart()) {
            LogUtil.w(TAG, "startLoadTask task already started");
            mView.onStartLoadTask(true);

            return;
        }

        JsonSubTask startTask = mLoadTask.getStartTask();
        if (startTask == null) {
            LogUtil.w(TAG, "startLoadTask no start task");
            mView.onStartLoadTask(true);

            return;
        }
        // The start request needs the last known location. Without one the view gets
        // onGetLocationFail and no loading state is shown.
        AMapLocation location = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (location == null) {
            LogUtil.e(TAG, "startLoadTask fail because of location");
            mView.onGetLocationFail();

            return;
        }
        mView.showLoading();

        // Each call builds a new ActionBusiness with its own callback, so the replies of separate
        // attempts don't share handler state.
        ActionBusiness business = new ActionBusiness();
        business.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object data) {
                if (mView == null) {
                    LogUtil.e(TAG, "startLoadTask onSuccess mView is null");
                    return;
                }

                // Reads the start sub-task from mLoadTask again when the reply arrives and sets
                // its B19 to 2, skipping this when the sub-task is absent.
                JsonSubTask startTask = mLoadTask.getStartTask();
                if (startTask != null) {
                    startTask.setB19(2);
                }

                bindDevice();
                mView.closeDialog();
                mView.onStartLoadTask(true);
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                if (mView == null) {
                    return;
                }

                // For DRIVER_NEED_SIGN_CONTRACT the retMsg holds a JSON object whose contractNo is
                // passed to the contract dialog before the loading dialog closes. Any other code
                // shows retMsg for 3000 ms.
                if (TextUtils.equals(errorEvent.getRetCode(), "DRIVER_NEED_SIGN_CONTRACT")){
                    JSONObject signObject = JSON.parseObject(errorEvent.getRetMsg());
                    String contractNo = signObject.getString("contractNo");
                    mView.showSignContractDialog(contractNo);
                    mView.closeDialog();
                } else {
                    mView.showFail(errorEvent.getRetMsg(), 3000);
                }
            }
        });
        // Longitude is passed before latitude, matching doInStationRequest below.
        business.doStartRequest(mLoadTaskId, location.getLongitude(), location.getLatitude());
    }

    /**
     * True only when the task's solutionCodeList contains both MILAVAN_ZHONGXIAOJIAN_CHUANZHAN and
     * MILAVAN_ZHONGXIAOJIAN_2B_DIC. A missing list gives false.
     */
    private boolean check2BGongpei(TransportTask task) {
        // getValue returns the field untyped, and it is cast to List<String> for the two contains
        // checks.
        List<String> list = (List<String>) LoadTaskHelper.getValue(
                task, "solutionCodeList");
        return list != null && list.contains("MILAVAN_ZHONGXIAOJIAN_CHUANZHAN")
                && list.contains("MILAVAN_ZHONGXIAOJIAN_2B_DIC");
    }

    private void startLoadTaskForZxj(BaseActivity activity) {
        LogUtil.d(TAG, "startLoadTaskForZxj");

        // Without a next site the method returns without any view call, so the user sees neither a
        // loading state nor navigation.
        SiteInfo nextSite = LoadTaskHelper.getNextSite(mLoadTask);
        if (nextSite == null) {
            LogUtil.w(TAG, "startLoadTaskForZxj, nextSite is null");

            return;
        }
        // For PICKUP, DUANBO_TRIP and LANPAI a started task goes straight on. Other ZhongXiaoJian
        // codes fall through to the site checks even when the task has started.
        if (("MILAVAN_ZHONGXIAOJIAN_PICKUP".equals(mLoadTask.getSolutionCode())
                || "MILAVAN_ZHONGXIAOJIAN_DUANBO_TRIP".equals(mLoadTask.getSolutionCode())
                || "MILAVAN_ZHONGXIAOJIAN_LANPAI".equals(mLoadTask.getSolutionCode()))
                && mLoadTask.isTaskStart()) {
            mView.onStartLoadTask(true);

            return;
        }
        // Only a pick-up next site needs the in-station request; any other site lets the view
        // proceed.
        if (!nextSite.isPickUp()) {
            LogUtil.w(TAG, "startLoadTaskForZxj next site is not pickup");
            mView.onStartLoadTask(true);

            return;
        }

        // If the next site's IN_STATION task is already closed, the sign-in is not sent again.
        if (nextSite.isTaskClosed(ActionType.IN_STATION.getType())) {
            LogUtil.w(TAG, "startLoadTaskForZxj sign is done");
            mView.onStartLoadTask(true);

            return;
        }
        AMapLocation location = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (location == null) {
            LogUtil.e(TAG, "startLoadTaskForZxj fail because of location");
            mView.onGetLocationFail();

            return;
        }
        mView.showLoading();

        ActionBusiness business = new ActionBusiness();
        business.setCallback(mInCallback);
        // The sign-in targets the next site's id, and its reply goes to the shared mInCallback.
        business.doInStationRequest(mLoadTaskId, nextSite.getSiteId(),
                location.getLongitude(), location.getLatitude());
    }

    private void startLoadTaskFor2BGongpei() {
        LogUtil.d(TAG, "startLoadTaskFor2BGongpei");
        // A null or empty sorted site list returns with no view call at all.
        List<SiteInfo> siteInfoList = LoadTaskHelper.sortSite(mLoadTask);
        if (siteInfoList == null || siteInfoList.isEmpty()) {
            return;
        }
        // One site with IN_STATION closed is enough to skip signing in. For example, three sites
        // where only the second is closed still lets the view proceed.
        for (SiteInfo siteInfo : siteInfoList) {
            // 有一个签到完成
            if (siteInfo.isTaskClosed(ActionType.IN_STATION.getType())) {
                LogUtil.w(TAG, "startLoadTaskForZxj sign is done");
                mView.onStartLoadTask(true);
                return;
            }
        }

        // Otherwise the sign-in goes to the first site in sorted order, not to the site from
        // getNextSite as on the ZhongXiaoJian path.
        SiteInfo nextSite = siteInfoList.get(0);
        AMapLocation location = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (location == null) {
            LogUtil.e(TAG, "startLoadTaskForZxj fail because of location");
            mView.onGetLocationFail();

            return;
        }
        mView.showLoading();

        ActionBusiness business = new ActionBusiness();
        business.setCallback(mInCallback);
        business.doInStationRequest(mLoadTaskId, nextSite.getSiteId(),
                location.getLongitude(), location.getLatitude());
    }

    @Override
    public void showNextPage(BaseActivity activity) {
        LogUtil.d(TAG, "showNextPage");

        String solutionCode = mLoadTask.getSolutionCode();
        com.milavan.wireless.hybridx.framework.util.LogUtil.log(TAG + " >> showNextPage (solutionCode) = " + solutionCode);

        if (!check2BGongpei(mLoadTask) && (BizType.isBaiGuoYuan(solutionCode)
                || BizType.isZhongXiaoJianNative(solutionCode) || BizType.isYiDongZhanDian(solutionCode))) {
            // getNextTaskIntent builds the native page for the next task; a null intent is only
            // logged.
            Intent intent = LoadTaskHelper.getNextTaskIntent(activity, mLoadTask);
            if (intent != null) {
                activity.startActivity(intent);
            } else {
                LogUtil.e(TAG, "showNextPage intent is null");
            }
        } else {
            // Routed branch: opens the stop-point page for the next site, and a task with no next
            // site is logged and left alone.
            SiteInfo nextSite = LoadTaskHelper.getNextSite(mLoadTask);
            if (nextSite == null) {
                LogUtil.e(TAG, "showNextPage, no next site");
                return;
            }
            showSitePage(activity, nextSite);
        }
    }

    private void showSitePage(BaseActivity activity, SiteInfo siteInfo) {
        // The site id is sent under both the stopPointCode and the stopPointId keys.
        String stopPointCode = siteInfo.getSiteId();
        SiteInfo nextSite = LoadTaskHelper.getNextSite(mLoadTask);
        // isCurrent is true only when this site is the one getNextSite returns. Opening a site
        // further down the route passes "false", and so does a task with no next site.
        boolean isCurrent = nextSite != null && nextSite.getSiteId().equals(stopPointCode);

        // Stays false until getBusinessConfig has stored a config.
        boolean needPrivacyPhone = mBusinessConfig != null && mBusinessConfig.isNeedPrivacyPhone();

        // Every value is passed as a string. Booleans become "true" or "false" and the site type
        // number its decimal text.
        Map<String, String> params = new HashMap<>();
        params.put("solutionCode", mLoadTask.getSolutionCode());
        params.put("orgId", mLoadTask.getOrgId());
        params.put("productKey", mLoadTask.getProductKey());
        params.put("shipmentCode", mLoadTaskId);
        params.put("stopPointCode", stopPointCode);
        params.put("stopPointId", stopPointCode);
        params.put("isTaskStart", String.valueOf(mLoadTask.isTaskStart()));
        params.put("isCurrent", String.valueOf(isCurrent));
        params.put("plateNumber", mLoadTask.getPlateNum());
        params.put("needPrivacyPhone", String.valueOf(needPrivacyPhone));
        params.put("stopPointType", String.valueOf(siteInfo.getSiteType()));

        // A null intent means the router has no entry for the URL, which is only logged.
        Intent intent = RouterManager.getInstance().openUrl(activity, "tmscy://weex/main/stopPoint", params);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            LogUtil.e(TAG, "showSitePage 未找到路由表信息");
        }
    }

    /**
     * Binds the current user and this device's utdid to the task's org, product key, solution
     * code, shipment and plate. It is called after each successful start or sign-in.
     */
    private void bindDevice() {
        LogUtil.d(TAG, "bindDevice");
        DeviceBindBusiness business = new DeviceBindBusiness();
        business.setCallback(new LinkCallback() {
            @Override
            public void onResponse(LinkRequest request, LinkResponse response) {
                LogUtil.d(TAG, "bindDevice, response: " + JSON.toJSONString(response));

                if (response.isSuccess()) {
                    LogUtil.i(TAG, "bindDevice, success");
                } else {
                    LogUtil.e(TAG, "bindDevice, fail");

                    // Non-success responses and transport errors both go to reportBindError, which
                    // sends a TMSX_ERROR business error with the fixed text "设备绑定失败" (device bind
                    // failed).
                    reportBindError(response.getErrorCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(LinkRequest request, String errorCode, String errorMsg) {
                LogUtil.e(TAG, "bindDevice, onError, errorCode: "
                        + errorCode + ", errorMessage: " + errorMsg);

                reportBindError(errorCode, errorMsg);
            }

            private void reportBindError(String errorCode, String errorMsg) {
                List<String> errorMessageList = new ArrayList<>();
                errorMessageList.add("设备绑定失败");
                Y2BizErrorReporter.sendBizError(TmsxApplication.getInstance(), "TMSX_ERROR",
                        errorCode, errorMsg, errorMessageList);
            }
        });
        // Arguments are positional: org id, product key, solution code, shipment code, user id,
        // plate number, then device id.
        business.bind(mLoadTask.getOrgId(), mLoadTask.getProductKey(),
                mLoadTask.getSolutionCode(), mLoadTask.getShipmentCode(),
                UserManager.getInstance().getCnUserId(), mLoadTask.getPlateNum(),
                UTDevice.getUtdid(TmsxApplication.getInstance()));
    }

    @Override
    protected void onGetTask(TransportTask task) {
        // The steps run in order: the sequence helper is initialised, the base class handles the
        // task, then intercept info is queried. Any exception is caught and dropped, so a throw in
        // an earlier step skips the later ones.
        try {
            mHelper.init(task);
            super.onGetTask(task);
            queryInterceptInfo(task);
        } catch (Exception e) {
        }
    }

    private void queryInterceptInfo(TransportTask task) {
        // Only DaJian solution codes query intercept info. Other tasks return early and
        // mInterceptSummaryInfo keeps its earlier value.
        if (!BizType.isDaJian(task.getSolutionCode())) {
            LogUtil.w(TAG, "queryInterceptInfo return");
            return;
        }

        LogUtil.d(TAG, "queryInterceptInfo");
        InterceptSummaryBusiness business = new InterceptSummaryBusiness();
        business.setCallback(new LinkCallback() {
            @Override
            public void onResponse(LinkRequest request, LinkResponse response) {
                LogUtil.d(TAG, "queryInterceptInfo, response: "
                        + JSON.toJSONString(response));

                if (response.isSuccess()) {
                    LogUtil.i(TAG, "queryInterceptInfo, success");
                    // A successful response is cast to InterceptSummaryResponse to read the
                    // summary, which is cached and then pushed to the view.
                    InterceptSummaryResponse tmp = (InterceptSummaryResponse) response;
                    mInterceptSummaryInfo = tmp.getInterceptSummaryInfo();
                    if (mView != null) {
                        mView.refreshInterceptView(mInterceptSummaryInfo);
                    }
                } else {
                    // A non-success reply clears the cached summary and refreshes the view with
                    // null before reporting the error.
                    mInterceptSummaryInfo = null;
                    if (mView != null) {
                        mView.refreshInterceptView(mInterceptSummaryInfo);
                    }
                    LogUtil.e(TAG, "queryInterceptInfo, fail");
                    reportBindError(response.getErrorCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(LinkRequest request, String errorCode, String errorMsg) {
                LogUtil.e(TAG, "queryInterceptInfo, onError, errorCode: "
                        + errorCode + ", errorMessage: " + errorMsg);

                // A transport error is only reported; the view and the cached summary stay as they
                // were.
                reportBindError(errorCode, errorMsg);
            }

            // Named like the bind reporter but tagged with "查询拦截信息失败" (intercept query failed), so
            // the two failures can be told apart in the reports.
            private void reportBindError(String errorCode, String errorMsg) {
                List<String> errorMessageList = new ArrayList<>();
                errorMessageList.add("查询拦截信息失败");
                Y2BizErrorReporter.sendBizError(TmsxApplication.getInstance(), "TMSX_ERROR",
                        errorCode, errorMsg, errorMessageList);
            }
        });
        business.getInterceptSummary(task.getShipmentCode());
    }

    @Override
    public void contactSite(BaseActivity activity, String siteId) {
        LogUtil.i(TAG, "contactSite   <---");
        LogUtil.i(TAG, "contactSite   siteId = "+ siteId);

        // An unknown site id is logged and nothing is shown.
        SiteInfo siteInfo = mLoadTask.getSiteInfoBySiteId(siteId);
        if (siteInfo == null) {
            LogUtil.w(TAG, "contactSite, siteInfo is null");
            return;
        }
        // The dialog flow applies only to sites flagged as urban heavy goods with site type 2; all
        // others go straight to callAlitelOrNormal. Inside the flow a prohibit-call reason wins
        // first, then a warning text, then the plain bottom sheet.
        if (siteInfo.isUrbanHeavyGoodsFlag() && siteInfo.getSiteType() == 2){
            String consumerCallHabit = siteInfo.getConsumerCallHabit();
            String content = getConfirmDialogContent(siteInfo);
            if (!TextUtils.isEmpty(siteInfo.getProhibitCallReason())) {
                // 禁拨号
                showBlockDialDialog(activity, siteInfo);
            } else if (!TextUtils.isEmpty(content)) {
                // 不可电联提示
                showConfirmDialog(siteInfo, content);
            } else {
                // 正常用户
                showBottomSheetDialog(siteInfo, consumerCallHabit);
            }
        } else {
            callAlitelOrNormal(activity, siteId, siteInfo);
        }
        LogUtil.i(TAG, "contactSite   --->");
    }

    /**
     * 获取最终的显示文案
     */
    private String getConfirmDialogContent(SiteInfo siteInfo) {
        // Returns the warning text for the confirm dialog, or null when no warning applies.
        String consumerCallHabit = siteInfo.getConsumerCallHabit();

        int callNumber = 0;
        int connectedCallNumber = 0;

        CallTimes consumerCallTimes = siteInfo.getConsumerCallTimes();
        if (consumerCallTimes != null) {
            // Both counts add manual and intelligent calls. For example, 2 manual plus 1
            // intelligent gives callNumber 3, and 0 plus 1 connections gives connectedCallNumber
            // 1. Null call times leave both at 0.
            callNumber = consumerCallTimes.getCallNumber() + consumerCallTimes.getIntelligentCallNumber();
            connectedCallNumber = consumerCallTimes.getConnectedCallNumber() + consumerCallTimes.getIntelligentConnectedCallNumber();
        }

        String toastContent = null;
        // The connected limit (2) is checked before the dialled limit (3). With 3 calls and 1
        // connection under NO_CALL the dialled-limit text is returned. NO_CALL and
        // NO_INTELLIGENT_CALL always return some text, even below both limits.
        if ("NO_CALL".equals(consumerCallHabit)) {
            if (connectedCallNumber >= 2) {
                toastContent = "当前订单消费者要求无需电联且已接通次数已达上限（2次），避免投诉，请慎重拨打";
            } else if (callNumber >= 3) {
                toastContent = "当前订单消费者要求无需电联且拨打次数已达上限（3次），避免投诉，请慎重拨打";
            } else {
                toastContent = "当前订单消费者要求无需电联，请确认无法配送后再拨打";
            }
        } else if ("NO_INTELLIGENT_CALL".equals(consumerCallHabit)) {
            if (connectedCallNumber >= 2) {
                toastContent = "当前订单消费者反感智能外呼且接通次数已达上限（2次），避免投诉，请慎重拨打";
            } else if (callNumber >= 3) {
                toastContent = "当前订单消费者反感智能外呼且拨打次数已达上限（3次），避免投诉，请慎重拨打";
            } else {
                toastContent = "当前订单消费者反感智能外呼，请使用普通拨号呼叫";
            }
        } else {
            // Any other habit, null included, gets a text only once a limit is reached. Below both
            // limits the result is null and contactSite opens the bottom sheet directly.
            if (connectedCallNumber >= 2) {
                toastContent = "当前订单接通次数已达上限（2次），避免投诉，请慎重拨打";
            } else if (callNumber >= 3) {
                toastContent = "当前订单拨打次数已达上限（3次），避免投诉，请慎重拨打";
            }
        }

        return toastContent;
    }

    /**
     * 需要唤醒的弹框
     */
    private void showConfirmDialog(final SiteInfo siteInfo, String content) {
        // The habit is read again here so the bottom sheet opened from "继续电联" gets the same value
        // as the text was built from.
        String consumerCallHabit = siteInfo.getConsumerCallHabit();

        // mView is cast to Context here and in showBottomSheetDialog, so the view implementation
        // must be a Context for these dialogs to work.
        mHxConfirmDialog = new HxConfirmDialog((Context) mView);
        mHxConfirmDialog.setBuilder(new HxConfirmDialog.Builder()
                .desc(content)
                .needBtnLeft(true)
                .btnLeft("取消", new HxConfirmDialog.OnBtnClickListener() {
                    @Override
                    public boolean onClick(HxConfirmDialog dialog) {
                        dialog.dismiss();
                        return false;
                    }
                })
                .btnRight("继续电联", new HxConfirmDialog.OnBtnClickListener() {
                    @Override
                    public boolean onClick(HxConfirmDialog dialog) {
                        // "继续电联" dismisses the warning and opens the call-options sheet, so the
                        // warning adds a confirmation step before the usual choices.
                        dialog.dismiss();

                        showBottomSheetDialog(siteInfo, consumerCallHabit);
                        return false;
                    }
                })
                .descMaxLines(8));
        mHxConfirmDialog.setCancelable(false);
        mHxConfirmDialog.show();
    }

    /**
     * 禁拨号码的提示框
     */
    private void showBlockDialDialog(final Activity activity, final SiteInfo siteInfo) {
        mHxConfirmDialog = new HxConfirmDialog(activity);
        // The text is the prohibit reason followed by the official phone number in 【】 brackets.
        String content = siteInfo.getProhibitCallReason() + "【" + siteInfo.getOfficialPhoneNumber() + "】";
        mHxConfirmDialog.setBuilder(new HxConfirmDialog.Builder()
                .desc(content)
                .needBtnLeft(true)
                .btnLeft("取消", new HxConfirmDialog.OnBtnClickListener() {
                    @Override
                    public boolean onClick(HxConfirmDialog dialog) {
                        dialog.dismiss();
                        return false;
                    }
                })
                .btnRight("联系客服", new HxConfirmDialog.OnBtnClickListener() {
                    @Override
                    public boolean onClick(HxConfirmDialog dialog) {
                        dialog.dismiss();

                        // The right button dials the official number, not the site contact, and
                        // then records a click event with the site and shipment codes.
                        IntentUtil.callSystemPhone(activity, siteInfo.getOfficialPhoneNumber());

                        Map<String, String> clickEventParam = new HashMap<>();
                        clickEventParam.put(TmsUtConstants.Key.stopPointCode, siteInfo.getSiteId());
                        clickEventParam.put(TmsUtConstants.Key.shipmentCode, siteInfo.getShipmentCode());
                        UTStatTool.click(TmsUtConstants.Page.page_transDetail, TmsUtConstants.Click.CLICK_DIAL_BTN, clickEventParam);
                        return false;
                    }
                })
                .descMaxLines(8));
        mHxConfirmDialog.setCancelable(false);
        mHxConfirmDialog.show();

        // A show event is recorded each time the dialog appears, separate from the click event
        // above.
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put(TmsUtConstants.Key.stopPointCode, siteInfo.getSiteId());
        eventParam.put(TmsUtConstants.Key.shipmentCode, siteInfo.getShipmentCode());
        UTStatTool.click(TmsUtConstants.Page.page_transDetail, TmsUtConstants.Event.EVENT_SHOW_BLOCK_DIAL_DIALOG, eventParam);
    }

    /**
     * 展示各种电联方式的抽屉
     */
    private void showBottomSheetDialog(final SiteInfo siteInfo, String consumerCallHabit) {
        // The sheet is inflated from bottom_sheet_call with mView as its Context; every option
        // handler below dismisses it after acting.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog((Context) mView, R.style.BottomSheetDialog);
        View view = LayoutInflater.from((Context) mView).inflate(R.layout.bottom_sheet_call, null);
        TextView tvNormalCall = (TextView) view.findViewById(R.id.tv_normal_call);
        LinearLayout llIntelligentSingle = (LinearLayout) view.findViewById(R.id.ll_intelligent_single);
        TextView tvIntelligentSingle = (TextView) view.findViewById(R.id.tv_intelligent_single);
        TextView tvSingleTip = (TextView) view.findViewById(R.id.tv_single_tip);
        LinearLayout llIntelligentAll = (LinearLayout) view.findViewById(R.id.ll_intelligent_all);
        TextView tvIntelligentAll = (TextView) view.findViewById(R.id.tv_intelligent_all);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        RelativeLayout flWarn = (RelativeLayout) view.findViewById(R.id.fl_warn);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvWarn = (TextView) view.findViewById(R.id.tv_warn);


        //普通拨号都要给显示
        tvNormalCall.setText("普通拨号");

        // For NO_CALL and NO_INTELLIGENT_CALL the warning banner stays visible and both
        // intelligent options are greyed with text1_3. No click listeners are attached to them, so
        // normal dialling is the only option that reacts.
        if ("NO_CALL".equals(consumerCallHabit) || "NO_INTELLIGENT_CALL".equals(consumerCallHabit)) {
            if ("NO_CALL".equals(consumerCallHabit)) {
                tvWarn.setText("当前订单备注无需电联，如确定无法上门后可使用普通拨号");
            } else {
                tvWarn.setText("当前订单备注反感智能外呼，请使用普通拨号呼叫");
            }
            tvIntelligentSingle.setTextColor(((Context) mView).getResources().getColor(R.color.text1_3));
            tvSingleTip.setTextColor(((Context) mView).getResources().getColor(R.color.text1_3));
            tvIntelligentAll.setTextColor(((Context) mView).getResources().getColor(R.color.text1_3));
            tvTip.setTextColor(((Context) mView).getResources().getColor(R.color.text1_3));

        } else {
            //正常显示智能外电
            flWarn.setVisibility(View.GONE);
            // Single intelligent calling is disabled once any call has got through, manual or
            // intelligent. For example, 0 connected and 1 intelligent connected greys it out,
            // while null call times leave it enabled.
            if (siteInfo.getConsumerCallTimes() != null &&
                    (siteInfo.getConsumerCallTimes().getIntelligentConnectedCallNumber() >= 1 ||
                            siteInfo.getConsumerCallTimes().getConnectedCallNumber() >= 1)) {
                tvIntelligentSingle.setTextColor(((Context) mView).getResources().getColor(R.color.text1_3));
                tvSingleTip.setTextColor(((Context) mView).getResources().getColor(R.color.text1_3));
            } else {
                llIntelligentSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intelligentCall(siteInfo);
                        bottomSheetDialog.dismiss();
                    }
                });
            }
            // Group calling stays enabled in this branch and opens the intelligent group call list
            // for the site's shipment; a missing route only closes the sheet.
            llIntelligentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "tmscy://weex/main/lst/intelligentGroupCallList?shipmentCode=" + siteInfo.getShipmentCode();
                    Intent intent = RouterManager.getInstance().openUrl((Context) mView, url);
                    if (intent != null) {
                        ((Context) mView).startActivity(intent);
                    }
                    bottomSheetDialog.dismiss();
                }
            });
        }

        tvNormalCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dial method follows heavyPhoneGray: PRIVACY goes through the privacy number
                // query, INTERNET starts a VoIP call, and REAL or any other value, null included,
                // dials the contact phone directly.
                String phoneShowType = siteInfo.getHeavyPhoneGray();
                if (TextUtils.equals("PRIVACY", phoneShowType)) {
                    // 阿里通信
                    callAlitel((BaseActivity) mView, siteInfo.getSiteId(), siteInfo);
                } else if (TextUtils.equals("INTERNET", phoneShowType)) {
                    // VOIP
                    boolean isReal = siteInfo.isDecisionChannelPhoneReal();
                    String channelId;
                    // The channel id depends on the stage and on isDecisionChannelPhoneReal. For
                    // example, online with a real phone gives "CNURBAN-APP-PRIVACY", while a
                    // non-online stage without one gives "zhonghuo_app_voip_test".
                    if (StageUtil.getStage() != StageUtil.Stage.ONLINE) {
                        channelId = isReal ? "zhonghuo_app_pnp_test" : "zhonghuo_app_voip_test";
                    } else {
                        channelId = isReal ? "CNURBAN-APP-PRIVACY" : "CNURBAN-APP";
                    }
                    // The org id is sent as both cpCode and orgId, and the account id is turned
                    // into a string by concatenating it with "".
                    JSONObject bizContext = new JSONObject();
                    bizContext.put("cpCode", siteInfo.getOrgId());
                    bizContext.put("orgId", siteInfo.getOrgId());
                    bizContext.put("type", "URBAN_HEAVY");
                    bizContext.put("bizGroup", "URBAN_HEAVY");
                    bizContext.put("userId", CNLoginManager.getCnAccountId() + "");
                    bizContext.put("shipmentCode", siteInfo.getShipmentCode());
                    bizContext.put("stopPointCode", siteInfo.getSiteId());
                    JSONObject content = new JSONObject();
                    content.put("calleeName", siteInfo.getContactName());
                    content.put("address", siteInfo.getAddress());
                    content.put("phoneType", siteInfo.getPhoneType());
                    // The callee number is the site contact phone, while the name, address and
                    // phone type travel in the content object.
                    SipCallActivity.launchCall((Activity) mView,
                            siteInfo.getContactPhone(),
                            channelId,
                            bizContext,
                            content);
                } else if (TextUtils.equals("REAL", phoneShowType)) {
                    // 真实号码拨号
                    callBySiteInfo(siteInfo, (BaseActivity) mView);
                } else {
                    // 普通拨号
                    callBySiteInfo(siteInfo, (BaseActivity) mView);
                }
                // The sheet closes after whichever dial branch ran, whether or not a call was
                // actually placed.
                bottomSheetDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    /**
     * Requests an intelligent call for this one stop point. The code list is serialised to a JSON
     * string and sent as a single parameter value.
     */
    private void intelligentCall(SiteInfo siteInfo) {
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.practice.urban.intelligentlyCall";
        Map<String, Object> paramsMap = new HashMap<>();
        getLoadTask();
        paramsMap.put("shipmentCode", siteInfo.getShipmentCode());
        paramsMap.put("frontVersion", AppUtil.getVersionName((Context) mView));
        List<String> stopPointCodes = new ArrayList<>();
        stopPointCodes.add(siteInfo.getSiteId());
        paramsMap.put("processStopPointCodeList", JSON.toJSONString(stopPointCodes));

        mtopRequestParams.data = new JSONObject(paramsMap);
        // Failure toasts the server message and success shows a fixed toast; neither reloads the
        // task.
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<String, Object>() {
            @Override
            public void onFailure(String sessionId, String msg, Map<String, List<String>> headerFields, Object reserve) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(String response, Map<String, List<String>> headerFields) {
                ToastUtil.show("智能拨号成功");
            }
        });
    }

    /**
     * 如果需要保护手机号就走阿里通信，否则正常拨号
     */
    private void callAlitelOrNormal(BaseActivity activity, String siteId, SiteInfo siteInfo) {
        // A null mBusinessConfig counts as no privacy need, so the contact phone is dialled
        // directly.
        if (mBusinessConfig != null && mBusinessConfig.isNeedPrivacyPhone()) {
            callAlitel(activity, siteId, siteInfo);
        } else {
            callBySiteInfo(siteInfo, activity);
        }
    }

    /**
     * 调用阿里通讯
     */
    private void callAlitel(BaseActivity activity, String stopPointCode, SiteInfo siteInfo) {
        // The shipment code comes from the current load task, while the stop point is the code
        // passed in.
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.practice.homeappliance.alitel.query";
        Map<String, Object> paramsMap = new HashMap<>();
        TransportTask task = getLoadTask();
        paramsMap.put("shipmentCode", task.getShipmentCode());
        paramsMap.put("processStopPointCode", stopPointCode);

        mtopRequestParams.data = new JSONObject(paramsMap);
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<AliTelPojo, Object>() {
            @Override
            public void onFailure(String sessionId, String msg, Map<String, List<String>> headerFields, Object reserve) {
                // A failed query falls back to dialling the site contact phone.
                callBySiteInfo(siteInfo, activity);
            }

            @Override
            public void onSuccess(AliTelPojo response, Map<String, List<String>> headerFields) {
                // A null response or null data also falls back to the contact phone. Data with an
                // empty telPhone places no call and shows no message.
                if (response == null || response.getData() == null) {
                    callBySiteInfo(siteInfo, activity);
                } else {
                    AliTel data = response.getData();
                    if (!TextUtils.isEmpty(data.getTelPhone())) {
                        callByPhone(siteInfo, data.getTelPhone(), activity);
                    }
                }
            }
        });
    }

    private void callByPhone(SiteInfo siteInfo, String phone, Activity activity) {
        // Places the call through IntentUtil.callPhone, while the block dialog uses
        // callSystemPhone for the official number.
        IntentUtil.callPhone(activity, phone);
    }

    private void callBySiteInfo(SiteInfo siteInfo, BaseActivity activity) {
        // A null site or an empty contact phone places no call.
        if (siteInfo != null) {
            String phone = siteInfo.getContactPhone();
            if (!TextUtils.isEmpty(phone)) {
                callByPhone(siteInfo, phone, activity);
            }
        }
    }

    @Override
    public void attendProcess(BaseActivity activity, int drivingState) {
        // 打开扫码
        Intent intent = new Intent();
        intent.setClass(activity, ScanActivity.class);
        // The request code comes from drivingState: 0 gives 1000, 1 or any negative value gives
        // 1001, and 2 or more gives 1002. For example, -1 gives 1001, and the activity gets the
        // scan result back under that code.
        if(drivingState == 0) {
            activity.startActivityForResult(intent, 1000);
        }
        else if(drivingState <= 1) {
            activity.startActivityForResult(intent, 1001);
        }
        else {
            activity.startActivityForResult(intent, 1002);
        }

    }

    @Override
    public void clockIn(String code) {

        // Sends the shipment, the scanned attendance code and the driver, with planShipTime taken
        // from the planned arrival time and planCompleteTime from the planned completion time.
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.practice.shortbarge.clockin";
        Map<String, Object> paramsMap = new HashMap<>();
        TransportTask task = getLoadTask();
        paramsMap.put("shipmentCode", task.getShipmentCode());
        paramsMap.put("attendanceCode", code);
        paramsMap.put("driverUserId", task.getDriverUserId());
        paramsMap.put("planShipTime", task.getPlannedArriveTime());
        paramsMap.put("planCompleteTime", task.getPlannedCompleteTime());
        mtopRequestParams.data = new JSONObject(paramsMap);
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<Object, Object>() {
            @Override
            public void onFailure(String sessionId, String msg, Map<String, List<String>> headerFields, Object reserve) {
                ToastUtil.show(msg);
            }

            // On success the page is refreshed before the toast; on failure only the server
            // message is shown.
            @Override
            public void onSuccess(Object response, Map<String, List<String>> headerFields) {
                //刷新页面
                refresh();
                //上班签到成功
                ToastUtil.show("上班签到成功");
            }
        });
    }

    @Override
    public void clockOut(String code) {
        // Unlike clockIn, clock-out sends no planned times, only shipment, code and driver.
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.practice.shortbarge.clockout";
        Map<String, Object> paramsMap = new HashMap<>();
        TransportTask task = getLoadTask();
        paramsMap.put("shipmentCode", task.getShipmentCode());
        paramsMap.put("attendanceCode", code);
        paramsMap.put("driverUserId", task.getDriverUserId());
        mtopRequestParams.data = new JSONObject(paramsMap);
        // Only this request is wrapped in a catch for HeApiException, which shows a fixed toast
        // instead of propagating.
        try {
            HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<Object, Object>() {
                @Override
                public void onFailure(String sessionId, String msg, Map<String, List<String>> headerFields, Object reserve) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onSuccess(Object response, Map<String, List<String>> headerFields) {
                    //刷新页面
                    refresh();
                    //下班签到成功
                    ToastUtil.show("下班签到成功");
                }
            });
        }catch (HeApiException e){
            ToastUtil.show("HeApiException clockout");
        }

    }

    @Override
    public void driveOut(AttendData data) {
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.practice.shortbarge.driveout";
        Map<String, Object> paramsMap = new HashMap<>();
        TransportTask task = getLoadTask();
        paramsMap.put("shipmentCode", task.getShipmentCode());
        paramsMap.put("attendanceCode", data.getQrCode());
        paramsMap.put("driverUserId", task.getDriverUserId());
        paramsMap.put("planShipTime", task.getPlannedArriveTime());
        paramsMap.put("planCompleteTime", task.getPlannedCompleteTime());
        // Piece and pallet counts are added only when non-zero. For example, 5 pieces and 0
        // pallets sends pieceSize 5 and no palletSize key.
        int pieceSize = data.getPieceNum();
        if (pieceSize != 0) {
            paramsMap.put("pieceSize", pieceSize);
        }
        int palletSize =  data.getPalletNum();
        if (palletSize != 0) {
            paramsMap.put("palletSize", palletSize);
        }
        mtopRequestParams.data = new JSONObject(paramsMap);
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<Object, Object>() {
            @Override
            public void onFailure(String sessionId, String msg, Map<String, List<String>> headerFields, Object reserve) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object response, Map<String, List<String>> headerFields) {
                //刷新页面
                refresh();
                //车次考勤成功
                ToastUtil.show("车次考勤成功");
            }
        });
    }

    @Override
    public void getBusinessConfig() {
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.practice.platform.app.business.config.query";
        Map<String, Object> paramsMap = new HashMap<>();
        // The task fetched here is captured by the reply callback, so the config flags are written
        // to this same task object when the reply arrives.
        TransportTask loadTask = getLoadTask();
        paramsMap.put("shipmentCode", loadTask.getShipmentCode());
        mtopRequestParams.data = new JSONObject(paramsMap);
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<BusinessConfigPojo, Object>() {
            @Override
            public void onFailure(String sessionId, String msg, Map<String, List<String>> headerFields, Object reserve) {
                // On failure only a toast appears, and mBusinessConfig keeps its previous value,
                // null on the first attempt.
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(BusinessConfigPojo response, Map<String, List<String>> headerFields) {
                if (mView == null) {
                    return;
                }
                if (response != null) {
                    BusinessConfig data = response.getData();
                    if (data != null) {
                        // The config is cached for later page and call decisions. Its
                        // driver-direction and privacy-phone flags are also copied into the task's
                        // InnerConfig before the view shows the config views.
                        mBusinessConfig = data;
                        if (loadTask != null) {
                            TransportTask.InnerConfig config = loadTask.getInnerConfig();
                            config.setNeedDriverDirection(data.isNeedDriverDirection());
                            config.setNeedPrivacyPhone(data.isNeedPrivacyPhone());
                        }
                        mView.showBusinessConfigViews(data, loadTask);
                    }
                }
            }
        });
    }
}
