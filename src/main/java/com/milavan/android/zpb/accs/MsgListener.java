package com.milavan.android.zpb.accs;

/**
 * Receives one decoded push message string for each delivery.
 */
public interface MsgListener {
    void onMessage(String msg);
}
