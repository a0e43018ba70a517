// Stand-in for the mtop SDK's contract of the app's login as mtop asks it for a session.
package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

public interface IRemoteLogin {

    /** Starts a login for the user (sceneId = the request's userInfo); the listener gets its end. */
    void login(String sceneId, onLoginListener listener, boolean showLoginUI);

    /** The gateway said the user's session is no longer valid. */
    void setSessionInvalid(Bundle bundle);

    boolean isSessionValid(String sceneId);

    boolean isLogining(String sceneId);

    LoginContext getLoginContext(String sceneId);
}
