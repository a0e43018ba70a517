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
    /** instance id + user -> requests waiting for the login that is running for them */
    private static final Map<String, List<onLoginListener>> waiting = new HashMap<>();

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
     * Asks the instance's login for a session for the user. Requests that wait for the same user
     * share one login; on success the session the login reports is registered on the instance.
     */
    public static void login(final Mtop mtop, final String userInfo, boolean showLoginUI, onLoginListener listener) {
        final IRemoteLogin impl = getLoginImpl(mtop);
        if (impl == null) {
            listener.onLoginFail();
            return;
        }
        final String key = mtop.getInstanceId() + "|" + userInfo;
        synchronized (waiting) {
            List<onLoginListener> list = waiting.get(key);
            if (list != null) {
                list.add(listener);
                return;
            }
            list = new ArrayList<>();
            list.add(listener);
            waiting.put(key, list);
        }
        TBSdkLog.i(TAG, "login for " + userInfo);
        impl.login(userInfo, new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                LoginContext context = impl.getLoginContext(userInfo);
                if (context != null && StringUtils.isNotBlank(context.sid)) {
                    mtop.registerMultiAccountSession(userInfo, context.sid, context.userId);
                }
                finish(key, true);
            }

            @Override
            public void onLoginFail() {
                finish(key, false);
            }
        }, showLoginUI);
    }

    private static void finish(String key, boolean success) {
        List<onLoginListener> list;
        synchronized (waiting) {
            list = waiting.remove(key);
        }
        if (list == null) {
            return;
        }
        for (onLoginListener listener : list) {
            if (success) {
                listener.onLoginSuccess();
            } else {
                listener.onLoginFail();
            }
        }
    }
}
