/*
 * Callback contract for a scan: one result per decoded code, start success or failure tied to a
 * scan id, and an end notice. The map overloads have empty default bodies, so implementers may
 * skip them.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import java.util.Map;

public interface IOmnipotentScanCallback {

    void onScanResult(OmnipotentScanResult scanResult);

    /**
     * 扫码开始成功后回调
     *
     * @param scanUniqueId
     */
    void onScanStartSuccess(String scanUniqueId);

    /**
     * 扫码开始成功后回调
     *
     * @param scanUniqueId
     * @param map
     */
    default void onScanStartSuccess(String scanUniqueId, Map<String,Object> map){

    }

    /**
     * 扫码开始失败后回调
     *
     * @param scanUniqueId
     */
    void onScanStartFail(String scanUniqueId);

    /**
     * 扫码结束后回调
     *
     */
    default void onEnd(String scanUniqueId, Map<String,Object> map){

    }
}
