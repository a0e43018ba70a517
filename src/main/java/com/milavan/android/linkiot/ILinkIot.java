package com.milavan.android.linkiot;

import com.milavan.android.link.ILink;
import com.milavan.android.link.LinkEnv;

/**
 * <p>
 *     在ILink基础上增加初始化、连接和消息监听
 * </p>
 *
 */
public interface ILinkIot extends ILink {
    /**
     * 初始化
     *
     * @param linkEnv 环境 {@link LinkEnv}
     * @param initParams 基础参数 {@link InitParams}
     */
    void init(LinkEnv linkEnv, InitParams initParams);

    /**
     * 连接
     *
     * @param callback 回调 {@link ConnCallback}
     */
    void connect(ConnCallback callback);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 添加消息监听回调
     *
     * @param callback 消息回调 {@link LinkMessageCallback}
     */
    void addMessageCallback(LinkMessageCallback callback);

    /**
     * 移除消息监听回调
     *
     * @param callback 消息回调 {@link LinkMessageCallback}
     */
    void removeMessageCallback(LinkMessageCallback callback);
}
