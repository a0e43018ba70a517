package com.milavan.android.linkiot;

/**
 * <p>
 *     回调函数
 * </p>
 *
 */
public interface ConnCallback {
    /**
     * 连接/重连回调
     *
     * @param result 连接结果
     */
    void onConnFinish(ConnResult result);
}
