/*
 * Bridges login module callbacks to the rest of the app. Each callback is forwarded to at most one
 * AccountStateListener, and onLogin also broadcasts the result inside the app package. initialize
 * must run before getInstance, which returns null until then. doCNLogin starts a login through the
 * login module, and logOut sends a broadcast instead of calling the listener.
 */
package com.milavan.tmsx.app.android.component.account;

import android.app.Application;
import android.content.Intent;

import com.milavan.android.login.XLoginModule;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;

public class AccountWrapper implements XLoginModule.XLoginListener {

    private static final String TAG = "AccountWrapper";


    /**
     * 登录成功
     */
    public static final String ACTION_LOGIN_SUCCESS = "action_login_success";

    /**
     * 登录失败
     */
    public static final String ACTION_LOGIN_FAIL = "action_login_fail";

    /**
     * 登录失败错误码
     */
    public static final String KEY_LOGIN_ERROR_CODE = "key_login_error_code";

    /**
     * 登录失败错误消息
     */
    public static final String KEY_LOGIN_ERROR_MSG = "key_login_error_msg";

    /**
     * Assigned once by initialize and never cleared.
     */
    private static AccountWrapper mInstance;

    private Application mApplication;

    /**
     * Only one listener is held: setting a new one replaces the old, and null turns forwarding
     * off.
     */
    private AccountStateListener mStateListener;

    /**
     * Synchronized so that concurrent first calls create a single instance. Later calls ignore
     * their argument and keep the first Application.
     */
    public static synchronized void initialize(Application application) {

        if (null == mInstance) {
            mInstance = new AccountWrapper(application);
        }
    }

    private AccountWrapper(Application application) {
        mApplication = application;
    }
    public static AccountWrapper getInstance() {
        return mInstance;
    }

    public void setStateListener(AccountStateListener listener) {
        mStateListener = listener;
    }

    public void initCNLoginSdk(Application application,
                               final String appName,
                               final String versionName,
                               final String channel,
                               final String appKey,
                               final String appSecret) {
    }

    /**
     * Maps the build stage to the login SDK environment one to one. Any stage not listed falls
     * back to DAILY.
     */
    private CNEvnEnum getCNEvn() {
        StageUtil.Stage stage = StageUtil.getStage();

        switch (stage) {

            case DAILY:
                return CNEvnEnum.DAILY;

            case PREPARE:
                return CNEvnEnum.PREPARE;

            case ONLINE:
                return CNEvnEnum.ONLINE;
            default:
                return CNEvnEnum.DAILY;
        }
    }

    public void initAccount() {
        SecurityGuardHelper.getInstance().getCurrentAppKey();
        AppUtil.getVersionName();
        AppUtil.getPackageName();
    }

    public void logOut() {
        // Unlike the login result broadcast, this one has no package set, so its delivery is not
        // limited to this app.
        Intent intent = new Intent("com.milavan.ntms.app.common.login.out");
        mApplication.sendBroadcast(intent);
    }

    public void changePassord() {
    }

    public void doCNLogin() {
        XLoginModule.getInstance().login();
    }

    public void register() {
    }

    public void getAccountInfo() {
    }

    /**
     * 账号消息监听器
     */
    public interface AccountStateListener {

        /**
         * 登录预初始化完成回调
         */
        void onPreInit();

        /**
         * 登录回调
         */
        void onLogin(boolean bOk, int iErrCode, String msg);

        /**
         * 账号信息获取回调
         */
        void onGetAccountInfo(boolean bOk, CnUserInfo cnUserInfo);

        /**
         * 登出回调
         */
        void onLogout(boolean bOk);

        /**
         * 注册回调
         */
        void onRegister(boolean bOk);

        /**
         * 修改密码回调
         */
        void onChangePassword(boolean bOk);
    }

    /**
     * Each forwarding callback acts only when a listener is set, so events that arrive before
     * setStateListener reach no listener.
     */
    @Override
    public void onPreInit() {

        if (null != mStateListener) {
            mStateListener.onPreInit();
        }
    }

    @Override
    public void onLogin(boolean bOk, int iErrCode, String msg) {
        if (null != mStateListener) {
            mStateListener.onLogin(bOk, iErrCode, msg);
        }
        // The login result also goes out as a broadcast, for screens waiting on a login.
        Intent intent = new Intent(bOk ? ACTION_LOGIN_SUCCESS : ACTION_LOGIN_FAIL);
        // Only failures carry the error code and message. Receivers of ACTION_LOGIN_SUCCESS get no
        // extras.
        if (!bOk) {
            intent.putExtra(KEY_LOGIN_ERROR_CODE, iErrCode);
            intent.putExtra(KEY_LOGIN_ERROR_MSG, msg);
        }
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(mApplication.getPackageName());
        mApplication.sendBroadcast(intent);
    }

    @Override
    public void onGetAccountInfo(boolean bOk, CnUserInfo cnUserInfo) {
        if (null != mStateListener) {
            mStateListener.onGetAccountInfo(bOk, cnUserInfo);
        }
    }

    @Override
    public void onLogout(boolean bOk) {
        if (null != mStateListener) {
            mStateListener.onLogout(bOk);
        }
    }
}
