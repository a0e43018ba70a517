// Stand-in for the IM SDK: signs the user in with the token the app's callback supplies.
package com.alibaba.android.ark;

import java.util.concurrent.CopyOnWriteArrayList;

public class AIMAuthService {
    private final AIMManager manager;
    private final CopyOnWriteArrayList<AIMAuthListener> listeners = new CopyOnWriteArrayList<AIMAuthListener>();
    private volatile AIMConnectionStatus status = AIMConnectionStatus.CS_UNCONNECTED;
    private volatile AIMAuthToken token;

    AIMAuthService(AIMManager manager) {
        this.manager = manager;
    }

    public void AddListener(AIMAuthListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    /**
     * Asks the app's token callback for this user's token. A token with an access token signs the
     * user in: with no server to issue a session cookie, the access token stands as the cookie.
     */
    public void Login() {
        AIMAuthTokenCallback callback = manager.settings().authTokenCallback;
        setStatus(AIMConnectionStatus.CS_CONNECTING);
        if (callback == null) {
            fail(-1, "no auth token callback");
            return;
        }
        setStatus(AIMConnectionStatus.CS_AUTHING);
        callback.OnCallback(manager.getUserId(), new AIMAuthTokenGotCallback() {
            @Override
            public void OnSuccess(AIMAuthToken got) {
                if (got == null || got.accessToken == null || got.accessToken.length() == 0) {
                    fail(-1, "empty token");
                    return;
                }
                token = got;
                AIMEngine.log(1, "authed " + manager.getUserId());
                for (AIMAuthListener listener : listeners) {
                    listener.OnMainServerCookieRefresh(got.accessToken);
                }
                setStatus(AIMConnectionStatus.CS_AUTHED);
            }

            @Override
            public void OnFailure(int code, String reason) {
                fail(code, reason);
            }
        });
    }

    boolean isAuthed() {
        return status == AIMConnectionStatus.CS_AUTHED && token != null;
    }

    private void fail(int code, String reason) {
        token = null;
        AIMEngine.log(3, "auth failed " + code + " " + reason);
        for (AIMAuthListener listener : listeners) {
            listener.OnGetAuthCodeFailed(code, reason);
        }
        setStatus(AIMConnectionStatus.CS_UNCONNECTED);
    }

    private void setStatus(AIMConnectionStatus newStatus) {
        status = newStatus;
        for (AIMAuthListener listener : listeners) {
            listener.OnConnectionStatusChanged(newStatus);
        }
    }
}
