// Stand-in for the mtop SDK's link to the app's login: the login each mtop instance asks when a request needs a session.
package com.taobao.tao.remotebusiness.login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.Mtop;

public final class RemoteLogin {

    private static final String TAG = "mtopsdk.RemoteLogin";

    private static final Map<Mtop, IRemoteLogin> loginImpls = new IdentityHashMap<>();
    /** login + user -> the requests (their instance and listener) waiting for the login running for them */
    private static final Map<String, List<Waiting>> waiting = new HashMap<>();

    private static final class Waiting {
        final Mtop mtop;
        final String userInfo;
        final onLoginListener listener;

        Waiting(Mtop mtop, String userInfo, onLoginListener listener) {
            this.mtop = mtop;
            this.userInfo = userInfo;
            this.listener = listener;
        }
    }

    private RemoteLogin() {
    }

    public static void setLoginImpl(Mtop mtop, IRemoteLogin loginImpl) {
        if (mtop == null) {
            return;
        }
        synchronized (loginImpls) {
            loginImpls.put(mtop, loginImpl);
        }
    }

    public static IRemoteLogin getLoginImpl(Mtop mtop) {
        synchronized (loginImpls) {
            return loginImpls.get(mtop);
        }
    }

    /**
     * Asks the instance's login for a session for the user. Requests waiting for the same login and
     * user share one login (also across instances that share the login); on success the session the
     * login reports is registered on each of their instances.
     */
    public static void login(Mtop mtop, final String userInfo, boolean showLoginUI, onLoginListener listener) {
        final IRemoteLogin impl = getLoginImpl(mtop);
        if (impl == null) {
            listener.onLoginFail();
            return;
        }
        final String key = System.identityHashCode(impl) + "|" + userInfo;
        synchronized (waiting) {
            List<Waiting> list = waiting.get(key);
            if (list != null) {
                list.add(new Waiting(mtop, userInfo, listener));
                return;
            }
            list = new ArrayList<>();
            list.add(new Waiting(mtop, userInfo, listener));
            waiting.put(key, list);
        }
        // A login the app started on its own would not take this listener: nothing to wait for.
        if (impl.isLogining(userInfo)) {
            TBSdkLog.w(TAG, "a login for " + userInfo + " is already running elsewhere");
            finish(key, null);
            return;
        }
        TBSdkLog.i(TAG, "login for " + userInfo);
        impl.login(userInfo, new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                LoginContext context = impl.getLoginContext(userInfo);
                finish(key, context != null && StringUtils.isNotBlank(context.sid) ? context : new LoginContext());
            }

            @Override
            public void onLoginFail() {
                finish(key, null);
            }
        }, showLoginUI);
    }

    /** Resumes the waiting requests: with the session (registered first), or as failed when null. */
    private static void finish(String key, LoginContext session) {
        List<Waiting> list;
        synchronized (waiting) {
            list = waiting.remove(key);
        }
        if (list == null) {
            return;
        }
        for (Waiting w : list) {
            if (session == null) {
                w.listener.onLoginFail();
                continue;
            }
            if (StringUtils.isNotBlank(session.sid)) {
                w.mtop.registerMultiAccountSession(w.userInfo, session.sid, session.userId);
            }
            w.listener.onLoginSuccess();
        }
    }
}
