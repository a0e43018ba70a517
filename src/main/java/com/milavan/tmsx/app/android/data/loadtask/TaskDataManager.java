/*
 * A single shared instance brings up a push channel through LinkIot and the transport-task SDK,
 * routes incoming push messages, and forwards task queries to the SDK's TaskManager. initialize()
 * configures Link with device id, user id and session, starts connect(), then builds
 * TransportTaskManager and stores its TaskManager as mDelegate. mLinkStatus moves from IDLE to
 * CONNECTING, then to CONNECTED or back to IDLE on failure; logout() resets it and clears
 * mDelegate, after which every TaskManager wrapper does nothing or returns null. Intercept
 * messages open a dialog on the current activity, and other message types reach the SDK only while
 * mDelegate is set.
 */
package com.milavan.tmsx.app.android.data.loadtask;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.android.linkiot.ConnCallback;
import com.milavan.android.linkiot.ConnResult;
import com.milavan.android.linkiot.InitDataGetter;
import com.milavan.android.linkiot.InitParamsAccount;
import com.milavan.android.linkiot.LinkIot;
import com.milavan.android.linkiot.LinkMessageCallback;
import com.milavan.android.util.Logger;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.page.PageManager;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.data.intercept.InterceptNoticeInfo;
import com.milavan.tmsx.app.android.link.LinkConfig;
import com.milavan.tmsx.app.android.mtop.SessionExpiredReceiver;
import com.milavan.tmsx.app.android.sdk.TransportTaskManager;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.DataListener;
import com.milavan.tmsx.app.android.sdk.interfaces.ErrorCallback;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallback;
import com.milavan.tmsx.app.android.sdk.interfaces.TaskManager;
import com.milavan.tmsx.app.android.sdk.interfaces.Y2Logger;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.tmsx.middleware.component.init.Y2BizErrorReporter;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.v2x.mobile.domain.NotifyDTO;
import com.milavan.tmsx.v2x.mobile.util.V2xUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Serves three roles at once: it is the SDK facade for the UI, the Link message receiver, and the
 * InitDataGetter that supplies the session to Link.
 */
public class TaskDataManager implements TaskManager, LinkMessageCallback, InitDataGetter {
    private static final String TAG = "TaskDataManager";
    private static final int LINK_STATUS_IDLE = 1; // 未连接
    private static final int LINK_STATUS_CONNECTING = 2; // 正在连接
    private static final int LINK_STATUS_CONNECTED = 3; // 连接成功
    private static final int MSG_TYPE_INTERCEPT = 9; // 包裹拦截

    /**
     * Set by initTmsxSdk and nulled by logout; every wrapper method checks it before use.
     */
    private TaskManager mDelegate;
    /**
     * These three hold the inputs of the last LinkIot.init; initLink compares against them to skip
     * re-initialising when nothing changed.
     */
    private String mImei; // Link依赖
    private String mCnUserId; // Link依赖
    private String mSessionId; // Link依赖
    private int mLinkStatus = LINK_STATUS_IDLE;

    /**
     * On success it marks the link CONNECTED and registers this object for messages, so no message
     * is handled before a successful connect. On failure it returns to IDLE so a later connect()
     * can retry, and reports the failure as a business error.
     */
    private ConnCallback mConnCallback = new ConnCallback() {
        @Override
        public void onConnFinish(ConnResult result) {
            if (result.isSuccess()) {
                LogUtil.i(TAG, "onConnFinish success");
                mLinkStatus = LINK_STATUS_CONNECTED;
                LinkIot.getInstance().addMessageCallback(TaskDataManager.this);
            } else {
                LogUtil.e(
                        TAG,
                        "onConnFinish fail, errorCode: " + result.getErrorCode() + ", errorMessage: " + result.getErrorMessage());
                mLinkStatus = LINK_STATUS_IDLE;
                // 预警
                List<String> list = new ArrayList<>();
                list.add("推送通道建立失败");
                Y2BizErrorReporter.sendBizError(TmsxApplication.getInstance(), "TMSX_ERROR", result.getErrorCode(),
                        result.getErrorMessage(), list);
            }
        }
    };

    /**
     * Handed to the SDK; forwards its errors to the reporter and swallows any exception from
     * reporting so it never propagates back into the SDK.
     */
    private ErrorCallback mErrorCallback = new ErrorCallback() {
        @Override
        public void onError(String errorCode, String errorMessage, List<String> contentList) {
            try {
                // 预警
                Y2BizErrorReporter.sendBizError(TmsxApplication.getInstance(), "TMSX_ERROR", errorCode, errorMessage, contentList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends all SDK log output through the app logger under the fixed tag "TmsxSDK".
     */
    private Y2Logger mTmsxSdkLogger = new Y2Logger() {
        public static final String TMSX_SDK_LOG_TAG = "TmsxSDK";

        @Override
        public void e(String message) {
            com.milavan.tmsx.middleware.utils.LogUtil.e(TMSX_SDK_LOG_TAG, message);
        }

        @Override
        public void i(String message) {
            com.milavan.tmsx.middleware.utils.LogUtil.i(TMSX_SDK_LOG_TAG, message);
        }

        @Override
        public void d(String message) {
            com.milavan.tmsx.middleware.utils.LogUtil.d(TMSX_SDK_LOG_TAG, message);
        }
    };

    /**
     * Adapts the Link library's Logger to the app's LogUtil, keeping the caller's tag; installed
     * in initTmsxSdk.
     */
    private Logger mLinkLogger = new Logger() {
        @Override
        public void v(String tag, String msg) {
            com.milavan.tmsx.middleware.utils.LogUtil.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            com.milavan.tmsx.middleware.utils.LogUtil.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            com.milavan.tmsx.middleware.utils.LogUtil.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            com.milavan.tmsx.middleware.utils.LogUtil.w(tag, msg);
        }

        @Override
        public void w(String tag, String msg, Exception e) {
            com.milavan.tmsx.middleware.utils.LogUtil.w(tag, msg, e);
        }

        @Override
        public void e(String tag, String msg) {
            com.milavan.tmsx.middleware.utils.LogUtil.e(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Exception e) {
            com.milavan.tmsx.middleware.utils.LogUtil.e(tag, msg, e);
        }
    };

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, and JVM
     * class initialisation makes that creation happen once.
     */
    public static TaskDataManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final TaskDataManager instance = new TaskDataManager();
    }

    private TaskDataManager() {
    }

    /**
     * Runs initLink, then connect, then the SDK setup. connect() runs even when initLink returns
     * false. The logger for com.milavan.android.util.LogUtil is installed only in initTmsxSdk,
     * after both Link steps have run.
     */
    public void initialize() {
        LogUtil.d(TAG, "initialize");
        SessionExpiredReceiver.register(TmsxApplication.getInstance());
        /** 初始化TaskLink **/
        initLink();
        /** 连接TaskLink **/
        connect();
        /** 初始化TmsxSDK **/
        initTmsxSdk();
    }

    /**
     * Returns false when any input is empty, when all three equal the cached values, or when an
     * exception occurs; it returns true only after LinkIot.init has run. The cached values are
     * stored before init, so after a call that throws, the same inputs are treated as unchanged
     * next time.
     */
    private boolean initLink() {
        LogUtil.d(TAG, "initLink");
        try {
            String imei = AppUtil.getImei(TmsxApplication.getInstance());
            String cnUserId = UserManager.getInstance().getCnUserId();
            String sessionId = getSessionId();
            if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(cnUserId) || TextUtils.isEmpty(sessionId)) {
                // Logs imei and user id, but only whether the session is empty.
                LogUtil.e(TAG, "initLink, invalid params, imei: " + imei + ", cnUserId: " + cnUserId
                        + ", sessionId empty: " + TextUtils.isEmpty(sessionId));
                return false;
            }
            if (imei.equals(mImei) && cnUserId.equals(mCnUserId) && sessionId.equals(mSessionId)) {
                LogUtil.w(TAG, "initLink, params is not change");
                return false;
            }
            LogUtil.d(TAG, "initLink start");
            mImei = imei;
            mCnUserId = cnUserId;
            mSessionId = sessionId;

            LogUtil.d(TAG, "initLink, imei: " + imei + ", cnUserId: " + cnUserId);

            com.milavan.android.util.LogUtil.setLogTag("TmsxApp");
            InitParamsAccount.Builder builder = new InitParamsAccount.Builder(TmsxApplication.getInstance())
                    .imei(imei)
                    .productKey(LinkConfig.getLinkProductKey())
                    .productSecret(LinkConfig.getLinkProductSecret())
                    .appKey(LinkConfig.getLinkAppKey())
                    .secretKey(LinkConfig.getLinkSecretKey())
                    .channelId(cnUserId)
                    .loginAppKey(SecurityGuardHelper.getInstance().getCurrentAppKey())
                    .initDataGetter(this);
            // Passing this as initDataGetter lets Link pull the current session through
            // getSessionId.
            LinkIot.getInstance().init(LinkConfig.getLinkEnv(), builder.build());

            LogUtil.i(TAG, "initLink end");
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "initLink exception", e);
            return false;
        }
    }

    /**
     * Installs the Link logger, builds the SDK with app mode 0, the debug flag and the current
     * user id, then fetches the TaskManager only after builder.initialize() has run.
     */
    private void initTmsxSdk() {
        LogUtil.d(TAG, "initTmsxSdk start");

        com.milavan.android.util.LogUtil.setLogger(mLinkLogger);

        final TransportTaskManager.Builder builder = new TransportTaskManager.Builder()
                .context(TmsxApplication.getInstance())
                .appMode(0)
                .errorCallback(mErrorCallback)
                .debug(AppUtil.isDebugMode())
                .logger(mTmsxSdkLogger)
                .userId(UserManager.getInstance().getCnUserId());

        // Supplier is java.util.function, available from API 24 (N), so below that no daily-header
        // supplier is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setDailyHeaders(new Supplier<Map<String, String>>() {
                @Override
                public Map<String, String> get() {
                    // Evaluated each time the supplier is called: it returns a header map only
                    // when the remote switch is on and the stored mockHeaders JSON is non-empty,
                    // otherwise null. For example, switch on and mockHeaders {"a":"b"} give the
                    // map a=b.
                    if (RemoteSPUtils.instance().getBoolean("gp_daily_project_open", false)) {
                        String mock = SPUtils.instance().getString("mockHeaders", "");
                        if (!TextUtils.isEmpty(mock)) {
                            return JSON.parseObject(mock, new TypeReference<Map<String, String>>() {
                            });
                        }
                    }
                    return null;
                }
            });
        }

        builder.initialize();

        mDelegate = TransportTaskManager.getTaskManager();

        LogUtil.i(TAG, "initTmsxSdk end");
    }

    /**
     * The CONNECTING state also yields false, so this is true only after onConnFinish reported
     * success.
     */
    public boolean isConnected() {
        return LINK_STATUS_CONNECTED == mLinkStatus;
    }

    /**
     * Runs only from IDLE, so repeat calls while connecting or connected are ignored. The status
     * is set before LinkIot.connect, so a second call made during the connect attempt is also
     * skipped.
     */
    public void connect() {
        if (LINK_STATUS_IDLE != mLinkStatus) {
            LogUtil.w(TAG, "connect, connecting or connected, skip request");
            return;
        }
        LogUtil.d(TAG, "connect start");
        mLinkStatus = LINK_STATUS_CONNECTING;
        LinkIot.getInstance().connect(mConnCallback);
        LogUtil.d(TAG, "connect end");
    }

    /**
     * Removes the message callback before disconnecting so no further message is routed. Resetting
     * to IDLE lets a later connect() run again; mImei, mCnUserId and mSessionId are kept, so
     * initLink with the same user and session still returns false.
     */
    public void logout() {
        LogUtil.d(TAG, "logout   <---");
        LinkIot.getInstance().removeMessageCallback(TaskDataManager.this);
        LinkIot.getInstance().disconnect();
        mLinkStatus = LINK_STATUS_IDLE;
        mDelegate = null;
        LogUtil.d(TAG, "logout   --->");
    }

    /**
     * 消息处理
     */
    @Override
    public void onMessageArrived(String message) {
        // Logs the full raw message before any parsing.
        LogUtil.d(TAG, "onMessageArrived, message: " + message);
        if (TextUtils.isEmpty(message)) {
            LogUtil.e(TAG, "onMessageArrived, message is empty");
            return;
        }
        NotifyDTO notifyDTO = null;
        try {
            notifyDTO = V2xUtil.deserializeNotifyDTO(message);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "onMessageArrived, deserializeNotifyDTO fail");
            return;
        }
        // A null msg is rejected here because both branches below call getMsg().toString().
        if (null == notifyDTO || null == notifyDTO.getMsg()) {
            LogUtil.e(TAG, "onMessageArrived, notifyDTO is empty");
            return;
        }
        LogUtil.d(TAG, "onMessageArrived, msgType: " + notifyDTO.getMsgType());
        // Type 9 (intercept) shows a dialog here; task messages go to the task service's
        // listeners.
        if (MSG_TYPE_INTERCEPT == notifyDTO.getMsgType()) {
            LogUtil.i(TAG, "onMessageArrived, 包裹拦截消息");
            //拦截消息
            InterceptNoticeInfo interceptNoticeInfo = JSON.parseObject(notifyDTO.getMsg().toString(), InterceptNoticeInfo.class);
            LogUtil.d(TAG, "onMessageArrived, interceptNoticeInfo: " + JSON.toJSONString(interceptNoticeInfo));
            //推送悬浮窗
            BaseActivity currentActivity = (BaseActivity) PageManager.getManager().getCurrentActivity();
            // The notice is dropped without a dialog if it is invalid or no activity is in front.
            if (interceptNoticeInfo != null && interceptNoticeInfo.valid() && currentActivity != null) {
                UiUtil.showInterceptDialog(currentActivity, interceptNoticeInfo);
            }
        } else if (null != mDelegate) {
            // mDelegate only gates this branch; the notification goes to TransportTaskManager
            // directly, and before init or after logout these messages are dropped.
            TransportTaskManager.getTransportTaskManager().onNotify(notifyDTO.getMsgType(), notifyDTO.getMsg().toString());
        }
    }

    /*
     * 以下是TmsxSDK提供的方法，封装在此，UI层无需关心业务层实现
     */
    @Override
    public void addDataListener(DataListener listener) {
        // A listener added before initTmsxSdk or after logout is not stored anywhere, so it must
        // be added again once the SDK is up.
        LogUtil.d(TAG, "addDataListener");
        if (null != mDelegate) {
            mDelegate.addDataListener(listener);
        }
    }

    @Override
    public void removeDataListener(DataListener listener) {
        LogUtil.d(TAG, "removeDataListener");
        if (null != mDelegate) {
            mDelegate.removeDataListener(listener);
        }
    }

    /**
     * Returns null, not an empty list, when the SDK is not initialised.
     */
    @Override
    public List<TransportTask> getTransportTaskList() {
        LogUtil.d(TAG, "getTransportTaskList");
        if (null != mDelegate) {
            return mDelegate.getTransportTaskList();
        }
        return null;
    }

    @Override
    public TransportTask getTransportTask(String frontTaskCode) {
        LogUtil.d(TAG, "getTransportTask, shipmentCode: " + frontTaskCode);
        if (null != mDelegate) {
            return mDelegate.getTransportTask(frontTaskCode);
        }
        return null;
    }

    @Override
    public void reqTransportTasks() {
        LogUtil.d(TAG, "reqTransportTasks");
        if (null != mDelegate) {
            mDelegate.reqTransportTasks();
        }
    }

    /**
     * Unlike the other overloads, this one does not log.
     */
    @Override
    public void reqTransportTasks(Map<String, String> param) {
        if (null != mDelegate) {
            mDelegate.reqTransportTasks(param);
        }
    }

    /**
     * With no delegate the callback is never invoked, so a caller waiting on it gets no result at
     * all.
     */
    @Override
    public void reqTransportTasks(ReqCallback<List<TransportTask>> callback) {
        LogUtil.d(TAG, "reqTransportTasks");
        if (null != mDelegate) {
            mDelegate.reqTransportTasks(callback);
        }
    }

    @Override
    public void reqTransportTask(String frontTaskCode) {
        LogUtil.d(TAG, "reqTransportTask, shipmentCode: " + frontTaskCode);
        if (null != mDelegate) {
            mDelegate.reqTransportTask(frontTaskCode);
        }
    }

    @Override
    public void reqTransportTask(String frontTaskCode, ReqCallback<TransportTask> callback) {
        LogUtil.d(TAG, "reqTransportTask, shipmentCode: " + frontTaskCode);
        if (null != mDelegate) {
            mDelegate.reqTransportTask(frontTaskCode, callback);
        }
    }

    /**
     * 获取本地会话
     */
    @Override
    public String getSessionId() {
        // Read fresh on each call; initLink uses it for its comparison, and Link calls it through
        // InitDataGetter.
        return UserManager.getInstance().getSessionId();
    }
}
