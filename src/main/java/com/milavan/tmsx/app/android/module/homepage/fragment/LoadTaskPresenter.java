/*
 * Presenter for the load-task view. onResume subscribes to user-info updates and refreshes user
 * and verification data. onPause drops that subscription and the task-data listener. Task lists
 * come through TaskDataManager: refresh uses TransportTaskManager's cached list on its first call
 * only, and mDataListener sends typed results to the view or asks for a reload. User-info and
 * verify-data callbacks both lead to checkVerify, which updates the tip bars. A verify status of 0
 * counts as verified everywhere in the presenter.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.base.BasePresenter;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.link.dto.UserInfo;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.app.android.sdk.TransportTaskManager;
import com.milavan.tmsx.app.android.sdk.WrappedData;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.DataListener;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.NativeStatTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadTaskPresenter extends BasePresenter<LoadTaskContract.View> implements LoadTaskContract.Presenter {
    private static final String TAG = "LoadTaskPresenter";

    /**
     * Selects the first-open branch of refreshUserInfo, which always re-fetches verify data.
     */
    private boolean isFirstOpen = true;
    /**
     * When false, showVerifyDialog returns false without touching the view.
     */
    private boolean needToShowVerifyDialog = true;
    /**
     * Lets only the first refresh try the in-memory task cache; later refreshes always go to
     * TaskDataManager.
     */
    private boolean isTaskFirstLoaded = true;

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume");
        // Registered under TAG, which is also the key used to unregister it in onPause.
        UserManager.getInstance().registerUserInfoCallback(TAG, mUserInfoCallback);
        this.refreshUserInfo();
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
        UserManager.getInstance().unregisterUserInfoCallback(TAG);
        // Task results sent while paused are not delivered here; refresh and refreshFilter add the
        // listener again before each request.
        TaskDataManager.getInstance().removeDataListener(mDataListener);
    }

    @Override
    public void attach(LoadTaskContract.View view) {
        super.attach(view);
    }

    @Override
    public void refresh() {
        LogUtil.i(TAG, "refresh");
        // Connects on demand so the request below has a live connection to go through.
        if (!TaskDataManager.getInstance().isConnected()) {
            LogUtil.d(TAG, "refresh connect");
            TaskDataManager.getInstance().connect();
        }
        if(this.isTaskFirstLoaded) {
            this.isTaskFirstLoaded = false;
            List<TransportTask> taskList = TransportTaskManager.getTransportTaskManager().getTransportTaskList();
            // A null or empty cache falls back to a network request, the same as later refreshes.
            if(taskList != null && taskList.size() != 0) {
                LogUtil.i(TAG, "refresh isTaskFirstLoaded useCache");
                if (mView != null) {
                    mView.refreshUI(taskList);
                } else {
                    LogUtil.e(TAG, "notifyData TYPE_ALL mView is null");
                }
            } else {
                LogUtil.i(TAG, "refresh isTaskFirstLoaded reqTransportTasks");
                // The listener is added before the request so the reply reaches notifyData.
                TaskDataManager.getInstance().addDataListener(mDataListener);
                TaskDataManager.getInstance().reqTransportTasks();
            }
        } else {
            LogUtil.d(TAG, "refresh reqTransportTasks");
            TaskDataManager.getInstance().addDataListener(mDataListener);
            TaskDataManager.getInstance().reqTransportTasks();
        }
    }

    /**
     * Same delivery path as refresh, with filter parameters passed through to the request; it
     * skips the cache and connection checks.
     */
    public void refreshFilter(Map<String, String> param) {
        TaskDataManager.getInstance().addDataListener(mDataListener);
        TaskDataManager.getInstance().reqTransportTasks(param);
    }

    private void refreshUserInfo() {
        LogUtil.d(TAG, "refreshUserInfo");
        // First open: verify data is always re-fetched, user info only when none is cached.
        if (isFirstOpen) {
            isFirstOpen = false;
            UserManager.getInstance().refreshVerifyInfo();
            if (UserManager.getInstance().getUserInfo() == null) {
                UserManager.getInstance().refreshUserInfo();
            }

        } else {
            // Later opens: verify data is re-fetched while the dialog is showing or the user is
            // unverified; missing verify data counts as verified.
            if (UiUtil.isVerifyDialogShow() || !isVerified()) {
                UserManager.getInstance().refreshVerifyInfo();
            }

            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // User info is re-fetched when absent or when isAllowEntry is true.
            if (userInfo == null || userInfo.isAllowEntry()) {
                UserManager.getInstance().refreshUserInfo();
            }
        }
    }

    private void checkVerify() {
        CheckVerifyResponse.VerifyData verifyData = UserManager.getInstance().getVerifyData();
        // With no verify data yet, nothing changes; this also shields updateVerifyUI, which reads
        // the status without a null check.
        if (verifyData == null) {
            return;
        }
        LogUtil.d(TAG, "refreshUserInfo verifyData: " + JSON.toJSONString(verifyData));
        // When verified and user info has been queried, the completeness bar updates now.
        // Otherwise fetching user info leads back here through onGetUserInfo.
        if (verifyData.getVerifyStatus() == 0) {

            //待到实名认证通过再刷新一次个人信息
            if (UserManager.getInstance().hasQueryUserInfo()) {
                updateUserInfoUI();
            } else {
                LogUtil.d(TAG, "refreshUserInfo refreshUserInfo");
                UserManager.getInstance().refreshUserInfo();
            }
        }

        // Runs for every status, so the verification bar is cleared once the status becomes 0.
        updateVerifyUI();
    }

    public boolean showVerifyDialog() {
        CheckVerifyResponse.VerifyData verifyData = UserManager.getInstance().getVerifyData();
        // Gives false when there is no verify data or when the flag suppresses the dialog.
        if (verifyData == null || !needToShowVerifyDialog) {
            return false;
        }

        boolean showVerifyErrView = verifyData.getVerifyStatus() != 0;

        if (mView != null) {
            if (showVerifyErrView) {
                mView.showVerifyDialog(verifyData);
            } else {
                // A verified user gets any open dialog hidden. The return value tells the caller
                // whether verification is still required.
                UiUtil.hideVerifyDialog();
            }
        }

        return showVerifyErrView;
    }

    private boolean isVerified() {
        CheckVerifyResponse.VerifyData data = UserManager.getInstance().getVerifyData();
        if (data == null) {
            // Missing data is treated as verified, so refreshUserInfo does not re-fetch verify
            // data on that account alone.
            return true;
        }

        return data.getVerifyStatus() == 0;
    }

    private void updateVerifyUI() {
        CheckVerifyResponse.VerifyData verifyData = UserManager.getInstance().getVerifyData();
        LogUtil.d(TAG, "updateVerifyUI verifyData: " + JSON.toJSONString(verifyData));
        // Example: a status of 0 gives false and the bar hides; any other status gives true.
        boolean showView = verifyData.getVerifyStatus() != 0;
        if (mView != null) {
            mView.refreshTipBar(showView, 2);
        }

        // The same flag is saved under show_history in the userinfo preferences, so it outlives
        // this presenter.
        TmsxApplication.getInstance().getApplicationContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putBoolean("show_history", showView).apply();
    }

    private void updateUserInfoUI() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        LogUtil.d(TAG, "updateUserInfoUI UserInfo: " + JSON.toJSONString(userInfo));
        // Shown unless user info exists and is complete: null gives true, and a completed profile
        // gives false.
        boolean showView = !(userInfo != null && userInfo.isCompleted());

        if (mView != null) {
            mView.refreshTipBar(showView, 1);
        }
    }

    public boolean isNeedToShowVerifyDialog() {
        return needToShowVerifyDialog;
    }

    public void setNeedToShowVerifyDialog(boolean needToShowVerifyDialog) {
        this.needToShowVerifyDialog = needToShowVerifyDialog;
    }

    /**
     * Both data callbacks run the same checkVerify, so user-info and verify-data replies can
     * arrive in any order; logout only logs.
     */
    private UserManager.UserInfoCallback mUserInfoCallback = new UserManager.UserInfoCallback() {
        @Override
        public void onGetUserInfo(UserInfo userInfo) {
            LogUtil.d(TAG, "onGetUserInfo");
            checkVerify();
        }

        @Override
        public void onGetVerifyData(CheckVerifyResponse.VerifyData verifyData) {
            LogUtil.d(TAG, "onGetVerifyData");
            checkVerify();
        }

        @Override
        public void onLogout(boolean success) {
            LogUtil.d(TAG, "onLogout");
        }
    };

    private DataListener mDataListener = new DataListener() {
        @Override
        public void notifyData(WrappedData data) {
            // Types 1, 3 and 8 reach the view. Types 2, 4, 5 and 6 only ask for a fresh list,
            // which comes back as type 1. Other types are ignored.
            int dataType = data.getDataType();
            LogUtil.i(TAG, "notifyData   dataType = " + dataType);
            switch (dataType) {
                // full task list
                case 1:
                    List<TransportTask> list = (List<TransportTask>) data.getData();
                    // A null list is logged as 0 and still passed to refreshUI.
                    LogUtil.d(TAG, "notifyData receive task: " + (list == null ? 0 : list.size()));
                    if (mView != null) {
                        mView.refreshUI(list);
                    } else {
                        LogUtil.e(TAG, "notifyData TYPE_ALL mView is null");
                    }
                    break;
                // new task
                case 3:
                    LogUtil.d(TAG, "notifyData TYPE_NEW_TASK");
                    TransportTask task = (TransportTask) data.getData();
                    if (mView != null) {
                        mView.onNewTransportTask(task);
                    } else {
                        LogUtil.e(TAG, "notifyData TYPE_NEW_TASK mView is null");
                    }
                    // After announcing the new task, the full list is requested so the view also
                    // receives a type-1 update.
                    TaskDataManager.getInstance().reqTransportTasks();
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                    TaskDataManager.getInstance().reqTransportTasks();
                    break;
                // request error
                case 8:
                    LogUtil.e(TAG, "notifyData TYPE_REQ_ERROR");
                    CommonData bean = (CommonData) data.getData();
                    // The page-load error stat is always reported, with the error code and message
                    // as dimensions when a bean exists and null dimensions otherwise.
                    if (bean != null) {
                        Map<String, String> dimMap = new HashMap<>();
                        dimMap.put("errMsg", bean.getErrorMessage());
                        dimMap.put("errCode", bean.getErrorCode());
                        NativeStatTool.hitPageLoadError("home_load", dimMap);
                    } else {
                        NativeStatTool.hitPageLoadError("home_load", null);
                    }

                    if (bean != null) {
                        LogUtil.e(TAG, "notifyData errorCode: " + bean.getErrorCode() + ", errorMessage: " + bean.getErrorMessage());
                        // When LinkExceptionHandler reports it handled the error, the view only
                        // closes its dialog. Otherwise the message is shown as a failure. A null
                        // bean produces only the stat.
                        if (LinkExceptionHandler.handleException(bean)) {
                            if (mView != null) {
                                mView.closeDialog();
                            }
                        } else {
                            if (mView != null) {
                                mView.showFail(bean.getErrorMessage());
                            }
                        }
                    }
                    break;
            }
        }
    };
}
