package com.milavan.android.link;

import android.os.Handler;

/**
 * <p>
 * 和菜鸟联通
 * </p>
 *
 */
public interface ILink {
    /**
     * 同步接口调用
     *
     * @param request 请求消息对象
     * @param clazz 响应消息的类类型
     * @param <T>  LinkResponse扩展类
     * @return 返回响应消息对象; 等待菜鸟响应后,才返回
     */
    <T extends LinkResponse> T http(LinkRequest request, Class<T> clazz);

    /**
     * 异步接口调用，使用指定Handler返回结果
     * 注意：<b>Handler为null，则使用内部Handler执行回调</b>
     *
     * @param request 请求消息对象
     * @param clazz 响应消息的类类型
     * @param callback 回调函数
     * @param callbackHandler 回调执行Handler
     * @param <T> LinkResponse扩展类
     */
    <T extends LinkResponse> void http(LinkRequest request, Class<T> clazz, LinkCallback callback, Handler callbackHandler);
}
