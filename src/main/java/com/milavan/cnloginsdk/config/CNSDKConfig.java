/*
 * Sets up and glues together the login stack for the whole process: environment and app-key
 * selection, havana login, the milavan session kept in CNSessionManager, mtop remote login,
 * member, verification and uploader SDKs, and login broadcasts. initLogin reads the environment,
 * app-key indexes, locale, protocol region and appearance extensions already set, initialises
 * havana, and installs a login filter that trades the havana one-time token for a milavan session
 * through loginCN. A shared remote-login object serves both mtop instances; it stores the caller's
 * listener and raises a per-scene in-flight flag. loginSuccessCallback and loginFailureCallback
 * lower both flags and notify both stored listeners and CnLoginHelper. A registered receiver turns
 * havana broadcasts into failure callbacks, full-info refreshes and local CNLoginAction
 * broadcasts.
 */
package com.milavan.cnloginsdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.filter.LoginFilter;
import com.ali.user.mobile.filter.LoginFilterCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPEnv;
import com.alibaba.security.realidentity.RPVerify;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.exception.ActivateAccount;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.callback.InitAlimemberSdkCallback;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.correctMobile.CnCheckCorrectData;
import com.milavan.cnloginsdk.ui.correctMobile.CnNames;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmMobileActivity;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmNewMobileActivity;
import com.milavan.cnloginsdk.ui.correctMobile.MtopCNCorrectDataRequest;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserMobileRegisterFragment;
import com.milavan.cnloginsdk.ui.fragment.CnOneKeyLoginFragment;
import com.milavan.cnloginsdk.utils.AppKeyUtil;
import com.milavan.cnloginsdk.utils.AppUtils;
import com.milavan.cnloginsdk.utils.CnAlipayAuthorizeHelper;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tao.remotebusiness.login.onLoginListener;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

/**
 * Process-wide static configuration and glue for the login SDK. It ties havana Login, the milavan
 * session in CNSessionManager, mtop remote login and the login broadcasts together. All state is
 * static, so every caller shares it.
 */
public class CNSDKConfig {
    public static final String VERSION = "1.0";
    /**
     * Index passed to AppKeyUtil.getAppKeyByIndex for the online key; as an int field it starts at
     * 0, beside 1 for prepare and 2 for daily. Only setAppKeyIndex changes the three, and
     * initLogin, initUT and initUploaderEnv read them at call time, so it must run before those.
     */
    public static int ONLINEINDEX;
    public static int PREPAREINDEX = 1;
    public static int DAILYINDEX = 2;
    public static String TTID;
    public static String APPVERSION;
    public static final String CN_USERINFO_TAG = "milavan";
    /**
     * Listener handed over by the mtop remote login for scene "milavan", stored so that
     * loginSuccessCallback or loginFailureCallback can report the result later. The taobao
     * listener below is its counterpart for every other scene.
     */
    private static onLoginListener mMilavanOnLoginListener;
    private static onLoginListener mTaobaoOnLoginListener;
    /**
     * Values of the login ext key "employeeAccountNeedUpgrade" read in getAccountUpgradeStatus:
     * "1" and "2" both open the upgrade screen, "0" does not.
     */
    public static final String NEDD_ACCOUNT_UPGRADE ="1";
    public static final String NOT_NEED_ACCOUNT_UPFRADE ="0";
    public static final String FORCE_ACCOUNT_UPGRADE ="2";
    /**
     * Read once by each init method when it runs, so setEnvironment has to come before initLogin,
     * initUT, initUploaderEnv, initRPSDK and initAliMember for them to agree.
     */
    private static CNEvnEnum mCnEvnEnum = CNEvnEnum.ONLINE;
    /**
     * Replaced only by setUIClassMap with a non-empty map; until then getUIClassMap returns null.
     */
    private static Map<String, Class> mMapClass = null;
    private static CnCompanyInfo mCnCompanyInfo;
    private static boolean mIsCache = false;

    private static String[] mFilter = null;
    /**
     * In-flight flags for the two remote-login scenes. The remote login sets one and returns early
     * while it is set; loginSuccessCallback and loginFailureCallback clear both.
     */
    private static AtomicBoolean isMilavanLogining = new AtomicBoolean(false);
    private static AtomicBoolean isTaobaoLogining = new AtomicBoolean(false);
    private static CNLoginSytle mCNLoginSytle;
    private static DefaultTaobaoAppProvider mDefaultTaobaoAppProvider;
    private static LoginApprearanceExtensions mLoginApprearanceExtensions;

    /**
     * Lower-cased in setDomainLanguage; isWihite treats any value other than "zh" as a non-Chinese
     * domain.
     */
    private static String mDomainLanguage = "zh";

    private static final String TAG = "CnLoginSDK.CNSDKConfig";

    /**
     * Held so that unRegisterLoginReceiver can pass the same instance back; each
     * registerLoginBroadcast call replaces it.
     */
    private static BroadcastReceiver mBroadcastReceiver;
    /**
     * Optional Handler set by the host; loginCN posts its failure toast through it and shows
     * nothing when it is null.
     */
    private static Handler mHander;

    // modify mobile callback
    public static WVCallBackContext modifyMobileCallback;

    // activity的一些临时属性
    public static String mScene;
    /**
     * 是否初始化支付宝相关sdk
     */
    private static boolean initAlimemberSdk = true;

    /**
     * Combined with mDomainLanguage in isWihite.
     */
    private static boolean isOverseas = false;

    /**
     * @param onlineIndex  在线环境appkey 位置索引
     * @param prepareIndex 预发环境appkey 位置索引
     * @param dailyIndex   日常环境appkey 位置索引
     */
    public static void setAppKeyIndex(int onlineIndex, int prepareIndex, int dailyIndex) {
        ONLINEINDEX = onlineIndex;
        PREPAREINDEX = prepareIndex;
        DAILYINDEX = dailyIndex;
    }

    /**
     * @param mDefaultTaobaoAppProvider 提供给havana 相关接口
     */
    public static void initLogin(final Context context, String ttid, String appVersion, DefaultTaobaoAppProvider mDefaultTaobaoAppProvider) {

        // Each missing required argument ends the call silently, before any state is stored or
        // havana is initialised; appVersion alone may be null.
        if (context == null) {
            return;
        }
        if (ttid == null) {
            return;
        }

        if (mDefaultTaobaoAppProvider == null) {
            return;
        }
        // Applies the extensions given earlier through setLoginAppreanceExtions, so that call must
        // come first; with none, the built-in fragments are installed.
        setInternalLoginAppreanceExtions(mLoginApprearanceExtensions);
        TTID = ttid;
        APPVERSION = appVersion;
        CNSDKConfig.mDefaultTaobaoAppProvider = mDefaultTaobaoAppProvider;

        CNAppProider mCNAppProider = null;
        // Only a CNAppProider can carry register extra data; for a plain DefaultTaobaoAppProvider
        // the version, language and region extras are skipped and mCNAppProider stays null.
        if (mDefaultTaobaoAppProvider instanceof CNAppProider) {
            mCNAppProider = (CNAppProider) mDefaultTaobaoAppProvider;
            mCNAppProider.setRegisterExternalData("bizAppVersion", CnMemberConfig.getCnLoginSdkVersionNumber());
        }

        // 设备语言
        if (mLocale != null) {
            // mLocale comes from an earlier setUILanguage call; setUILanguage after initLogin
            // pushes the locale to the provider itself, but then only the language is updated, not
            // the "protocolLang" extra.
            CNSDKConfig.mDefaultTaobaoAppProvider.setLanguage(mLocale);

            if (mCNAppProider != null) {
                mCNAppProider.setRegisterExternalData("protocolLang", mLocale.toString());
            }
        }

        // 协议区域
        if (protocolRegion != null && CNSDKConfig.mDefaultTaobaoAppProvider instanceof CNAppProider) {
            // The instanceof test on the stored provider matches the one that set mCNAppProider,
            // so mCNAppProider is non-null whenever this branch runs.
            mCNAppProider.setRegisterExternalData("protocolRegion", protocolRegion.name());
        }
        // 设备id
        if (mDefaultTaobaoAppProvider != null) {
            TLogAdapter.w(TAG, "getDeviceId" + DeviceIdUtils.getDeviceId());
            mDefaultTaobaoAppProvider.setDeviceId(DeviceIdUtils.getDeviceId());

        }
        // Environment picks both the havana env type and the app-key slot: ONLINE gives
        // LoginEnvType.ONLINE with ONLINEINDEX, PREPARE gives PRE with PREPAREINDEX, DAILY gives
        // DEV with DAILYINDEX. With the default indexes and DAILY, the key at index 2 is used.
        LoginEnvType mLoginEnvType = LoginEnvType.ONLINE;
        String appKey = AppKeyUtil.getAppKeyByIndex(context, ONLINEINDEX);
        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            mLoginEnvType = LoginEnvType.PRE;
            appKey = AppKeyUtil.getAppKeyByIndex(context, PREPAREINDEX);

        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            mLoginEnvType = LoginEnvType.DEV;
            appKey = AppKeyUtil.getAppKeyByIndex(context, DAILYINDEX);

        }

        // Stored so loginCN, refreshSession, queryFullInfoInner, switchCompany and logout all send
        // the same key; initUT computes and stores the same value.
        CNSessionManager.getInstance().setAppKey(appKey);
        TLogAdapter.w(TAG, "" + mLoginEnvType.getSdkEnvType());
        //初始化havana登陆
        Login.init(context.getApplicationContext(), ttid, appVersion, mLoginEnvType, mDefaultTaobaoAppProvider);

        // The filter below runs inside havana's login screen after havana itself succeeds, so the
        // milavan exchange finishes before the filter callback lets havana continue.
        Log.e(TAG, "AliUserLogin.setLoginFilter|config");
        // Runs after havana login succeeds. It exchanges the havana one-time token for a milavan
        // session through loginCN, then either routes to account upgrade or queries full info
        // before completing the filter.
        AliUserLogin.setLoginFilter(21, new LoginFilter() {
            @Override
            public void onLoginSuccess(Activity activity, LoginFilterCallback loginFilterCallback) {
                TLogAdapter.w(TAG, "LoginFilter");
                Log.e(TAG, "AliUserLogin.setLoginFilter|onSuccess enter");
                // The progress dialog is only shown for UserLoginActivity, and each exit path
                // below dismisses it under the same check.
                if (activity != null && activity instanceof UserLoginActivity) {
                    ((UserLoginActivity) activity).showProgress("");
                }
                // The activity doubles as the Context for the request and the broadcasts inside
                // loginCN.
                loginCN(activity, new CNCommonCallBack<CnLoginInfo>() {
                    @Override
                    public void onSuccess(CnLoginInfo info) {
                        // enableReviseName may come as a Boolean or a String; a String goes
                        // through Boolean.valueOf, so "true" in any case gives true and any other
                        // text, such as "yes", gives false. Other types are ignored.
                        Map<String,Object> ext = info.getExt();
                        if (ext != null && ext.size()> 0){
                            Object obj = ext.get("enableReviseName");
                            if (obj !=null){
                                if (obj instanceof Boolean){
                                    CnMemberConfig.setEnableReviseName((Boolean)obj);
                                }if (obj instanceof String){
                                    CnMemberConfig.setEnableReviseName(Boolean.valueOf(obj.toString()));
                                }
                            }
                        }

                        // When an upgrade is needed, getAccountUpgradeStatus has already started
                        // AccountUpgradeActivity. This branch then finishes the havana filter and
                        // broadcasts, but skips the full-info query and loginSuccessCallback.
                        if (getAccountUpgradeStatus(context)){
                            if (activity != null && activity instanceof UserLoginActivity) {
                                ((UserLoginActivity) activity).dismissProgressDialog();
                            }
                            if (loginFilterCallback != null){
                                loginFilterCallback.onSuccess();
                            }
                            // loginCN already broadcast CN_NOTIFY_LOGIN_SUCCESS after saving the
                            // session; this is a second broadcast at the end of the filter.
                            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS.name());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            return;
                        }
                        // The false autoLogin flag is passed to MtopCNRequest.getFullInfo for this
                        // query, which runs while the login is still in progress.
                        queryFullInfoWithoutAutoLogin(context, new CNCommonCallBack<CnFullInfo>() {

                            @Override
                            public void onSuccess(CnFullInfo cnFullInfo) {
                                TLogAdapter.w(TAG, "doCnFullInfo()");

                                if (activity != null && activity instanceof UserLoginActivity) {
                                    ((UserLoginActivity) activity).dismissProgressDialog();
                                }

                                // The havana filter is released before the company check, so
                                // havana finishes even when the user is then sent to choose a
                                // company.
                                if (loginFilterCallback != null) {
                                    loginFilterCallback.onSuccess();
                                }

                                // When navSwitchCompany opens company selection it returns true,
                                // and loginSuccessCallback is not called on this path.
                                if (!navSwitchCompany(context, cnFullInfo)) {
                                    loginSuccessCallback();
                                }

                                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS.name());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                TLogAdapter.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                                if (activity != null && activity instanceof UserLoginActivity) {
                                    ((UserLoginActivity) activity).dismissProgressDialog();
                                }
                                // A full-info failure fails the whole login, even though the
                                // milavan login info was already saved by loginCN.
                                loginFailureCallback(errorCode, errorMessage);

                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        Log.i("setLoginFilter", "debuginfo setLoginFilter failed 333");
                        TLogAdapter.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                        if (activity != null && activity instanceof UserLoginActivity) {
                            ((UserLoginActivity) activity).dismissProgressDialog();
                        }
                        // A milavan login failure ends every pending login as failed; loginCN has
                        // already cleared the havana and milavan sessions unless the error asked
                        // for account activation.
                        loginFailureCallback(errorCode, errorMessage);
                    }
                });
            }

            // Nothing happens here; the receiver from registerLoginBroadcast is what maps the
            // NOTIFY_LOGIN_FAILED and NOTIFY_LOGIN_CANCEL broadcasts to loginFailureCallback.
            @Override
            public void onLoginFail(int i, String s) {

            }
        });

        // Runs last, after Login.init and the filter, so remote-login requests from mtop reach a
        // configured havana.
        setLoginRemote(context);
    }

    /**
     * Installs one remote-login implementation on both the milavan and the havana mtop instances.
     * Scene "milavan" uses the milavan session; every other scene, null included, uses havana.
     */
    private static void setLoginRemote(final Context context) {

        // One instance answers both mtop clients; every method branches on sceneId, with "milavan"
        // meaning the milavan session and any other value, null included, meaning havana.
        CnMultiAccountRemoteLogin mIRemoteLogin = new CnMultiAccountRemoteLogin() {
            @Override
            public synchronized void login(String sceneId, onLoginListener onLoginListener,
                                           boolean b) {
                TLogAdapter.w(TAG, "IRemoteLogin｜login from:" + sceneId);

                // login is synchronized, so checking and setting the flag cannot interleave
                // between two callers on this instance. While a milavan login is in flight, later
                // requests return at once and their listeners are never stored or called.
                if ("milavan".equals(sceneId)) {
                    if (isMilavanLogining.get()) {
                        return;
                    }
                    TLogAdapter.w(TAG, "IRemoteLogin｜login milavan");
                    mMilavanOnLoginListener = onLoginListener;
                    isMilavanLogining.set(true);

                    // The callback only logs; the stored listener is completed by
                    // loginSuccessCallback or loginFailureCallback, which the login filter and the
                    // broadcast receiver call.
                    CNLoginManager.login(context, new CnLoginCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            TLogAdapter.w(TAG, "IRemoteLogin｜onSuccess｜" + s);

                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            TLogAdapter.w(TAG, "IRemoteLogin｜onFailure｜" + msg);

                        }
                    });
                } else {
                    // Same guard for havana: a second request during a havana login is dropped,
                    // and only the first listener is kept.
                    if (isTaobaoLogining.get()) {
                        return;
                    }
                    TLogAdapter.w(TAG, "login tabao");
                    mTaobaoOnLoginListener = onLoginListener;
                    isTaobaoLogining.set(true);
                    // doHavanaLogin clears the current havana user before starting a fresh login.
                    doHavanaLogin(context);

                }
                TLogAdapter.w(TAG, "IRemoteLogin｜login() end");
            }

            // Only logs; neither session is cleared here.
            @Override
            public void setSessionInvalid(Bundle bundle) {
                TLogAdapter.w(TAG, "setSessionInvalid");
            }

            // Answers from live state on each call: the milavan session through CNLoginManager,
            // otherwise havana's Login.
            @Override
            public boolean isSessionValid(String sceneId) {
                TLogAdapter.w(TAG, "isSessionValid from:" + sceneId);
                if ("milavan".equals(sceneId)) {
                    TLogAdapter.w(TAG, "isSessionValid m :" + CNLoginManager.checkCnSessionValid());
                    return CNLoginManager.checkCnSessionValid();
                } else {
                    TLogAdapter.w(TAG, "isSessionValid:" + Login.checkSessionValid());
                    return Login.checkSessionValid();
                }
            }

            // Reports the in-flight flags, so mtop sees the same state that makes login return
            // early.
            @Override
            public boolean isLogining(String sceneId) {
                TLogAdapter.w(TAG, "isLogining from:" + sceneId);

                if ("milavan".equals(sceneId)) {
                    TLogAdapter.w(TAG, "isLogining :" + isMilavanLogining.get());
                    return isMilavanLogining.get();
                } else {
                    TLogAdapter.w(TAG, "isLogining :" + isTaobaoLogining.get());
                    return isTaobaoLogining.get();
                }
            }

            @Override
            public LoginContext getLoginContext(String sceneId) {
                TLogAdapter.w(TAG, "getLoginContext from:" + sceneId);
                // A new context is built on each call. For milavan, nickname stays null without
                // stored user info, and userId is the account id turned into text.
                LoginContext mLoginContext = new LoginContext();
                if ("milavan".equals(sceneId)) {
                    if (CNSessionManager.getInstance().getCnUserInfo() != null) {
                        mLoginContext.nickname = CNSessionManager.getInstance().getCnUserInfo().getName();
                    }

                    mLoginContext.sid = CNSessionManager.getInstance().getCnSid();
                    mLoginContext.userId = CNSessionManager.getInstance().getCnAccountId() + "";
                } else {
                    mLoginContext.userId = Login.getUserId();
                    mLoginContext.sid = Login.getSid();
                    mLoginContext.nickname = Login.getNick();
                }
                return mLoginContext;
            }
        };

        // Both the milavan mtop instance and the havana one ask this object for login state and
        // for new logins.
        RemoteLogin.setLoginImpl(CnmMtopHelper.instance(context), mIRemoteLogin);
        //账号中心havana
        RemoteLogin.setLoginImpl(CnmMtopHelper.instance4Havana(context, null), mIRemoteLogin);

    }

    /**
     * 初始化人脸验证环境
     */
    public static void initRPSDK(Context context) {
        // Any value other than DAILY or PREPARE, ONLINE included, initialises the online verify
        // environment.
        if (CNSDKConfig.getCnEvnEnum() == CNEvnEnum.DAILY) {
            // 日常环境
            RPVerify.init(context, RPEnv.DAILY);

        } else if (CNSDKConfig.getCnEvnEnum() == CNEvnEnum.PREPARE) {
            RPVerify.init(context, RPEnv.PRE);

        } else {
            RPVerify.init(context, RPEnv.ONLINE);

        }
    }

    /**
     * aliPayAuthLogin builds the same SNSConfig and calls SNSAuth.init again before signing in, so
     * this call is not needed before it.
     */
    public static void initBindAlipay() {
        //初始化支付宝相关sdk
        SNSConfig alipayConfig = new SNSConfig();
        //支付宝绑定appId
        alipayConfig.app_id = "YOUR_ALIPAY_APP_ID";
        //支付宝绑定pid
        alipayConfig.pid = "YOUR_ALIPAY_PID";
        //签名方式
        alipayConfig.sign_type = "RSA2";

        alipayConfig.target_id = "";
        alipayConfig.platform = SNSPlatform.PLATFORM_ALIPAY;
        SNSAuth.init(alipayConfig);
    }

    /**
     * Same as the two-argument form with no result callback.
     */
    public static void initAliMember(Context context) {
        initAliMember(context, null);
    }

    public static void initAliMember(Context context,final InitAlimemberSdkCallback callback) {
        // setInitAlimemberSdk(false) turns this into a no-op; the callback is not invoked in that
        // case.
        if (!initAlimemberSdk) {
            return;
        }
        //配置 appkey index
        ConfigManager.setAppKeyIndex(0, 2);

        // Mapping follows the others: DAILY to TEST, PREPARE to PRE, everything else to ONLINE.
        if (CNSDKConfig.getCnEvnEnum() == CNEvnEnum.DAILY) {
            // 日常环境
            AliMemberSDK.setEnvironment(Environment.TEST);
        } else if (CNSDKConfig.getCnEvnEnum() == CNEvnEnum.PREPARE) {
            // 预发
            AliMemberSDK.setEnvironment(Environment.PRE);
        } else {
            // 线上
            AliMemberSDK.setEnvironment(Environment.ONLINE);
        }
        // The result callback gets false on failure and true on success only after the UCC token
        // provider below is installed.
        AliMemberSDK.init(context, "milavan", new InitResultCallback() {
            @Override
            public void onFailure(int i, String s) {
                Log.d("AliMemberSDK", "onFailure");
                if (callback != null){
                    callback.onResult(false);
                }
            }

            @Override
            public void onSuccess() {
                Log.d("AliMemberSDK", "onSuccess");
                // The provider exists only after a successful init. It serves token requests for
                // scene "taobao" by asking the server through MtopCNRequest.queryUccUserToken and
                // passes the result or error straight through.
                AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
                    @Override
                    public void getUserToken(String scene, final MemberCallback<String> memberCallback) {
                        if ("taobao".equals(scene)) {
                            MtopCNRequest.queryUccUserToken(new CNCommonCallBack<String>() {
                                @Override
                                public void onSuccess(String userToken) {
                                    memberCallback.onSuccess(userToken);
                                }

                                @Override
                                public void onFailure(int errroCode, String message) {
                                    memberCallback.onFailure(errroCode, message);
                                }
                            });
                        } else {
                            // Any scene other than "taobao", null included, fails at once with
                            // code 401901 and no request is made.
                            memberCallback.onFailure(401901, "免登场景错误");
                        }
                    }

                });
                
                if (callback != null){
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * 设置线上或预发或日常
     */
    public static void setEnvironment(CNEvnEnum mCnEvnEnum) {
        // A null argument is ignored and the current environment, ONLINE by default, stays.
        if (mCnEvnEnum == null) {
            return;
        }
        CNSDKConfig.mCnEvnEnum = mCnEvnEnum;
    }

    /**
     * 初始化多信道配置获取
     */
    public static void initOrangeConfig(Context context) {
        // The application context is passed so that the config client does not hold the caller's
        // Activity.
        if (context != null) {
            // 调用OrangeConfig.getInstance().init(context)接口初始化多信道配置获取
            OrangeConfig.getInstance().init(context.getApplicationContext());
        }
    }

    /**
     * 打点
     */
    public static void initUT(Application application, IUTApplication mIUTApplication) {
        // Picks the key with the same environment rule as initLogin and also stores it in
        // CNSessionManager, so either call leaves the same key when the environment is unchanged.
        if (application == null) {
            return;
        }
        String appKey = AppKeyUtil.getAppKeyByIndex(application, ONLINEINDEX);
        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            appKey = AppKeyUtil.getAppKeyByIndex(application, PREPAREINDEX);

        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            appKey = AppKeyUtil.getAppKeyByIndex(application, DAILYINDEX);

        }
        CNSessionManager.getInstance().setAppKey(appKey);

        // A host IUTApplication is used as given; without one, the default below reads APPVERSION
        // and TTID on every call, so values set later by initLogin are still reported.
        if (mIUTApplication != null) {
            UTAnalytics.getInstance().setAppApplicationInstance(application, mIUTApplication);
        } else {
            UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
                @Override
                public boolean isUTLogEnable() {
                    return false;
                }

                @Override
                public String getUTAppVersion() {
                    return APPVERSION;
                }

                @Override
                public String getUTChannel() {
                    return TTID;
                }

                @Override
                public boolean isAliyunOsSystem() {
                    return false;
                }

                @Override
                public boolean isUTCrashHandlerDisable() {
                    return false;
                }

                @Override
                public IUTCrashCaughtListner getUTCrashCraughtListener() {
                    return null;
                }

                // A new authentication object is made on each call, using the app key
                // CNSessionManager holds at that moment.
                @Override
                public IUTRequestAuthentication getUTRequestAuthInstance() {
                    return new UTSecuritySDKRequestAuthentication(CNSessionManager.getInstance().getAppKey());
                }
            });
        }

    }


    /**
     * 初始化文件上传环境
     */
    public static void initUploaderEnv(Context context) {
        // Registers all three keys in their fixed slots so the uploader can switch environment;
        // only the chosen slot is active.
        if (context == null) {
            return;
        }

        // 0 线上，1 预发，2 日常
        UploaderGlobal.putElement(0, AppKeyUtil.getAppKeyByIndex(context, ONLINEINDEX));
        UploaderGlobal.putElement(2, AppKeyUtil.getAppKeyByIndex(context, DAILYINDEX));
        UploaderGlobal.putElement(1, AppKeyUtil.getAppKeyByIndex(context, PREPAREINDEX));
        // Maps the environment to the slot number used above: ONLINE 0, PREPARE 1, DAILY 2. With
        // DAILY the uploader uses the key from DAILYINDEX.
        int mlibEven = 0;
        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            mlibEven = 1;
        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            mlibEven = 2;
        }
        UploaderEnvironmentImpl2 impl2 = new UploaderEnvironmentImpl2(context.getApplicationContext());
        impl2.setEnvironment(mlibEven);
        // 部分功能依赖的外部能力
        UploaderDependencyImpl dependency = new UploaderDependencyImpl(context.getApplicationContext(), impl2);
        // Environment and dependency both wrap the application context, so they do not keep the
        // caller's context.
        UploaderGlobal.putDependency(dependency);
    }

    /**
     * 设置mtop开关打开
     */
    public static void openMtopLog(Context context) {
        if (context == null) {
            return;
        }
        // Turns off routing of mtop logs to TLog while turning on printed logs, then enables
        // logging on both mtop instances.
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(true);
        CnmMtopHelper.instance(context.getApplicationContext()).logSwitch(true);
        CnmMtopHelper.instance4Havana(context.getApplicationContext(), null).logSwitch(true);
    }

    /**
     * The receiver is registered on the application context; unRegisterLoginReceiver must be
     * called with a context that matches for removal.
     */
    public static void registerLoginBroadcast(final Context context) {
        if (context == null) {
            return;
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TLogAdapter.w(TAG, "接送到广播");
                // Deliveries that are not on the main thread are dropped after the action is read,
                // so no callbacks run on a background thread.
                if (intent == null) {
                    return;
                }
                String actionStr = intent.getAction();
                LoginAction action = LoginAction.valueOf(actionStr);
                if (action == null) {
                    return;
                }

                TLogAdapter.w(TAG, "接送到广播action ==" + actionStr);
                boolean isInMainThread = AppUtils.isMainThread(context);
                if (!isInMainThread) {
                    TLogAdapter.e(TAG, "onReceive|" + actionStr + "|not in main thread");
                    return;
                }
                // Cancel and failure end every pending login with a fixed code, 186011 for cancel
                // and 186012 for failure; success and logout only log, since the login filter
                // handles success.
                switch (action) {

                    case NOTIFY_LOGIN_SUCCESS:
                        TLogAdapter.w(TAG, "NOTIFY_LOGIN_SUCCESS");
                        break;
                    case NOTIFY_LOGIN_CANCEL:
                        TLogAdapter.w(TAG, "NOTIFY_LOGIN_CANCEL");
                        loginFailureCallback(186011, "取消登录");

                        break;
                    case NOTIFY_LOGIN_FAILED:
                        TLogAdapter.w(TAG, "NOTIFY_LOGIN_FAILED");
                        loginFailureCallback(186012, "登录失败");
                        break;
                    case NOTIFY_LOGOUT:
                        TLogAdapter.w(TAG, "NOTIFY_LOGOUT");
                        break;
                    // After binding a mobile or changing the password the stored full info is
                    // refreshed; the result is only saved, no local broadcast follows.
                    case NOTIFY_BIND_MOBILE_SUCCESS:
                        TLogAdapter.w(TAG, "NOTIFY_BIND_MOBILE_SUCCESS");
                        queryFullInfo(context, null);
                        break;
                    case NOTIFY_CHANGE_PASSWORD_SUCCESS:
                        TLogAdapter.w(TAG, "NOTIFY_CHANGE_PASSWORD_SUCCESS");
                        queryFullInfo(context, null);
                        break;
                    // The local alipay-bind broadcast is sent only after the full info is
                    // refreshed, so receivers read the new binding; a refresh failure sends
                    // nothing.
                    case BIND_ALIPAY_SUCCESS: {
                        TLogAdapter.w(TAG, "BIND_ALIPAY_SUCCESS");
                        Log.i("alipay_debug", "BIND_ALIPAY_SUCCESS notification");
                        queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                            @Override
                            public void onSuccess(CnFullInfo cnFullInfo) {
                                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_SUCCESS.name());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                            }
                        });

                    }
                    break;
                    // The token from the verification result is checked against mScene, which the
                    // correction dialogs set before starting the verification.
                    case NOTIFY_IV_SUCCESS: {
                        String ivToken = intent.getStringExtra("token");
                        TLogAdapter.w(TAG, "NOTIFY_IV_SUCCESS");
                        checkIVTokenVerify(context, ivToken);
                    }

                    break;
                    // Verification failure is passed on as CN_NOTIFY_VERIFY_FAILED without the
                    // INTENT_VERIFY_FAILED_DIFF extra that checkIVTokenVerify adds.
                    case NOTIFY_IV_FAIL: {
                        Intent intent1 = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                    }

                    break;

                    // The local change-mobile broadcast waits for the full-info refresh, while the
                    // web callback below is answered at once without waiting for it.
                    case NOTIFY_CHANGE_MOBILE_SUCCESS: {
                        Log.d(TAG, "changeMobile|NOTIFY_CHANGE_MOBILE_SUCCESS");
                        queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                            @Override
                            public void onSuccess(CnFullInfo cnFullInfo) {
                                Log.d(TAG, "changeMobile|queryFullInfo success");
                                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_CHANGE_MOBILE_SUCCESS.name());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                Log.d(TAG, "changeMobile|" + errorMessage);
                            }
                        });

                        // The web callback is used at most once: it is set to null after success
                        // so a later broadcast does not answer it again.
                        if (modifyMobileCallback != null) {
                            Log.d(TAG, "changeMobile|modifyMobileCallback");
                            modifyMobileCallback.success();
                            modifyMobileCallback = null;
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        Log.i(TAG, "registerLoginReceiver");
        LoginBroadcastHelper.registerLoginReceiver(context.getApplicationContext(), mBroadcastReceiver);
    }

    /**
     * Returns true, after starting the "SwitchCompany" screen, only when login info exists, the
     * ext does not disable choosing, no employee id is set yet, and full info lists at least one
     * company. Example: no employee id and two companies leads to navigation; an employee id
     * already set returns false whatever the companies.
     */
    public static boolean navSwitchCompany(Context context, CnFullInfo cnFullInfo) {
        CnLoginInfo info = CNSessionManager.getInstance().getCnLoginInfo();
        if (info == null) {
            return false;
        }
        if (info.getExt() != null) {
            // Compared with a String, so only the text "true" disables the choice; a Boolean true
            // stored in ext does not match.
            if ("true".equals(info.getExt().get("disableChooseEmployees"))) {
                return false;
            }

        }

        if (info.getEmployeeId() != null) {
            return false;
        }

        if (cnFullInfo == null
                || cnFullInfo.getCnCompanyInfos() == null
                || cnFullInfo.getCnCompanyInfos().size() <= 0) {
            return false;
        }

        CNLoginManager.navByScene(context, "SwitchCompany");
        return true;

    }

    /**
     * A null or empty map is ignored and the previous map stays; the given map is kept by
     * reference, not copied.
     */
    public static void setUIClassMap(HashMap<String, Class>
                                             classHashMap) {
        if (classHashMap == null) {
            return;
        }
        if (classHashMap.size() == 0) {
            return;
        }
        mMapClass = classHashMap;

    }

    public static Map<String, Class> getUIClassMap() {
        return mMapClass;
    }

    /**
     * Only read by initLogin, so it must be set before that call to take effect.
     */
    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mLoginApprearanceExtensions = extensions;
    }

    /**
     * Without extensions, a default that hides the back button and uses the four CN fragments is
     * installed; the mLoginApprearanceExtensions field itself stays null. Given extensions keep
     * any fragment already set and only have their empty slots filled.
     */
    private static void setInternalLoginAppreanceExtions(LoginApprearanceExtensions extensions) {

        if (extensions == null) {
            LoginApprearanceExtensions mLoginApprearanceExtensions = new LoginApprearanceExtensions() {
                @Override
                public boolean needLoginBackButton() {
                    return false;
                }
            };
            mLoginApprearanceExtensions.setFullyCustomizeMobileLoginFragment(CNUserMobileLoginFragment.class);
            mLoginApprearanceExtensions.setFullyCustomizeLoginFragment(CNUserLoginFragment.class);
            mLoginApprearanceExtensions.setFullyCustomizeMobileRegisterFragment(CNUserMobileRegisterFragment.class);
            mLoginApprearanceExtensions.setFullyCustomizedOneKeyLoginFragment(CnOneKeyLoginFragment.class);
            AliUserLogin.setLoginAppreanceExtions(mLoginApprearanceExtensions);
        } else {
            if (extensions.getFullyCustomizeLoginFragment() == null) {
                extensions.setFullyCustomizeLoginFragment(CNUserLoginFragment.class);
            }
            if (extensions.getFullyCustomizeMobileLoginFragment() == null) {
                extensions.setFullyCustomizeMobileLoginFragment(CNUserMobileLoginFragment.class);
            }
            if (extensions.getFullyCustomizeMobileRegisterFragment() == null) {
                extensions.setFullyCustomizeMobileRegisterFragment(CNUserMobileRegisterFragment.class);
            }
            if (extensions.getFullyCustomizedOneKeyLoginFragment() == null) {
                extensions.setFullyCustomizedOneKeyLoginFragment(CnOneKeyLoginFragment.class);
            }
            // The caller's own object is passed to AliUserLogin after its empty slots were filled
            // in place.
            AliUserLogin.setLoginAppreanceExtions(extensions);
        }
    }

    /**
     * 支持fragment
     */
    public static void aliPayAuthLogin(Fragment mFragment) {
        // A null fragment does nothing. The config is rebuilt and SNSAuth is initialised on every
        // call before signing in with the fragment's activity.
        if (mFragment == null) {
            return;
        }
        SNSConfig alipayConfig = new SNSConfig();
        //支付宝绑定appId
        alipayConfig.app_id = "YOUR_ALIPAY_APP_ID";
        //支付宝绑定pid
        alipayConfig.pid = "YOUR_ALIPAY_PID";
        //签名方式
        alipayConfig.sign_type = "RSA2";

        alipayConfig.target_id = "";
        alipayConfig.platform = SNSPlatform.PLATFORM_ALIPAY;
        SNSAuth.init(alipayConfig);

        SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY, mFragment.getActivity());
    }

    /**
     * 支持activity
     */
    public static void aliPayAuthLogin(Activity mActivity) {
        // Same as the fragment form, signing in with the activity directly.
        if (mActivity == null) {
            return;
        }
        SNSConfig alipayConfig = new SNSConfig();
        //支付宝绑定appId
        alipayConfig.app_id = "YOUR_ALIPAY_APP_ID";
        //支付宝绑定pid
        alipayConfig.pid = "YOUR_ALIPAY_PID";
        //签名方式
        alipayConfig.sign_type = "RSA2";

        alipayConfig.target_id = "";
        alipayConfig.platform = SNSPlatform.PLATFORM_ALIPAY;
        SNSAuth.init(alipayConfig);

        SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY, mActivity);
    }

    /**
     * 退出登录
     */
    public static void logout(Context context, final CnLogoutCallback<Boolean> cnLogoutCallback, CnLoginCallback<String> cnLoginCallback) {
        // With a null context havana is logged out with null, and the context held by
        // CNSessionManager is used for the rest, including the broadcast below.
        if (context == null) {
            Login.logout(null);
            context = CNSessionManager.getInstance().getContext();

        } else {
            Login.logout(context);
        }

        // The login callback is queued in CnLoginHelper, so it is completed by the next
        // loginSuccessCallback or loginFailureCallback, not by this logout.
        if (cnLoginCallback != null) {
            Log.i("logout", "logout|add cnLoginCallback");
            CnLoginHelper.getInstance().addLoginCallBacks(cnLoginCallback);
        }

        // Sid and app key are read before clear(), since the server logout below still needs the
        // old session's values.
        String currentCnSid = CNSessionManager.getInstance().getCnSid();
        String currentAppkey = CNSessionManager.getInstance().getAppKey();
        CNSessionManager.getInstance().clear();
        // The local session is already cleared before the server answers, so a server failure only
        // reaches cnLogoutCallback and does not restore it.
        MtopCNRequest.logout(context, currentCnSid, currentAppkey, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (cnLogoutCallback != null) {
                    cnLogoutCallback.onSuccess(true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnLogoutCallback != null) {
                    cnLogoutCallback.onFailure(errorCode, errorMessage);
                }

            }
        });
        // The logout broadcast goes out right away, without waiting for the server reply.
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGOUT.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        CnmOneKeyLoginConfig.getInstant().preFetchMobileForLogin();
    }


    /**
     * Default toast style; setToastStyle replaces it, and toast only logs when it is set to null.
     */
    private static IToastStyle toastStyle = new IToastStyle() {
        @Override
        public void toast(Context context, String toastMessage, int duration) {
            if (context != null) {
                Toast.makeText(context, toastMessage, duration).show();
            } else {
                TLogAdapter.w(TAG, "toastStyle invoke toast failed, context is null");
            }
        }
    };

    public static CNEvnEnum getCnEvnEnum() {
        return mCnEvnEnum;
    }

    /**
     * Ends every in-flight login as failed. Both flags are cleared first, so a listener may start
     * a new login at once; both stored listeners are told of failure whichever scene started, and
     * CnLoginHelper completes its callbacks with a null sid and the given code.
     */
    public static void loginFailureCallback(int errorCode, String errorMessage) {
        isMilavanLogining.set(false);
        isTaobaoLogining.set(false);
        Log.i("loginFailureCallback", "debuginfo loginFailureCallback success 333");

        if (mMilavanOnLoginListener != null) {
            mMilavanOnLoginListener.onLoginFail();
        }

        if (mTaobaoOnLoginListener != null) {
            mTaobaoOnLoginListener.onLoginFail();
        }

        TLogAdapter.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);

        CnLoginHelper.getInstance().completeAllCallback(null, errorCode, errorMessage);
        TLogAdapter.w(TAG, "loginFailureCallback|CnLoginHelper.completeAllCallback()");
    }

    /**
     * Ends any in-flight login as successful. The session-update broadcast goes out only when a
     * milavan listener is stored, and it uses the context held by CNSessionManager. Pending
     * CnLoginHelper callbacks get the current milavan sid with code -1.
     */
    public static void loginSuccessCallback() {
        // Flags are cleared before any listener runs, so a listener that starts another login is
        // not turned away by the guard in the remote login.
        isMilavanLogining.set(false);
        isTaobaoLogining.set(false);
        Log.i("loginSuccessCallback", "debuginfo loginSuccessCallback success 333");

        if (mMilavanOnLoginListener != null) {

            mMilavanOnLoginListener.onLoginSuccess();
            //更新session
            TLogAdapter.w(TAG, "更新session");
            Intent mIntent = new Intent(CNLoginAction.CN_NOTIFY_SESSION_UPDATE.name());
            LocalBroadcastManager.getInstance(CNSessionManager.getInstance().getContext()).sendBroadcast(mIntent);

        }

        if (mTaobaoOnLoginListener != null) {
            mTaobaoOnLoginListener.onLoginSuccess();
        }

        TLogAdapter.w(TAG, "loginSuccessCallback|CnLoginHelper.completeAllCallback()");
        CnLoginHelper.getInstance().completeAllCallback(CNSessionManager.getInstance().getCnSid(), -1, null);
    }


    public static boolean getIsCache() {
        return mIsCache;
    }

    public static void setIsCache(boolean isCache) {
        mIsCache = isCache;
    }


    /**
     * Exchanges the havana one-time token for a milavan session under the stored app key. On
     * success the login info is saved before the broadcast and the callback, so receivers already
     * read the new session.
     */
    public static void loginCN(final Context context, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {

        // The one-time token is read from havana at call time, so this only works after havana
        // login has produced one, as inside the login filter.
        MtopCNRequest.login(context, Login.getOneTimeToken(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(final CnLoginInfo cnLoginInfo) {
                // 保存cnLoginInfo
                CNSessionManager.getInstance().saveCnLoginInfo(cnLoginInfo);
                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS.name());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                // An activation error hands this same callback to ActivateAccount and leaves both
                // sessions alone; cnCommonCallBack is not called on this path.
                if (ActivateAccount.needActivateAccount(errorCode)) {
                    ActivateAccount.toActivate(context, this);
                    return;
                }
                // Any other failure clears both the havana login info and the milavan session. The
                // toast is shown only when a Handler was given through setHander.
                LoginController.getInstance().clearLoginInfo(Login.getUserId());
                CNSessionManager.getInstance().clear();
                TLogAdapter.w(TAG, "errorCode=" + errorCode + ":errorMessage=" + errorMessage);
                if (mHander != null) {

                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            toast(context, errorMessage, 0);
                        }
                    });
                }
                // The caller hears of the failure after the sessions are cleared, so it already
                // sees a logged-out state.
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }

            }
        });


    }

    /**
     * Refreshes with the stored milavan token. A failure leaves the current session as it is, and
     * the ext handling matches the login filter.
     */
    public static void refreshSession(Context context, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {
        MtopCNRequest.refresh(context, CNSessionManager.getInstance().getCnToken(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                // enableReviseName is updated before the new login info is saved, with the same
                // Boolean or String rule as the login filter.
                Map<String,Object> ext = cnLoginInfo.getExt();
                if (ext != null && ext.size()> 0){
                    Object obj = ext.get("enableReviseName");
                    if (obj !=null){
                        if (obj instanceof Boolean){
                            CnMemberConfig.setEnableReviseName((Boolean)obj);
                        }if (obj instanceof String){
                            CnMemberConfig.setEnableReviseName(Boolean.valueOf(obj.toString()));
                        }
                    }
                }
                CNSessionManager.getInstance().saveCnLoginInfo(cnLoginInfo);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Unlike loginCN, a refresh failure neither clears the session nor shows a toast.
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
                TLogAdapter.w(TAG, "errorCode=" + errorCode + ":errorMessage=" + errorMessage);
            }
        });
    }

    public static void queryFullInfo(Context context, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {
        // autoLogin true lets the full-info request log in again on session errors, while the
        // login filter uses the variant with false.
        queryFullInfoInner(context, true, cnCommonCallBack);
    }

    public static void queryFullInfoWithoutAutoLogin(Context context, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {
        queryFullInfoInner(context, false, cnCommonCallBack);
    }

    private static void queryFullInfoInner(Context context, boolean autoLogin, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {
        // Sid and app key are read from CNSessionManager when the request starts; each public
        // variant funnels here.
        MtopCNRequest.getFullInfo(context, CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey(), autoLogin, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo cnFullInfo) {
                // Saved before the caller hears of it, so code in the callback already reads the
                // new full info from CNSessionManager.
                CNSessionManager.getInstance().saveCnFullInfo(cnFullInfo);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(cnFullInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                TLogAdapter.w(TAG, "queryFullInfoInner|errorCode=" + errorCode + ":errorMessage=" + errorMessage);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }

            }
        });
    }


    public static void correctMobile(final Context context, String password, final CNCommonCallBack<Boolean> commonCallBack) {
        // The caller hears of success only after the mobile is corrected and the full info is
        // refreshed; if the refresh fails it gets that failure, although the server already took
        // the correction.
        MtopCNCorrectDataRequest.correctMobile(context, password, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                //校正手机号成功后立即刷新完整信息
                queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                    @Override
                    public void onSuccess(CnFullInfo cnFullInfo) {
                        if (commonCallBack != null) {
                            commonCallBack.onSuccess(true);
                        }
                        //完善完整信息后，发送广播
                        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name());
                        // Broadcast on the application context from DataProviderFactory rather
                        // than on the given context.
                        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(errorCode, errorMessage);
                        }

                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (commonCallBack != null) {
                    commonCallBack.onFailure(errorCode, errorMessage);
                }

            }
        });

    }


    public static void switchCompany(final Context context, Long companyId, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {
        // The new login info replaces the stored session before the callback, so the sid read
        // afterwards belongs to the chosen company.
        MtopCNRequest.switchCompany(context, CNSessionManager.getInstance().getCnSid(), companyId, CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                CNSessionManager.getInstance().saveCnLoginInfo(cnLoginInfo);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(i, s);
                }
            }
        });
    }


    public static void internalSwitchCompany(final Context context, Long companyId, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {
        // Same flow as switchCompany through a different request, also replacing the stored login
        // info.
        MtopCNRequest.internalSwitchCompany(context, CNSessionManager.getInstance().getCnSid(), companyId, CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                CNSessionManager.getInstance().saveCnLoginInfo(cnLoginInfo);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(i, s);
                }
            }
        });
    }


    public static CnCompanyInfo getCnCompanyInfo() {
        return mCnCompanyInfo;
    }

    public static void setCnCompanyInfo(CnCompanyInfo cnCompanyInfo) {
        mCnCompanyInfo = cnCompanyInfo;
    }

    /**
     * The array is returned and stored by reference, not copied.
     */
    public static String[] getFilter() {
        return mFilter;
    }

    public static void setFilter(String[] filter) {
        mFilter = filter;
    }


    public static CNLoginSytle getCNLoginSytle() {
        return mCNLoginSytle;
    }

    public static void setCNLoginSytle(CNLoginSytle CNLoginSytle) {
        mCNLoginSytle = CNLoginSytle;
    }

    /**
     * Needed for loginCN's failure toast; without it no toast appears.
     */
    public static void setHander(Handler hander) {
        mHander = hander;
    }

    public static void doHavanaLogin(Context context) {
        // The current havana user's login info is cleared before the new login, so the new login
        // does not reuse it.
        LoginController.getInstance().clearLoginInfo(Login.getUserId());
        Login.login(true);
    }

    public static Handler getHander() {
        return mHander;
    }

    /**
     * 判断是否需要账户升级
     */
    public static boolean getAccountUpgradeStatus(Context context){
        CnLoginInfo data = CNSessionManager.getInstance().getCnLoginInfo();
        // With no login info, no context, no ext or no "employeeAccountNeedUpgrade" entry, no
        // upgrade is needed.
        if (data ==null || context ==null){
            return false;
        }
        if (data.getExt() == null){
            return false;
        }
        if (data.getExt().get("employeeAccountNeedUpgrade") == null){
            return false;
        }
        if (NOT_NEED_ACCOUNT_UPFRADE.equals(data.getExt().get("employeeAccountNeedUpgrade") )){
            return false;
        }
        // Starts the upgrade screen as a side effect and returns true for "1" or "2". Any other
        // text, such as "3", returns false, and so does a non-String value, since equals compares
        // with a String.
        if (NEDD_ACCOUNT_UPGRADE.equals(data.getExt().get("employeeAccountNeedUpgrade") )
                || FORCE_ACCOUNT_UPGRADE.equals(data.getExt().get("employeeAccountNeedUpgrade") )){
            Intent intent = new Intent(context, AccountUpgradeActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
            // Android.
            if (!(context instanceof Activity)){
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;

        }
        return false;
    }

    public static void toast(Context context, String toastMessage, int duration) {
        // Delegates to the current style, so a host style from setToastStyle decides how messages
        // appear.
        if (toastStyle != null) {
            toastStyle.toast(context, toastMessage, duration);
        } else {
            TLogAdapter.w(TAG, "toastStyle is null");
        }
    }

    public static void setToastStyle(IToastStyle toastStyle) {
        CNSDKConfig.toastStyle = toastStyle;
    }

    public static void getCheckCorrectDataOld(final Activity mActivity, final String scene) {
        // Needs both an activity for the dialogs and a non-empty scene; otherwise nothing is
        // requested.
        if (mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        // Type 0 with needCorrect offers to confirm the mobile; type 1 with needCorrect and data
        // offers to fix the name. Any other answer shows nothing.
        MtopCNCorrectDataRequest.checkCorrectData(mActivity, scene, new CNCommonCallBack<CnCheckCorrectData>() {
            @Override
            public void onSuccess(CnCheckCorrectData cnCheckCorrectData) {
                if (cnCheckCorrectData == null) {
                    return;
                }
                TLogAdapter.w(TAG, cnCheckCorrectData.getData());
                /**
                 * 校正类型 0手机号，1姓名
                 * */
                if (cnCheckCorrectData.getType() != null &&
                        cnCheckCorrectData.getType() == 0 &&
                        cnCheckCorrectData.getNeedCorrect() != null &&
                        cnCheckCorrectData.getNeedCorrect()
                        ) {

                    String content = mActivity.getResources().getString(R.string.cnloginsdk_correctmobile_confirmmobile_desc);
                    String title = mActivity.getResources().getString(R.string.cnloginsdk_tip);
                    String getInmediatelyTxt = mActivity.getResources().getString(R.string.cnloginsdk_set_immediately);
                    String leerTxt = mActivity.getResources().getString(R.string.cnloginsdk_temporary_not_set);

                    new DialogUtil(mActivity).showAlertTextDialog(title, content, getInmediatelyTxt, leerTxt, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(mActivity, ConfirmMobileActivity.class);
                            intent.putExtra("data", cnCheckCorrectData.getData());
                            mActivity.startActivity(intent);
                        }
                    }, null);

                } else {
                    // The name branch needs non-empty data, since that data is parsed below into
                    // the two names shown in the dialog.
                    if (cnCheckCorrectData.getType() != null &&
                            cnCheckCorrectData.getType() == 1 &&
                            cnCheckCorrectData.getNeedCorrect() != null &&
                            cnCheckCorrectData.getNeedCorrect() &&
                            !TextUtils.isEmpty(cnCheckCorrectData.getData())

                            ) {
                        CnNames cnNames = JSONObject.parseObject(cnCheckCorrectData.getData(), CnNames.class);

                        String content = mActivity.getResources().getString(R.string.cnloginsdk_account_name_inconsistent);
                        String title = mActivity.getResources().getString(R.string.cnloginsdk_tip);
                        String getInmediatelyTxt = mActivity.getResources().getString(R.string.cnloginsdk_identify_change_name);
                        String leerTxt = mActivity.getResources().getString(R.string.cnloginsdk_close);
                        if (cnNames != null) {
                            // The resource text takes two arguments, the account name first and
                            // the real name second.
                            content = String.format(content, cnNames.getName(), cnNames.getRealName());
                            new DialogUtil(mActivity).showAlertTextDialog(title, content, getInmediatelyTxt, leerTxt, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The activity and scene are kept in static fields because the
                                    // verification result comes back later through
                                    // NOTIFY_IV_SUCCESS, and checkIVTokenVerify then calls
                                    // correctName, which shows its dialog on this activity.
                                    tempActivity = mActivity;
                                    mScene = "h5_alipay_face_verify_check";
                                    Login.navToIVByScene(mActivity.getApplicationContext(), mScene);
                                }
                            }, null);
                        }

                    }
                }

            }

            @Override
            public void onFailure(int errroCode, String message) {
                TLogAdapter.w(TAG, message);
            }
        });
    }

    /**
     * Differs from getCheckCorrectDataOld only in the name branch: it runs Alipay authorization
     * and then correctName directly, without the verification screen or the NOTIFY_IV_SUCCESS
     * broadcast.
     */
    public static void getCheckCorrectData(final Activity mActivity, final String scene) {
        if (mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        MtopCNCorrectDataRequest.checkCorrectData(mActivity, scene, new CNCommonCallBack<CnCheckCorrectData>() {
            @Override
            public void onSuccess(CnCheckCorrectData cnCheckCorrectData) {
                if (cnCheckCorrectData == null) {
                    return;
                }
                TLogAdapter.w(TAG, cnCheckCorrectData.getData());
                /**
                 * 校正类型 0手机号，1姓名
                 * */
                if (cnCheckCorrectData.getType() != null &&
                        cnCheckCorrectData.getType() == 0 &&
                        cnCheckCorrectData.getNeedCorrect() != null &&
                        cnCheckCorrectData.getNeedCorrect()
                        ) {

                    String content = mActivity.getResources().getString(R.string.cnloginsdk_correctmobile_confirmmobile_desc);
                    String title = mActivity.getResources().getString(R.string.cnloginsdk_tip);
                    String getInmediatelyTxt = mActivity.getResources().getString(R.string.cnloginsdk_set_immediately);
                    String leerTxt = mActivity.getResources().getString(R.string.cnloginsdk_temporary_not_set);

                    new DialogUtil(mActivity).showAlertTextDialog(title, content, getInmediatelyTxt, leerTxt, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(mActivity, ConfirmMobileActivity.class);
                            intent.putExtra("data", cnCheckCorrectData.getData());
                            mActivity.startActivity(intent);
                        }
                    }, null);

                } else {
                    if (cnCheckCorrectData.getType() != null &&
                            cnCheckCorrectData.getType() == 1 &&
                            cnCheckCorrectData.getNeedCorrect() != null &&
                            cnCheckCorrectData.getNeedCorrect() &&
                            !TextUtils.isEmpty(cnCheckCorrectData.getData())

                            ) {
                        CnNames cnNames = JSONObject.parseObject(cnCheckCorrectData.getData(), CnNames.class);

                        String content = mActivity.getResources().getString(R.string.cnloginsdk_account_name_inconsistent);
                        String title = mActivity.getResources().getString(R.string.cnloginsdk_tip);
                        String getInmediatelyTxt = mActivity.getResources().getString(R.string.cnloginsdk_identify_change_name);
                        String leerTxt = mActivity.getResources().getString(R.string.cnloginsdk_close);
                        if (cnNames != null) {
                            content = String.format(content, cnNames.getName(), cnNames.getRealName());
                            new DialogUtil(mActivity).showAlertTextDialog(title, content, getInmediatelyTxt, leerTxt, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // tempActivity must be set before correctName runs, since
                                    // correctName only shows its result dialog while it is
                                    // non-null.
                                    tempActivity = mActivity;
                                    mScene = "h5_alipay_face_verify_check";
                                    CnAlipayAuthorizeHelper.notifyCnAlipayAuthorize(tempActivity,new CNCommonCallBack<AlipayAuthorizeResult>() {
                                        @Override
                                        public void onSuccess(AlipayAuthorizeResult alipayAuthorizeResult) {
                                            correctName(tempActivity);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage) {
                                            // Authorization failure shows the error text with a
                                            // single close button that only dismisses;
                                            // tempActivity stays set.
                                            String title = mActivity.getResources().getString(R.string.cnloginsdk_tip);
                                            String leerTxt = mActivity.getResources().getString(R.string.cnloginsdk_close);
                                            new DialogUtil(mActivity)
                                                    .showAlertTextDialog(title, errorMessage, leerTxt, null, false, null, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                        }
                                                    });
                                        }
                                    });
                                }
                            }, null);
                        }

                    }
                }

            }

            @Override
            public void onFailure(int errroCode, String message) {
                TLogAdapter.w(TAG, message);
            }
        });
    }

    private static void checkIVTokenVerify(final Context context, String ivToken) {
        // mScene is read again when the answer arrives, so the scene set when verification started
        // picks the follow-up; an unknown scene does nothing on success.
        MtopCNCorrectDataRequest.checkIVTokenVerify(CNSessionManager.getInstance().getCnAccountId() + "", mScene, ivToken, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                if ("h5_alipay_face_verify_check".equals(mScene)) {
                    correctName(context);
                } else if ("h5_sms_alipay_face_verify_check".equals(mScene)) {
                    final Intent intent = new Intent(context, ConfirmNewMobileActivity.class);
                    // The context may come from the broadcast receiver rather than an Activity, so
                    // a new task is needed to start the screen.
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("cn_alipay_verify_check".equals(mScene)) {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_VERIFY_SUCCESS.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if ("cn_face_verify_check".equals(mScene)) {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_FACE_VERIFY_SUCCESS.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(int errroCode, String message) {
                TLogAdapter.w(TAG, message);
                // Failure in the name scene drops the held activity; the alipay and face scenes
                // broadcast CN_NOTIFY_VERIFY_FAILED tagged with which check failed.
                if ("h5_alipay_face_verify_check".equals(mScene)) {
                    tempActivity = null;
                } else if ("cn_alipay_verify_check".equals(mScene)) {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                    intent.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_ALIPAY_VERIFY_FAILED");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if ("cn_face_verify_check".equals(mScene)) {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                    intent.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_FACE_VERIFY_FAILED");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Activity held between the correction dialog and correctName's result dialog; set by the two
     * getCheckCorrectData methods and cleared on failure or when the result dialog is confirmed.
     */
    private static Activity tempActivity;

    private static void correctName(final Context context) {
        MtopCNCorrectDataRequest.correctName(context, new CNCommonCallBack<AlipayAuthorizeResult>() {
            @Override
            public void onSuccess(AlipayAuthorizeResult alipayAuthorizeResult) {
                // Without a held activity the name change succeeded but no dialog or refresh
                // follows.
                if (tempActivity == null) {
                    return;
                }

                String content = "姓名已变更为您的真实姓名。";
                String title = "修改成功提示";
                String getInmediatelyTxt = context.getResources().getString(R.string.cnloginsdk_known);
                new DialogUtil(tempActivity).showAlertTextDialog(title, content, getInmediatelyTxt, null, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity is released before the refresh, and the name-corrected
                        // broadcast goes out only if the refresh succeeds.
                        tempActivity = null;
                        queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                            @Override
                            public void onSuccess(CnFullInfo cnFullInfo) {
                                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_CORRECT_NAME_SUCCESS.name());
                                LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                            }
                        });
                    }
                }, null);
            }

            @Override
            public void onFailure(int errroCode, String message) {
                // Failure only drops the held activity; no message is shown.
                tempActivity = null;
            }
        });
    }

    public static void setDomainLanguage(String language) {
        if (language != null) {
            // Null is ignored; other values are lower-cased, so "ZH" is stored as "zh".
            mDomainLanguage = language.toLowerCase();
        }
    }

    public static String getDomainLanguage() {
        return mDomainLanguage;
    }

    public static boolean isOverseas() {
        return isOverseas;
    }

    public static void setIsOverseas(boolean isOverseas) {
        CNSDKConfig.isOverseas = isOverseas;
    }

    /**
     * True when the domain language is not "zh" or the overseas flag is set; "en" gives true,
     * while "zh" with the flag off gives false.
     */
    public static boolean isWihite() {
        return !"zh".equals(mDomainLanguage) || isOverseas();
    }

    /**
     * Read by initLogin for the provider language and the "protocolLang" extra.
     */
    private static Locale mLocale;

    public static void setUILanguage(Locale locale) {
        mLocale = locale;
        // Before initLogin the provider is null, so the locale is only stored and applied by
        // initLogin later.
        if (mDefaultTaobaoAppProvider != null && locale != null) {
            mDefaultTaobaoAppProvider.setLanguage(locale);
        }
    }

    private static CNProtocolRegionEnum protocolRegion;

    public static CNProtocolRegionEnum getProtocolRegion() {
        return protocolRegion;
    }

    public static void setProtocolRegion(CNProtocolRegionEnum protocolRegion) {
        CNSDKConfig.protocolRegion = protocolRegion;
        // Like setUILanguage, this updates a provider already set by initLogin; before that,
        // initLogin applies the stored region.
        if (mDefaultTaobaoAppProvider != null && protocolRegion != null && mDefaultTaobaoAppProvider instanceof CNAppProider) {
            CNAppProider mCNAppProider = (CNAppProider) mDefaultTaobaoAppProvider;
            mCNAppProider.setRegisterExternalData("protocolRegion", protocolRegion.name());
        }
    }

    /**
     * 按需解注册登录广播
     */
    public static void unRegisterLoginReceiver(Context context) {
        // Without a prior registerLoginBroadcast there is nothing to remove; the field keeps its
        // receiver afterwards.
        if (mBroadcastReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(context, mBroadcastReceiver);
        }
    }

    /**
     * false makes initAliMember return before doing anything.
     */
    public static void setInitAlimemberSdk(boolean initAlimemberSdk) {
        CNSDKConfig.initAlimemberSdk = initAlimemberSdk;
    }

    /**
     * 是否session 错误
     */
    public static boolean isSessionError(int errorCode){
        // Any code from 401000 to 401999 matches through the range alone; outside it only the
        // listed 402xxx codes count. Example: 401555 is true, 402301 is true, 402300 is false.
        if ( errorCode >= 401000 &&
                errorCode < 402000 ||
                errorCode == 402301 ||
                errorCode == 401000 ||
                errorCode == 401300 ||
                errorCode == 401301 ||
                errorCode == 401101 ||
                errorCode == 401100 ||
                errorCode == 401102 ||
                errorCode == 402200 ||
                errorCode == 401200 ||
                errorCode == 401400 ||
                errorCode == 402302 ||
                errorCode == 402101 ||
                errorCode == 402201
        ){
            return true;
        }
        return false;
    }

    /**
     * token 错误
     */
    public static boolean isTokonError(int errorCode){
        // Exact matches only, with no range; 402000 is a token error but not a session error,
        // while 402301 is a session error but not a token error.
        if ( errorCode == 402000 ||
                errorCode == 402403 ||
                errorCode == 402401 ||
                errorCode == 402402 ||
                errorCode == 402300 ||
                errorCode == 402100 ||
                errorCode == 402400 ||
                errorCode == 402900 ||
                errorCode == 402403
        ){
            return true;
        }
        return false;
    }

}
