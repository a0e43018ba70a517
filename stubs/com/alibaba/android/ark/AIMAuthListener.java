// Stand-in for the IM SDK: auth and connection events of one user.
package com.alibaba.android.ark;

public interface AIMAuthListener {
    void OnMainServerCookieRefresh(String cookie);

    void OnDeviceStatus(int type, int status, int pcType, long time);

    void OnConnectionStatusChanged(AIMConnectionStatus status);

    void OnKickout(String message);

    void OnLocalLogin();

    void OnGetAuthCodeFailed(int code, String reason);
}
