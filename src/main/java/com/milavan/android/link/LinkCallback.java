package com.milavan.android.link;

/**
 * <p>
 *     用户异步调用时候的回调
 *     http(request, responseClassType, callback, handler)
 *     调用完成后在回调中执行
 * </p>
 *
 */
public interface LinkCallback {
    /**
     * 消息飞菜鸟成功后，附带LinkResponse回来
     *
     * @param request 请求消息对象
     * @param response 响应消息对象，默认对象类型，可自行强转成特定类型
     */
    void onSuccess(LinkRequest request, LinkResponse response);

    /**
     * 消息飞菜鸟失败后，附带errorCode和errorMsg信息回来
     * 这个发生的可能行，网络断开等，没法直接联通，如果
     * 联通了，即使菜鸟告诉你错了，算SUCCESS
     *
     * @param request 请求消息对象
     * @param errorCode 错误代码
     * @param errorMsg 错误信息
     */
    void onFailure(LinkRequest request, String errorCode, String errorMsg);
}
