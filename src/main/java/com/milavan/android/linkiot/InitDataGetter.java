package com.milavan.android.linkiot;

/**
 * <p>
 *     获取初始化长连接的一些数据
 * </p>
 *
 */
public interface InitDataGetter {
    /**
     * 获取sessionId
     *
     * @return sessionId
     */
    String getSessionId();
}
