/*
 * Sets up and starts the native IM engine once per app process, then logs the user in and reports
 * the outcome. init loads the native libraries and, in the main process only, fills the engine
 * settings (data path, app and device details, a long-link server chosen by envType, upload and
 * media hosts, a token callback) before starting the engine. A successful start leads to login,
 * which creates an IM manager for the user in the fixed domain and calls Login. Reaching the
 * authenticated state hands over to IMInner.onLogin and then notifies the login listeners and the
 * caller. Whenever the engine asks for a token, MyAuthTokenCallback fetches one with an Mtop
 * request, and the singleton keeps the engine, context and current user id for later lookups.
 */
package com.milavan.android.impaas;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.ark.AIMAuthListener;
import com.alibaba.android.ark.AIMAuthService;
import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMConnectionStatus;
import com.alibaba.android.ark.AIMConnectionType;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMEngineStartListener;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMLogHandler;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMMediaHost;
import com.alibaba.android.ark.AIMMediaHostType;
import com.alibaba.android.ark.AIMSettingService;
import com.alibaba.android.ark.AIMUserId;
import com.milavan.android.impaas.hybrid.ChatHybrid;
import com.milavan.android.impaas.hybrid.GroupHybrid;
import com.milavan.android.impaas.hybrid.IMHybrid;
import com.milavan.android.impaas.hybrid.SessionHybrid;
import com.milavan.android.impaas.motp.IMMtopRequest;
import com.milavan.android.impaas.motp.MtopListener;
import com.milavan.android.impaas.motp.MtopParams;
import com.milavan.android.impaas.motp.response.GetTokenResponse;
import com.milavan.android.impaas.util.AppUtil;
import com.milavan.android.impaas.util.DeviceUtil;
import com.milavan.hybridenginesdk.CNHBridEngineer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared entry point whose fields are filled by init and login and read back through the
 * getters below.
 */
public class IM {

    /**
     * Created on the first getInstance call; the same object is returned after that.
     */
    private static IM instance;

    private Context mContext;

    /**
     * Paired with the app user id to build the AIMUserId in login, and also sent as a field of the
     * token request.
     */
    public static final String DOMAIN = "milavan";
    /**
     * The same value goes to the engine settings in init and to the token request in
     * MyAuthTokenCallback.
     */
    private static final String APPKEY = "YOUR_APP_KEY";

    /**
     * Long-link server used when envType is neither 1 nor 2.
     */
    private static final String DD_LONG_LINK_RELEASE = "tls-milavan.dingtalk.com:443";
    /**
     * Long-link server selected when envType is 2.
     */
    private static final String DD_LONG_LINK_PRE = "pre-panama-long.dingtalk.com:443";
    /**
     * Long-link server selected when envType is 1.
     */
    private static final String DD_LONG_LINK_DAY = "tls-impaas-daily.dingtalk.com:7002";
    /**
     * Fallback that getMediaHost returns when the im.media.host system property is not set.
     */
    private static final String MEDIA_HOST = "https://impaas-static.dingtalk.com";
    /**
     * Passed unchanged to SetFileUploadServerAddress in init.
     */
    private static final String UPLOAD_ADDR = "lws://lws-short-milavan.dingtalk.com:443";

    /**
     * Null until init runs in the main process and CreateAIMEngine returns an engine; login and
     * getCurrentManager check it for null.
     */
    private AIMEngine mAIMEngine;
    /**
     * The app user id exactly as passed to init, returned by getCNUid.
     */
    private String mCNUid;

    /**
     * Assigned in login before CreateIMManager is called, and used by getCurrentManager as the key
     * for GetIMManager; null before login.
     */
    private AIMUserId currentUid;

    /** The IM media host; the setting im.media.host points it at another server. */
    public static String getMediaHost() {
        // System.getProperty returns the default only when the key is absent, so an empty property
        // value is returned as is.
        return System.getProperty("im.media.host", MEDIA_HOST);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static IM getInstance() {
        if (instance == null) {
            instance = new IM();
        }
        return instance;
    }

    /**
     * envType picks the long-link server, and imLoginCallback may be null. Callers learn the
     * result only through the callback, because start and login finish asynchronously after init
     * returns.
     */
    public void init(Context context, int envType, String appUid, String deviceId, IMLoginCallback imLoginCallback) {
        // Native libraries load before the process check, so every process that calls init loads
        // them, but only the main process goes on to build the engine.
        initSo();
        if (!DeviceUtil.isMainProcess(context)) {
            return;
        }

        mContext = context;
        mCNUid = appUid;
        System.out.println("===============uid:" + appUid);
        // If creation returns null, init stops here and imLoginCallback is never called.
        mAIMEngine = AIMEngine.CreateAIMEngine();
        if (mAIMEngine == null) {
            return;
        }

        AIMSettingService setting = mAIMEngine.GetSettingService();
        //设置长链接类型
        setting.SetLongLinkConnectionType(AIMConnectionType.CONNECTION_TYPE_BIFROST);
        //设置数据存储路径
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Fixed folder name, not the actual user id: for example, a cache directory of /cache
        // gives /cache/uid whatever appUid is.
        String dataPath = cacheDir.getPath() + "/uid";
        setting.SetDataPath(dataPath);
        File filePath = new File(dataPath);
        if(!filePath.exists()) {
            // mkdir creates only the last segment; the parent is the app's cache directory.
            filePath.mkdir();
        }

        //设置 AppKey
        setting.SetAppKey(APPKEY);
        //设置 应用名称
        setting.SetAppName(context.getResources().getString(R.string.app_name));
        //设置 应用版本号
        setting.SetAppVersion(AppUtil.getVersionName(context));
        //设置 device id
        setting.SetDeviceId(deviceId);
        //设置 device name，设备名称
        setting.SetDeviceName(DeviceUtil.getSystemModel());
        //设置 device type，设备类型（设备品牌）
        setting.SetDeviceType(DeviceUtil.getDeviceBrand());
        //设置 device locale，设置设备地域
        setting.SetDeviceLocale(DeviceUtil.getSystemLanguage());
        //设置 os_name
        setting.SetOSName(DeviceUtil.getOSName());
        //设置 os_version
        setting.SetOSVersion(DeviceUtil.getSDKVersionName());

        //设置长链接服务器地址
        String url = DD_LONG_LINK_RELEASE;
        // envType 1 gives the DD_LONG_LINK_DAY address and 2 gives DD_LONG_LINK_PRE; 0 or any
        // other value keeps the release address.
        if (envType == 1) {
            url = DD_LONG_LINK_DAY;
        } else if (envType == 2) {
            url = DD_LONG_LINK_PRE;
        }
        setting.SetLonglinkServerAddress(url);
        //设置文件上传地址
        setting.SetFileUploadServerAddress(UPLOAD_ADDR);
        //设置媒体资源URL下载host
        ArrayList<AIMMediaHost> hosts = new ArrayList<AIMMediaHost>();
        // Only a single host of the auth type is registered, and its value comes from
        // getMediaHost, so the system property also changes what the engine uses.
        AIMMediaHost authHost = new AIMMediaHost();
        authHost.type = AIMMediaHostType.MEDIA_HOST_TYPE_AUTH;
        authHost.host = getMediaHost();
        hosts.add(authHost);
        setting.SetMediaHost(hosts);

        //设置access token callback，token用于验证用户
        setting.SetAuthTokenCallback(new MyAuthTokenCallback(appUid, deviceId));

        // Registered on the engine class before Start is called, and forwards every engine log
        // line to standard output.
        AIMEngine.SetLogHandler(0, new AIMLogHandler() {
            @Override
            public void OnLog(int logLevel, String text) {
                System.out.println("==================im log:" + text);
            }
        });
        //启动引擎
        mAIMEngine.Start(new AIMEngineStartListener() {
            @Override
            public void onSuccess() {
                System.out.println("==================im start success");
                // Login and hybrid registration run only after a successful start; on failure
                // neither runs and imLoginCallback is told through onFail.
                login(appUid, imLoginCallback);
                registerHybrid();
            }

            @Override
            public void onFailure(AIMError aimError) {
                System.out.println("==================im start fail");
                if (imLoginCallback != null) {
                    imLoginCallback.onFail();
                }
            }
        });
    }

    /**
     * Registers the four hybrid bridge classes; init calls it only from the successful-start
     * callback.
     */
    private void registerHybrid() {
        CNHBridEngineer.register(ChatHybrid.class);
        CNHBridEngineer.register(SessionHybrid.class);
        CNHBridEngineer.register(GroupHybrid.class);
        CNHBridEngineer.register(IMHybrid.class);
    }

    /**
     * Does nothing if no engine exists. Creates the manager with an empty string map, then
     * attaches an auth listener and calls Login. Success is reported only when the connection
     * status later reaches CS_AUTHED, not when the manager is created.
     */
    private void login(String appUid, IMLoginCallback imLoginCallback) {
        if (mAIMEngine == null) {
            return;
        }
        AIMUserId uid = new AIMUserId(appUid, DOMAIN);
        currentUid = uid;
        mAIMEngine.CreateIMManager(uid, new HashMap<String, String>(), new AIMManagerCreateListener() {
            @Override
            public void onSuccess(AIMManager aimManager) {
                AIMAuthService authService = aimManager.GetAuthService();
                AIMAuthListener authListener = new AIMAuthListener() {
                    @Override
                    public void OnMainServerCookieRefresh(String cookie) {
                        // Stores the refreshed cookie so that other code can read it through
                        // IMInner.getCookie.
                        IMInner.setCookie(cookie);
                    }
                    @Override
                    public void OnDeviceStatus(int cookie, int uid, int code, long time) {

                    }

                    @Override
                    public void OnConnectionStatusChanged(AIMConnectionStatus aimStatus) {
                        System.out.println("==================OnConnectionStatusChanged:" + aimStatus.getValue());
                        // Other statuses are only printed. On CS_AUTHED, IMInner.onLogin installs
                        // the conversation and message listeners first, then the registered login
                        // listeners run, and the caller's callback runs last.
                        if (aimStatus == AIMConnectionStatus.CS_AUTHED) {
                            //SDK鉴权成功
                            IMInner.onLogin();
                            for (IMInner.OnLoginListener listener : IMInner.getLoginListener()) {
                                listener.onSuccess();
                            }
                            // ImHelper starts IM without a callback.
                            if (imLoginCallback != null) {
                                imLoginCallback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void OnKickout(String s) {

                    }

                    @Override
                    public void OnLocalLogin() {

                    }

                    @Override
                    public void OnGetAuthCodeFailed(int i, String s) {
                        System.out.println("==================OnGetAuthCodeFailed");
                    }
                };
                //注册login监听器
                authService.AddListener(authListener);
                //登录
                authService.Login();
            }
            @Override
            public void onFailure(AIMError aimError) {
                // Only manager creation failure reaches onFail here; an auth code failure is
                // printed in OnGetAuthCodeFailed and does not call back.
                if (imLoginCallback != null) {
                    imLoginCallback.onFail();
                }
            }
        });
    }

    /**
     * Loads the four native libraries in this order, ending with aim. A missing library makes
     * System.loadLibrary throw UnsatisfiedLinkError, which propagates out of init.
     */
    private void initSo() {
        Log.e("ArkApplication", "=========loadLibrary start");
        System.loadLibrary("sqlite3");
        System.loadLibrary("GaeaLwp");
        System.loadLibrary("GaeaLwpOverBifrost");

        System.loadLibrary("aim");
        Log.e("ArkApplication", "=========loadLibrary end");
    }

    /**
     * Supplies tokens when the engine asks for them. Each OnCallback sends one Mtop request
     * carrying the domain, app key, and the device id and app user id captured at init, then
     * passes the outcome to the engine's got-callback.
     */
    private class MyAuthTokenCallback extends AIMAuthTokenCallback {
        private String appUid;
        private String deviceId;
        public MyAuthTokenCallback(String appUid, String deviceId) {
            this.appUid = appUid;
            this.deviceId = deviceId;
        }

        @Override
        public void OnCallback(final AIMUserId aimUserId, final AIMAuthTokenGotCallback aimAuthTokenGotCallback) {
            //请求后台获取Token
            MtopParams params = new MtopParams();
            // Backend API name of the login-token request.
            params.api = "mtop.milavan.mp.impaas.user.logintoken.get";
            params.addData("domain", DOMAIN);
            params.addData("appkey", APPKEY);
            params.addData("deviceId", deviceId);
            params.addData("appUid", appUid);
            IMMtopRequest instance = new IMMtopRequest();
            instance.send(params, GetTokenResponse.class, new MtopListener<GetTokenResponse>() {
                @Override
                public void onSuccess(GetTokenResponse getTokenResponse, Map<String, List<String>> map) {
                    //请求后台成功，Token获取成功，将对应值传入SDK
                    AIMAuthToken aimAuthToken = new AIMAuthToken(getTokenResponse.data.access_token, getTokenResponse.data.refresh_token);
                    aimAuthTokenGotCallback.OnSuccess(aimAuthToken);
                }
                @Override
                public void onFail(String s, String s1, Map<String, List<String>> map) {
                    //请求后台失败，Token获取失败
                    aimAuthTokenGotCallback.OnFailure(-1, s1);
                }
            });
        }
    }

    public AIMManager getCurrentManager() {
        // Returns null when init never built the engine; otherwise the engine looks up the manager
        // keyed by currentUid, which stays null until login runs.
        return mAIMEngine == null ? null : mAIMEngine.GetIMManager(currentUid);
    }

    public String getCNUid() {
        return mCNUid;
    }

    public AIMUserId getCurrentUid() {
        return currentUid;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Outcome of init: onSuccess once the connection is authenticated, onFail when the engine
     * fails to start or the manager cannot be created.
     */
    public interface IMLoginCallback {
        void onSuccess();
        void onFail();
    }

    /**
     * Only stored and returned; no code in this class invokes it.
     */
    private OnLaunchCallback onLaunchCallback;

    public void setOnLaunchCallback(OnLaunchCallback onLaunchCallback) {
        this.onLaunchCallback = onLaunchCallback;
    }

    public OnLaunchCallback getOnLaunchCallback() {
        return onLaunchCallback;
    }

    public interface OnLaunchCallback {
        void onLaunch(String data);
    }
}
