/*
 * Single-method interface, so a lambda can receive the boolean outcome.
 */
package com.milavan.cnloginsdk.network.callback;

/**
 * Whether the member SDK finished its initialisation.
 */
public interface InitAlimemberSdkCallback {
    void onResult(boolean success);
}
