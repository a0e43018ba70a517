/*
 * Base for request classes that run one MTOP call at a time through RemoteBusiness and report
 * errors over a private EventBus. The constructor builds that bus, hands it to the listener
 * through setEventBus and registers this object. An ErrorEvent posted on the bus therefore reaches
 * onEvent and then the Callback set with setCallback. Every public startRequest overload leads to
 * one private method, which cancels any earlier request, configures a new RemoteBusiness from the
 * constructor flags, then starts it. destroy unregisters and cancels; destroy(boolean) may leave a
 * cached request running.
 */
package com.milavan.tmsx.middleware.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * 提供定制化能力，其他MTopBusiness类调用请继承此类
 */
public class BaseMTopBusiness {
    private static final String TAG = "BaseMTopBusiness";

    private boolean mShowLoginUI;
    private boolean mIsUseCache;
    private boolean mIsUseWua;

    /**
     * Each instance builds its own bus instead of using EventBus.getDefault, so events from one
     * business object don't reach another's subscribers.
     */
    protected EventBus mEventBus = null;
    /**
     * Subscriber used by the no-argument register and unregister calls; it is this object, whose
     * onEvent(ErrorEvent) is the handler.
     */
    private Object registerObj = this;
    public static final String RET_CODE_SUCCESS = "SUCCESS";

    protected BaseRemoteBusinessListener mMTopBusinessListener;
    /**
     * The single request this object owns. startRequest replaces it, and destroyPreRequest cancels
     * and clears it.
     */
    private RemoteBusiness mRemoteBusiness;
    private MethodEnum mRequestMode;
    private Callback mCallback;

    public BaseMTopBusiness(boolean showLoginUI, boolean isUseCache,
                            boolean isUseWua, MethodEnum requestMode, BaseRemoteBusinessListener mtopBusinessListener) {
        mShowLoginUI = showLoginUI;
        mIsUseCache = isUseCache;
        mIsUseWua = isUseWua;
        mRequestMode = requestMode;

        mEventBus = EventBus.builder().build();
        mMTopBusinessListener = mtopBusinessListener;
        if (mMTopBusinessListener != null) {
            mMTopBusinessListener.setEventBus(mEventBus);
        }

        registeEventBus();
    }


    /**
     * Defaults are no login UI, no cache, no Wua signing and GET.
     */
    public BaseMTopBusiness(BaseRemoteBusinessListener mtopBusinessListener) {
        this(false, false, false, MethodEnum.GET, mtopBusinessListener);
    }


    protected void registeEventBus() {
        registeEventBus(false, registerObj);
    }

    protected void registeEventBus(boolean isSticky) {
        registeEventBus(isSticky, registerObj);
    }

    protected void registeEventBus(Object obj) {
        registeEventBus(false, obj);
    }

    /**
     * Returns early when obj is already registered, so a repeated call does not register it twice.
     * Nothing happens when the bus is null.
     */
    protected void registeEventBus(boolean isSticky, Object obj) {
        if (mEventBus != null && mEventBus.isRegistered(obj)) {
            return;
        }
        if (mEventBus != null) {
            if (isSticky) {
                mEventBus.registerSticky(obj);
            } else {
                mEventBus.register(obj);
            }
        }
    }

    protected void unregisterEventBus() {
        if (mEventBus != null) {
            mEventBus.unregister(registerObj);
        }
    }

    protected void unregisterEventBus(Object obj) {
        if (mEventBus != null) {
            mEventBus.unregister(obj);
        }
    }


    /**
     * Public overloads fill unused arguments with null and requestType 0, and always pass the
     * listener from the constructor.
     */
    public void startRequest(IMTOPDataObject request) {
        startRequest(request, null, mMTopBusinessListener, null, null, 0);
    }

    public void startRequest(IMTOPDataObject request, Class<?> clazz) {
        startRequest(request, clazz, mMTopBusinessListener, null, null, 0);
    }

    public void startRequest(IMTOPDataObject request, Class<?> clazz, Object obj) {
        startRequest(request, clazz, mMTopBusinessListener, obj, null, 0);
    }

    public void startRequest(IMTOPDataObject request, Class<?> clazz, String scmProject) {
        startRequest(request, clazz, mMTopBusinessListener, null, scmProject, 0);
    }

    public void startRequest(IMTOPDataObject request, Class<?> clazz, int requestType) {
        startRequest(request, clazz, mMTopBusinessListener, null, null, requestType);
    }

    public void startRequest(IMTOPDataObject request, Class<?> clazz, Object obj, String scmProject) {
        startRequest(request, clazz, mMTopBusinessListener, obj, scmProject, 0);
    }

    public void startRequest(IMTOPDataObject request, Class<?> clazz, Object obj, int requestType) {
        startRequest(request, clazz, mMTopBusinessListener, obj, null, requestType);
    }

    public void startRequest(IMTOPDataObject request, Class<?> clazz, String scmProject, int requestType) {
        startRequest(request, clazz, mMTopBusinessListener, null, scmProject, requestType);
    }

    /**
     * scmProjectName eaglEye数据参数：scm_project
     */
    private void startRequest(IMTOPDataObject request, Class<?> clazz, BaseRemoteBusinessListener mtopBusinessListener, Object requestContext, String scmProjectName, int requestType) {
        //先释放之前通道
        destroyPreRequest();
        // An MtopRequest is built as its own type and anything else as a plain data object; both
        // use the app's ttid.
        if (request instanceof MtopRequest) {
            mRemoteBusiness = RemoteBusiness.build((MtopRequest) request, AppUtil.getTtid());
        } else {
            mRemoteBusiness = RemoteBusiness.build(request, AppUtil.getTtid());
        }
        //是否显示登陆页面
        mRemoteBusiness.showLoginUI(mShowLoginUI);
        //是否使用缓存机制
        if (mIsUseCache) {
            mRemoteBusiness.useCache();
        }
        //是否使用Wua签名
        if (mIsUseWua) {
            mRemoteBusiness.useWua();
        }
        //设置请求方式
        mRemoteBusiness.reqMethod(mRequestMode);
        //设置请求上下文信息
        mRemoteBusiness.reqContext(requestContext);
        //设置请求返回监听事件
        if (mtopBusinessListener != null) {
            // After destroy the listener is null, and the request then starts without one.
            mRemoteBusiness.registeListener(mtopBusinessListener);
        }

        //非线上环境的mock请求头
        if (StageUtil.getStage() != StageUtil.Stage.ONLINE && RemoteSPUtils.instance().getBoolean("gp_daily_project_open", false)) {
            String mockHeaders = SPUtils.instance().getString("mockHeaders", "");
            if (!TextUtils.isEmpty(mockHeaders)) {
                Map<String, String> map = JSON.parseObject(mockHeaders, new TypeReference<Map<String, String>>(){
                });
                mRemoteBusiness.headers(map);
            }
        }


        //添加EagleEye头信息
        addHeaderInfo(scmProjectName);

        //header中加入需要登录
        checkNeedLogin(request);

        //发起请求
        mRemoteBusiness.startRequest(requestType, clazz);
    }

    private void addHeaderInfo(String scmProjectName) {
        // Only on the daily stage with a non-empty name: "demo" adds the header EagleEye-UserData:
        // scm_project=demo.
        if (null != mRemoteBusiness && StageUtil.getStage() == StageUtil.Stage.DAILY && !TextUtils.isEmpty(scmProjectName)) {
            Map<String, String> header = new HashMap<>(1);
            header.put("EagleEye-UserData", "scm_project=" + scmProjectName);
            mRemoteBusiness.headers(header);
        }
    }



    /**
     * Detaches the listener, cancels, then drops the reference; does nothing when no request
     * exists.
     */
    private void destroyPreRequest() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.listener = null;
            mRemoteBusiness.cancelRequest();
            mRemoteBusiness = null;
        }
    }

    /**
     * After this, onEvent no longer receives errors, callbacks are dropped and any running request
     * is cancelled.
     */
    public void destroy() {
        unregisterEventBus();
        if (mMTopBusinessListener != null) {
            mMTopBusinessListener = null;
        }
        mCallback = null;
        destroyPreRequest();
    }

    /**
     * @param isDestroyByCancelReq 注意： 有接口是用了缓存机制，会在回调里面调用二次onSuccess，所以如果不停止请求会二次回调onSuccess，
     *                             但有的时候，又需要进行重新刷新的功能，这时候就需要进行重新取消请求（以免出现二次返回）
     */
    public void destroy(boolean isDestroyByCancelReq) {
        // The bus stays registered here. With caching on and isDestroyByCancelReq false, the
        // request keeps running, but with mCallback null the invoke helpers do nothing for it.
        if (mMTopBusinessListener != null) {
            mMTopBusinessListener = null;
        }
        mCallback = null;
        //不需要保留最新数据
        if (!mIsUseCache || isDestroyByCancelReq) {
            destroyPreRequest();
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Subclasses call these helpers to forward results; both do nothing when no callback is set.
     */
    protected void invokeCallbackData(Object dataEvent) {
        if (mCallback != null) {
            mCallback.onData(dataEvent);
        }
    }

    protected void invokeCallbackError(ErrorEvent errorEvent) {
        if (mCallback != null) {
            mCallback.onError(errorEvent);
        }
    }

    /**
     * EventBus calls this for each ErrorEvent posted on mEventBus while this object is registered.
     */
    public void onEvent(ErrorEvent errorEvent) {
        LogUtil.e(TAG, "onEvent event = " + JSON.toJSONString(errorEvent));
        invokeCallbackError(errorEvent);
    }


    public interface Callback {
        void onData(Object o);

        void onError(ErrorEvent errorEvent);
    }

    /**
     * BaseRequest supplies NEED_ECODE and MtopRequest its needEcode flag; any other type counts as
     * not needing login. When login is needed, the current session id and account id are
     * registered on the Mtop instance under a fixed user key, and setUserInfo gives this request
     * that same key.
     */
    private void checkNeedLogin(IMTOPDataObject request) {
        boolean needLogin = false;
        if (request instanceof BaseRequest) {
            needLogin = ((BaseRequest) request).isNEED_ECODE();
        } else if (request instanceof MtopRequest) {
            needLogin = ((MtopRequest) request).isNeedEcode();
        }
        LogUtil.d(TAG, "checkNeedLogin, needLogin: " + needLogin);
        if (needLogin) {
            mRemoteBusiness.getMtopInstance().registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getCnAccountId() + "");
            mRemoteBusiness.setUserInfo("milavan");
        }
    }

}
