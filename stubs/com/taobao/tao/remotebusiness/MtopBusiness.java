// Stand-in for the mtop SDK's business request: asks the app's login for a session when needed, answers listeners on the main thread.
package com.taobao.tao.remotebusiness;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBusiness extends MtopBuilder {

    private static final String TAG = "mtopsdk.MtopBusiness";
    /** How long a synchronous request waits for the app's login. */
    private static final long SYNC_LOGIN_WAIT_MS = 120000;

    /** The listener of startRequest; a caller clears it to drop the answer of a running request. */
    public MtopListener listener;
    protected boolean showLoginUI = true;
    /** Accepted; this client keeps no replies, so every request goes to the gateway. */
    protected boolean useCache;
    private int requestType;
    private Class<?> outputClass;
    private volatile boolean cancelled;

    private interface Done {
        void done(MtopResponse response);
    }

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject inputDo, String ttid) {
        return new MtopBusiness(mtop, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject inputDo) {
        return build(mtop, inputDo, null);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return build(mtop, request, null);
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return new MtopBusiness(Mtop.instance(null, ttid), request, ttid);
    }

    public static MtopBusiness build(MtopRequest request) {
        return build(request, null);
    }

    public static MtopBusiness build(IMTOPDataObject inputDo, String ttid) {
        return new MtopBusiness(Mtop.instance(null, ttid), MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public MtopBusiness showLoginUI(boolean show) {
        showLoginUI = show;
        return this;
    }

    public MtopBusiness useCache() {
        useCache = true;
        return this;
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> outputClass) {
        startRequest(0, outputClass);
    }

    /**
     * Sends on a worker thread; the listener then gets, on the main thread, onSuccess with the reply
     * parsed into outputClass, onSystemError (IRemoteBaseListener) for network, session, server and
     * client failures, or onError.
     */
    public void startRequest(int requestType, Class<?> outputClass) {
        this.requestType = requestType;
        this.outputClass = outputClass;
        cancelled = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(true, new Done() {
                    @Override
                    public void done(final MtopResponse response) {
                        main().post(new Runnable() {
                            @Override
                            public void run() {
                                dispatch(response);
                            }
                        });
                    }
                });
            }
        });
    }

    /** Sends on the calling thread (waiting for the app's login when the request needs one). */
    @Override
    public MtopResponse syncRequest() {
        final MtopResponse[] result = new MtopResponse[1];
        final CountDownLatch latch = new CountDownLatch(1);
        send(true, new Done() {
            @Override
            public void done(MtopResponse response) {
                result[0] = response;
                latch.countDown();
            }
        });
        try {
            latch.await(SYNC_LOGIN_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0] != null ? result[0] : loginFail();
    }

    /** Drops the answer of the running request. */
    public void cancelRequest() {
        cancelled = true;
    }

    /**
     * A request that needs a session (needEcode) and has none goes to the instance's remote login
     * first; a reply that says the session is invalid goes there once and is then sent again.
     */
    private void send(boolean mayLogin, final Done done) {
        final IRemoteLogin login = RemoteLogin.getLoginImpl(mtopInstance);
        boolean needSession = request != null && request.isNeedEcode();
        if (mayLogin && needSession && login != null && !hasSession(login)) {
            RemoteLogin.login(mtopInstance, userInfo, showLoginUI, resend(done, loginFail()));
            return;
        }
        MtopResponse response = sendRequest();
        if (mayLogin && login != null && response.isSessionInvalid()) {
            Bundle bundle = new Bundle();
            bundle.putString("retCode", response.getRetCode());
            bundle.putString("retMsg", response.getRetMsg());
            bundle.putString("apiName", response.getApi());
            login.setSessionInvalid(bundle);
            RemoteLogin.login(mtopInstance, userInfo, showLoginUI, resend(done, response));
            return;
        }
        done.done(response);
    }

    private onLoginListener resend(final Done done, final MtopResponse onFail) {
        return new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        send(false, done);
                    }
                });
            }

            @Override
            public void onLoginFail() {
                done.done(onFail);
            }
        };
    }

    /** True when the login says the user's session is valid and its sid is registered on the instance. */
    private boolean hasSession(IRemoteLogin login) {
        if (!login.isSessionValid(userInfo)) {
            return false;
        }
        if (StringUtils.isBlank(mtopInstance.getMultiAccountSid(userInfo))) {
            LoginContext context = login.getLoginContext(userInfo);
            if (context == null || StringUtils.isBlank(context.sid)) {
                return false;
            }
            mtopInstance.registerMultiAccountSession(userInfo, context.sid, context.userId);
        }
        return true;
    }

    private MtopResponse loginFail() {
        return new MtopResponse(request == null ? null : request.getApiName(),
                request == null ? null : request.getVersion(), ErrorConstant.ERRCODE_LOGIN_FAIL,
                ErrorConstant.ERRMSG_LOGIN_FAIL);
    }

    private void dispatch(MtopResponse response) {
        MtopListener current = listener;
        if (cancelled || current == null) {
            return;
        }
        try {
            if (response.isApiSuccess()) {
                if (current instanceof IRemoteListener) {
                    BaseOutDo outDo = MtopConvert.jsonToOutputDO(response.getBytedata(), outputClass);
                    ((IRemoteListener) current).onSuccess(requestType, response, outDo, requestContext);
                }
            } else if (current instanceof IRemoteBaseListener && response.isSystemError()) {
                ((IRemoteBaseListener) current).onSystemError(requestType, response, requestContext);
            } else if (current instanceof IRemoteListener) {
                ((IRemoteListener) current).onError(requestType, response, requestContext);
            }
            if (current instanceof MtopCallback.MtopFinishListener) {
                ((MtopCallback.MtopFinishListener) current).onFinished(new MtopFinishEvent(response), requestContext);
            }
        } catch (RuntimeException e) {
            TBSdkLog.e(TAG, "listener of " + response.getApi() + " threw", e);
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
