/*
 * Wraps one MTOP RemoteBusiness request at a time. Each startRequest first cancels the previous
 * request, then builds a new one with AppUtil's ttid. It applies the login UI, cache, wua and HTTP
 * method settings from the constructor, adds supplier and EagleEye headers, attaches a session
 * when the request asks for one, and starts it. The listener posts results on a private EventBus
 * created for each instance. This object registers itself on that bus, so onEvent(ErrorEvent)
 * forwards errors to the Callback, while subclasses pass data on through invokeCallbackData.
 */
package com.milavan.tmsx.app.android.sdk.mtop;

import android.os.Build;
import android.text.TextUtils;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.tmsx.app.android.sdk.InitParams;
import com.milavan.tmsx.app.android.sdk.SdkManager;
import com.milavan.tmsx.app.android.sdk.TransportTaskManager;
import com.milavan.tmsx.app.android.sdk.mtop.event.ErrorEvent;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class BaseMTopBusiness {
    private static final String TAG = "BaseMTopBusiness";
    public static final String RET_CODE_SUCCESS="SUCCESS";
    private RemoteBusiness mRemoteBusiness;
    private boolean mIsUseCache;
    private boolean mIsUseWua;
    private  boolean mShowLoginUI;
    private MethodEnum mRequestMode;
    protected EventBus mEventBus = null;
    protected BaseRemoteBusinessListener mMTopBusinessListener;
    /**
     * Default subscriber for the no-argument register and unregister calls. It is this instance,
     * so EventBus finds the onEvent methods of this class and of its subclasses.
     */
    private Object registerObj = this;
    private Callback mCallback;

    public BaseMTopBusiness(BaseRemoteBusinessListener listener) {
        this(false, false, false, MethodEnum.GET, listener);
    }

    public BaseMTopBusiness(boolean showLoginUI, boolean isUseCache, boolean isUseWua,
                            MethodEnum method, BaseRemoteBusinessListener listener){
        mShowLoginUI = showLoginUI;
        mIsUseCache = isUseCache;
        mIsUseWua = isUseWua;
        mRequestMode = method;
        // Each instance builds its own bus, so events from this instance's listener reach only the
        // subscribers registered here.
        mEventBus = EventBus.builder().build();
        mMTopBusinessListener=listener;
        if(mMTopBusinessListener!=null){
            // The listener posts every result to this bus, so it must be set before any request
            // starts.
            mMTopBusinessListener.setEventBus(mEventBus);
        }
        // Registers this instance during construction, so onEvent(ErrorEvent) is live at once and
        // only destroy() releases the registration.
        registeEventBus();
    }

    protected void registeEventBus() {
        registeEventBus(false, registerObj);
    }

    protected void registeEventBus(boolean sticky) {
        registeEventBus(sticky, registerObj);
    }

    protected void registeEventBus(Object subscriber) {
        registeEventBus(false, subscriber);
    }

    /**
     * A sticky registration also delivers the latest sticky event of each subscribed type at once.
     * Without the isRegistered check, EventBus throws when the same subscriber registers a second
     * time.
     */
    protected void registeEventBus(boolean sticky, Object subscriber) {
        // 防止重复注册
        if (mEventBus != null && mEventBus.isRegistered(subscriber)) {
            return;
        }
        if (mEventBus != null) {
            if (sticky) {
                mEventBus.registerSticky(subscriber);
            } else {
                mEventBus.register(subscriber);
            }
        }
    }

    protected void unregisterEventBus() {
        if (mEventBus != null) {
            mEventBus.unregister(registerObj);
        }
    }

    protected void unregisterEventBus(Object subscriber) {
        if (mEventBus != null) {
            mEventBus.unregister(subscriber);
        }
    }

    /**
     * Each public overload fills in what it leaves out: the constructor's listener, a null
     * reqContext, no scmProject and request type 0. It then delegates to the private startRequest.
     */
    public void startRequest(IMTOPDataObject mtopRequest) {
        startRequest(mtopRequest, null, mMTopBusinessListener, null, null, 0);
    }


    public void startRequest(IMTOPDataObject mtopRequest, Class<?> outputDataClz) {
        startRequest(mtopRequest, outputDataClz, mMTopBusinessListener, null, null, 0);
    }

    public void startRequest(IMTOPDataObject mtopRequest, Class<?> outputDataClz, Object reqContext) {
        startRequest(mtopRequest, outputDataClz, mMTopBusinessListener, reqContext, null, 0);
    }

    public void startRequest(IMTOPDataObject mtopRequest, Class<?> outputDataClz, String scmProject) {
        startRequest(mtopRequest, outputDataClz, mMTopBusinessListener, null, scmProject, 0);
    }

    public void startRequest(IMTOPDataObject mtopRequest, Class<?> outputDataClz, int requestType) {
        startRequest(mtopRequest, outputDataClz, mMTopBusinessListener, null, null, requestType);
    }

    public void startRequest(IMTOPDataObject mtopRequest, Class<?> outputDataClz, Object reqContext, String scmProject) {
        startRequest(mtopRequest, outputDataClz, mMTopBusinessListener, reqContext, scmProject, 0);
    }

    public void startRequest(IMTOPDataObject mtopRequest, Class<?> outputDataClz, Object reqContext, int requestType) {
        startRequest(mtopRequest, outputDataClz, mMTopBusinessListener, reqContext, null, requestType);
    }

    public void startRequest(IMTOPDataObject mtopRequest, Class<?> outputDataClz, String scmProject, int requestType) {
        startRequest(mtopRequest, outputDataClz, mMTopBusinessListener, null, scmProject, requestType);
    }

    /**
     *
     * @param mtopRequest 请求对象
     * @param outputDataClz 输出参数类定义
     * @param mtopBusinessListener 消息监听
     * @param scmProject EagleEye头部数据
     * @param requestType 请求类型
     * @param reqContext 请求上下文
     */
    private void startRequest(IMTOPDataObject mtopRequest, Class<?> outputDataClz,
                              BaseRemoteBusinessListener mtopBusinessListener, Object reqContext,
                              String scmProject, int requestType) {
        // Cancels first, so each instance has at most one live request and the previous request no
        // longer holds a listener.
        destroyPreRequest();
        // MtopRequest has its own build overload; any other IMTOPDataObject, such as BaseRequest,
        // is built as a data object.
        if (mtopRequest instanceof MtopRequest) {
            mRemoteBusiness = RemoteBusiness.build((MtopRequest)mtopRequest,AppUtil.getTtid());
        } else {
            mRemoteBusiness = RemoteBusiness.build(mtopRequest,AppUtil.getTtid());
        }

        mRemoteBusiness.showLoginUI(mShowLoginUI);
        if (mIsUseCache) {
            mRemoteBusiness.useCache();
        }
        if (mIsUseWua) {
            mRemoteBusiness.useWua();
        }
        mRemoteBusiness.reqMethod(mRequestMode);

        // reqContext is handed back to the listener callbacks as their handler argument.
        mRemoteBusiness.reqContext(reqContext);
        if (mtopBusinessListener != null) {
            mRemoteBusiness.registeListener(mtopBusinessListener);
        }

        // 供应商自定义请求头
        if (Build.VERSION.SDK_INT >= 24) {
            // Supplier headers are read only on API level 24 and above. The value returned by
            // get() is passed on as a raw Map.
            InitParams params =  TransportTaskManager.getTransportTaskManager().getParams();
            if (params != null && params.getSupplierHeaders() != null) {
                mRemoteBusiness.headers((Map)params.getSupplierHeaders().get());
            }
        }
        addHeaderInfo(scmProject);
        // Session setup must act on the newly built RemoteBusiness before startRequest sends it.
        checkNeedLogin(mtopRequest);
        // requestType comes back as the first argument of the listener callbacks, so one listener
        // can tell several kinds of request apart.
        mRemoteBusiness.startRequest(requestType, outputDataClz);
    }


    private void addHeaderInfo(String scmProject) {
        if (mRemoteBusiness != null) {
            // 线上环境不添加EagleEye头部
            if (SdkManager.getEnv() == 2){
                return;
            }
            // Example: scmProject "abc" adds the header EagleEye-UserData: scm_project=abc, while
            // a null or empty value adds nothing.
            if (!TextUtils.isEmpty(scmProject)) {
                Map<String, String> headers = new HashMap<String, String>(1);
                headers.put("EagleEye-UserData", "scm_project="+scmProject);
                mRemoteBusiness.headers(headers);
            }
        }
    }

    private void destroyPreRequest() {
        if (mRemoteBusiness != null) {
            // Clears the listener field before cancelling and then drops the reference, so the
            // next startRequest always builds a fresh RemoteBusiness.
            mRemoteBusiness.listener = null;
            mRemoteBusiness.cancelRequest();
            mRemoteBusiness = null;

        }
    }

    /**
     * Full teardown: unregisters the default subscriber, drops the listener and the callback, and
     * cancels any live request. A later startRequest would register no listener, because
     * mMTopBusinessListener is now null.
     */
    public void destroy() {
        unregisterEventBus();
        if(mMTopBusinessListener!=null){
            mMTopBusinessListener = null;
        }
        mCallback = null;

        destroyPreRequest();

    }

    /**
     * Unlike destroy(), this keeps the EventBus registration. The request is cancelled when the
     * cache is off, or when the cache is on and keepUseCache is true. With the cache on and
     * keepUseCache false, the live request keeps running.
     */
    public void destroy(boolean keepUseCache) {
        if(mMTopBusinessListener!=null){
            mMTopBusinessListener = null;
        }
        mCallback = null;

        // 针对缓存问题进行处理，默认缓存的时候，不主动destroyPreRequest
        if (!mIsUseCache || keepUseCache) {
            destroyPreRequest();
        }

    }


    /**
     * The callback may be replaced or cleared at any time; both invoke helpers skip a null
     * callback.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    protected void invokeCallbackData(Object object) {
        if (mCallback != null) {
            mCallback.onData(object);
        }
    }

    protected void invokeCallbackError(ErrorEvent errorEvent) {
        if (mCallback != null) {
            mCallback.onError(errorEvent);
        }
    }

    /**
     * EventBus calls this for each ErrorEvent posted on this instance's bus, such as those from
     * BaseBusinessListener. It runs on the posting thread, because the method name has no
     * thread-mode suffix.
     */
    public void onEvent(ErrorEvent event) {
        invokeCallbackError(event);
    }

    /**
     * NEED_ECODE decides whether the request runs under the milavan session. The account id is
     * turned into a string by concatenating it with an empty string.
     */
    private void checkNeedLogin(IMTOPDataObject baseRequest){
        boolean needLogin=false;
        if(baseRequest instanceof BaseRequest){
            // A BaseRequest is checked through its NEED_ECODE field. Any other IMTOPDataObject
            // type leaves needLogin false.
            needLogin=((BaseRequest) baseRequest).isNEED_ECODE();
        }else if(baseRequest instanceof MtopRequest){
            needLogin=((MtopRequest) baseRequest).isNeedEcode();

        }
        if(needLogin){
            // Registers the session id and account id under a named account, and then selects that
            // same name for this request, so setUserInfo must follow the registration.
            mRemoteBusiness.getMtopInstance()
                    .registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(),
                            ""+CNSessionManager.getInstance().getCnAccountId());
            mRemoteBusiness.setUserInfo("milavan");
        }
    }

    /**
     * Receives this business object's results: subclasses feed onData through invokeCallbackData,
     * and onEvent feeds onError.
     */
    public interface Callback {

        void onData(Object object);

        void onError(ErrorEvent errorEvent);
    }

}
