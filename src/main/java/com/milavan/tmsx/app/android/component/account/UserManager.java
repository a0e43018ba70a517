/*
 * Keeps the logged-in user's state and reacts to account events as an AccountStateListener.
 * Session facts such as the session id, employee flag and ids are read from the SDK session on
 * every call. The SDK user info, profile and verification data are cached in fields filled by
 * asynchronous requests. A successful onLogin starts the profile and verification refreshes, and
 * their results are pushed to every registered UserInfoCallback. A successful logout clears the
 * cache, pushes the cleared values, then reports the logout. preRenderWeex separately preloads a
 * Weex page.
 */
package com.milavan.tmsx.app.android.component.account;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.login.config.UserLoginInfo;
import com.milavan.android.zpb.CApplication;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.middleware.common.utils.UrlUtil;
import com.milavan.tmsx.app.android.component.weex.preload.PreloadWXSDKInstance;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.link.LinkCallback;
import com.milavan.tmsx.app.android.link.business.UserInfoBusiness;
import com.milavan.tmsx.app.android.link.dto.UserInfo;
import com.milavan.tmsx.app.android.link.response.UserResponse;
import com.milavan.tmsx.app.android.mtop.business.CheckVerifyBusiness;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse.VerifyData;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.component.im.ImHelper;
import com.milavan.tmsx.middleware.component.init.AliHaWrapper;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.common.WXRenderStrategy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用户信息管理
 */

public class UserManager implements AccountWrapper.AccountStateListener {

    private static final String TAG = "UserManager";

    /**
     * Becomes true only on a successful profile response and false only on a successful logout. It
     * tells whether a profile has been received, not whether a request is pending.
     */
    private boolean hasQueryUserInfo = false;

    private boolean hasQueryVerifyInfo = false;

    /**
     * Filled only by onGetAccountInfo with bOk true. getMobile returns an empty string while it is
     * null.
     */
    private CnUserInfo mCnUserInfo;

    private UserInfo mTmsxUserInfo;

    private VerifyData mVerifyData;

    /**
     * Keyed by a name the caller picks, so registering the same name again replaces the earlier
     * callback. Every access locks this map, and the notify methods call the callbacks while
     * holding that lock.
     */
    private final HashMap<String, UserInfoCallback> mUserInfoCallbacks = new HashMap<>();

    private static final class SingletonHolder {

        private static final UserManager instance = new UserManager();
    }

    public static UserManager getInstance() {
        return SingletonHolder.instance;
    }

    private UserManager() {
    }

    public String getSessionId() {

        String sessionId = CNLoginManager.getCnSid();

        LogUtil.d(TAG, "getSessionId, sessionId: " + sessionId);

        return sessionId;
    }

    /**
     * True only when the session's extra map has employeeAccountLogin and its string form equals
     * "true", ignoring case. For example, Boolean true or "TRUE" give true, while "yes" or a
     * missing key give false.
     */
    public boolean isEmployee() {

        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();

        LogUtil.d(TAG, "isEmployee cnLoginInfo: " + JSON.toJSONString(cnLoginInfo));

        if (null == cnLoginInfo) {
            LogUtil.e(TAG, "isEmployee cnLoginInfo fail");
            return false;
        }

        Map<?, ?> extraInfo = cnLoginInfo.getExt();
        return null != extraInfo
               && extraInfo.containsKey("employeeAccountLogin")
               && Boolean.parseBoolean(extraInfo.get("employeeAccountLogin").toString());
    }

    public Long getEmployeeId() {

        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();

        if (null == cnLoginInfo) {
            LogUtil.e(TAG, "getEmployeeId cnLoginInfo fail");
            return null;
        }

        return cnLoginInfo.getEmployeeId();
    }

    /**
     * With no session this returns an empty string instead of null.
     */
    public String getAccountId() {

        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();

        if (null == cnLoginInfo) {
            LogUtil.e(TAG, "getAccountId cnLoginInfo fail");
            return "";
        }

        return String.valueOf(cnLoginInfo.getCnAccountId());
    }

    /**
     * Employee logins use the employee id, others the account id. An employee session with
     * employee id 42 gives "42". An employee session without an employee id gives an empty string,
     * which makes refreshUserInfo stop.
     */
    public String getCnUserId() {

        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();

        if (null == cnLoginInfo) {
            LogUtil.e(TAG, "getCnUserId cnLoginInfo fail null ");
            return "";
        }
        if (isEmployee()) {
            final Long employeeId = getEmployeeId();
            return null == employeeId ? "" : String.valueOf(employeeId);
        }

        LogUtil.d(TAG, "getCnUserId accountId: " + cnLoginInfo.getCnAccountId());
        return getAccountId();
    }

    public CnUserInfo getCnUserInfo() {
        return mCnUserInfo;
    }

    public String getMobile() {
        return mCnUserInfo != null ? mCnUserInfo.getMobile() : "";
    }

    public VerifyData getVerifyData() {
        return mVerifyData;
    }

    public UserInfo getUserInfo() {
        return mTmsxUserInfo;
    }

    public boolean hasQueryUserInfo() {
        return hasQueryUserInfo;
    }

    public boolean hasQueryVerifyInfo() {
        return hasQueryVerifyInfo;
    }

    public void registerUserInfoCallback(String name, UserInfoCallback callback) {

        synchronized (mUserInfoCallbacks) {
            mUserInfoCallbacks.put(name, callback);
        }
    }

    public void unregisterUserInfoCallback(String name) {

        synchronized (mUserInfoCallbacks) {
            mUserInfoCallbacks.remove(name);
        }
    }

    /**
     * Non-null data is cast to VerifyData, cached, flagged and pushed to the callbacks. Null data
     * or an error only shows a toast, leaving the earlier data and flag unchanged.
     */
    public void refreshVerifyInfo() {

        LogUtil.d(TAG, "refreshVerifyInfo");

        CheckVerifyBusiness checkBusiness = new CheckVerifyBusiness();

        checkBusiness.setCallback(new BaseMTopBusiness.Callback() {

                @Override
                public void onData(Object data) {
                    LogUtil.d(TAG, "refreshVerifyInfo onData data: " + JSON.toJSONString(data));
                    if (data != null) {
                        mVerifyData = (VerifyData) data;

                        hasQueryVerifyInfo = true;
                        notifyVerifyInfoUpdate();
                    } else {
                        LogUtil.e(TAG, "refreshVerifyInfo data null");
                        ToastUtil.show("\u67e5\u8be2\u5b9e\u540d\u8ba4\u8bc1\u4fe1\u606f\u5931\u8d25");
                    }
                }

                @Override
                public void onError(ErrorEvent event) {
                    LogUtil.e(TAG, "refreshVerifyInfo failed: " + event.toString());
                    ToastUtil.show(event.getRetMsg());
                }
            });
        checkBusiness.checkVerify();
    }

    /**
     * Needs a non-empty user id, so it does nothing without a session. An unsuccessful response or
     * an error only logs, and the cached profile stays as it was.
     */
    public void refreshUserInfo() {

        LogUtil.d(TAG, "refreshUserInfo");

        final String cnUserId = getCnUserId();

        if (StringUtil.isEmpty(cnUserId)) {
            LogUtil.e(TAG, "refreshUserInfo interrupt because mCnUserId is empty");
            return;
        }

        UserInfoBusiness userInfoBusiness = new UserInfoBusiness();

        userInfoBusiness.setCallback(new LinkCallback() {

                @Override
                public void onResponse(LinkRequest request, LinkResponse response) {
                    if (response.isSuccess()) {
                        LogUtil.d(TAG, "refreshUserInfo, onResponse success");
                        // The flag is set before the data is parsed, so it is true even if parsing
                        // yields null.
                        hasQueryUserInfo = true;
                        UserResponse userResponse = (UserResponse) response;

                        final UserInfo userInfo = JSON.parseObject(userResponse.getData(), UserInfo.class);

                        LogUtil.d(TAG, "refreshUserInfo, userInfo = " + JSON.toJSONString(userInfo));

                        mTmsxUserInfo = userInfo;

                        notifyUserInfoUpdate();
                    } else {
                        LogUtil.e(TAG, "refreshUserInfo, onResponse" +
                                       ", errorCode: " + response.getErrorCode() +
                                       ", errorMessage: " + response.getErrorMessage());
                    }
                }

                @Override
                public void onError(LinkRequest request, String errorCode, String errorMessage) {
                    LogUtil.e(TAG, "refreshUserInfo, onError" +
                                   ", errorCode: " + errorCode +
                                   ", errorMessage: " + errorMessage);
                }
            });

        userInfoBusiness.getUserInfo(cnUserId);
    }

    /**
     * Pushes the current profile, which may be null, to every callback and skips null entries. The
     * other two notifiers work the same way.
     */
    private void notifyUserInfoUpdate() {
        synchronized (mUserInfoCallbacks) {

            Set<Map.Entry<String, UserInfoCallback>> mapSet = mUserInfoCallbacks.entrySet();

            for (Map.Entry<String, UserInfoCallback> entry : mapSet) {

                UserInfoCallback callback = entry.getValue();

                if (null == callback) {
                    continue;
                }

                callback.onGetUserInfo(mTmsxUserInfo);
            }
        }
    }

    private void notifyVerifyInfoUpdate() {

        synchronized (mUserInfoCallbacks) {

            Set<Map.Entry<String, UserInfoCallback>> mapSet = mUserInfoCallbacks.entrySet();
            for (Map.Entry<String, UserInfoCallback> entry : mapSet) {

                UserInfoCallback callback = entry.getValue();

                if (null == callback) {
                    continue;
                }

                callback.onGetVerifyData(mVerifyData);
            }
        }
    }

    private void notifyUserLogout(boolean bOk) {
        synchronized (mUserInfoCallbacks) {

            Set<Map.Entry<String, UserInfoCallback>> mapSet = mUserInfoCallbacks.entrySet();
            for (Map.Entry<String, UserInfoCallback> entry : mapSet) {

                UserInfoCallback callback = entry.getValue();

                if (null == callback) {
                    continue;
                }

                callback.onLogout(bOk);
            }
        }
    }

    public interface UserInfoCallback {

        void onGetUserInfo(UserInfo userInfo);

        void onGetVerifyData(VerifyData verifyData);

        void onLogout(boolean bOk);
    }

    @Override
    public void onPreInit() {
        LogUtil.i(TAG, "onPreInit, bOk ");
    }

    /**
     * Renders a fixed Weex bundle in advance. setUpUrl keeps the address when it is already a URL
     * and otherwise has the router build one.
     */
    public void preRenderWeex() {
        Log.e(TAG, "preRenderWeex: ");
        PreloadWXSDKInstance instance = new PreloadWXSDKInstance(CApplication.getInstance());
        String preBundleUrl = "tmscy://weex/main/loadtask?mock=true";
        preBundleUrl = setUpUrl(preBundleUrl);
        Log.e(TAG, "preRenderWeex:newUrl  " + preBundleUrl);
        Map<String, Object> containerInfo = new HashMap<>();
        containerInfo.put("bundleUrl", preBundleUrl);
        instance.setTrackComponent(true);
        instance.renderByUrl(null, preBundleUrl, containerInfo, null, 1, 1,
            WXRenderStrategy.APPEND_ASYNC);
    }

    private String setUpUrl(String rawUrl) {
        String bundleUrl = "";
        if (UrlUtil.isUrl(rawUrl)) {
            bundleUrl = rawUrl;
        } else {
            bundleUrl = RouterManager.getInstance().buildWeexUrl(rawUrl);
        }
        return bundleUrl;
    }

    /**
     * On success the steps run in this order. First the login event goes out on EventBus and the
     * user id goes to monitoring. Then task data is initialized, both refreshes start, and IM is
     * initialized. Failures are only logged.
     */
    @Override
    public void onLogin(boolean bOk, int iErrCode, String msg) {

        LogUtil.i(TAG, "onLogin, bOk = " + bOk);

        if (bOk) {

            final String cnUserId = getCnUserId();

            UserLoginInfo userLoginInfo = new UserLoginInfo();
            userLoginInfo.loginSuccess = true;
            EventBus.getDefault().post(userLoginInfo);
            AliHaWrapper.getInstance().setUserId(CApplication.getInstance(), cnUserId);

            TaskDataManager.getInstance().initialize();
            refreshUserInfo();
            refreshVerifyInfo();

            ImHelper.init();
        }
    }

    /**
     * A failed lookup keeps the earlier cached info instead of clearing it.
     */
    @Override
    public void onGetAccountInfo(boolean bOk, CnUserInfo cnUserInfo) {
        LogUtil.v(TAG, "onGetAccountInfo, bOk = " + bOk + ", cnUserInfo: " + JSON.toJSONString(cnUserInfo));
        if (bOk) {
            this.mCnUserInfo = cnUserInfo;
        }
    }

    /**
     * On success the cache is cleared before any notification. Callbacks therefore get null verify
     * data, then a null profile, then onLogout(true), and task data logs out last. On failure only
     * onLogout(false) is sent and the cache stays.
     */
    @Override
    public void onLogout(boolean bOk) {

        LogUtil.i(TAG, "onLogout, bOk = " + bOk);

        if (bOk) {
            mCnUserInfo = null;
            mTmsxUserInfo = null;
            mVerifyData = null;
            hasQueryUserInfo = false;
            hasQueryVerifyInfo = false;

            notifyVerifyInfoUpdate();
            notifyUserInfoUpdate();
            notifyUserLogout(true);

            TaskDataManager.getInstance().logout();
        } else {
            notifyUserLogout(false);
        }
    }

    @Override
    public void onRegister(boolean bOk) {
        LogUtil.i(TAG, "onRegister, bOk = " + bOk);
    }

    @Override
    public void onChangePassword(boolean bOk) {
        LogUtil.i(TAG, "onChangePassword, bOk = " + bOk);
    }

    /**
     * Opens the SDK page for the given scene from this activity. The cached verify data changes
     * only through refreshVerifyInfo.
     */
    public void startVerify(Activity activity) {
        CNLoginManager.navByScene(activity, "nativeBindAlipay");
    }
}
