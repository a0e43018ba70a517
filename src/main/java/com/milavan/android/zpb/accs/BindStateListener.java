package com.milavan.android.zpb.accs;

/**
 * Receives the results of ACCS app binding and user binding, as relayed by PushManager.
 */
public interface BindStateListener {
    void onBindUser(String userId, int errorCode);

    void onBindApp(int errorCode);
}
