// Stand-in for the mtop SDK's callback of a remote login.
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {

    void onLoginSuccess();

    void onLoginFail();
}
