package com.milavan.wireless.hybridx.ecology.api.tracker;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Tracking service exposed as an IProvider; HxTrackerSdk forwards calls to it in the same argument
 * order. For the three-argument hitStart, hitThen, hitEnd, hitEndL and hitEndH, the hybrid tracker
 * API puts its node value into centerValue. The deprecated methods take String-valued maps.
 */
public interface ITrackerService extends IProvider {

    /**
     * 一次打点
     */
    void hit(String action, String centerValue, Map<String, Object> message);

    /**
     * 一次打点+输送到sls
     *
     * @param action
     * @param centerValue
     * @param message
     */
    void hitS(String action, String centerValue, Map<String, Object> message);

    /**
     * 打点开始
     */
    void hitStart(String action, Map<String, Object> message);

    /**
     * 打点开始
     */
    void hitStart(String action, String centerValue, Map<String, Object> message);

    /**
     * 打点进行中
     */
    void hitThen(String action, String centerValue, Map<String, Object> message);

    /**
     * 打点结束
     */
    void hitEnd(String action, Map<String, Object> message);

    /**
     * 打点结束
     */
    void hitEnd(String action, String centerValue, Map<String, Object> message);

    /**
     * 按照L级模式打点
     */
    void hitL(String action, String centerValue, Map<String, Object> message);

    /**
     * 按照H级模式打点
     */
    void hitH(String action, String centerValue, Map<String, Object> message);

    /**
     * 按照E级模式打点
     */
    void hitE(String action, String centerValue, Map<String, Object> message);


    /**
     * 打点结束，按照L级模式打点
     */
    void hitEndL(String action, Map<String, Object> message);

    /**
     * 打点结束，按照L级模式打点
     */
    void hitEndL(String action, String centerValue, Map<String, Object> message);

    /**
     * 打点结束，按照H级模式打点
     */
    void hitEndH(String action, Map<String, Object> message);

    /**
     * 打点结束，按照H级模式打点
     */
    void hitEndH(String action, String centerValue, Map<String, Object> args);

    /**
     * 上报进入页面
     *
     * @param activity 窗口
     * @param pageName 页面名
     * @param params   参数
     */
    @Deprecated
    void pageAppear(Activity activity, String pageName, Map<String, String> params);

    /**
     * 上报离开页面
     *
     * @param activity 窗口
     * @param pageName 页面名
     * @param params   参数
     */
    @Deprecated
    void pageDisAppear(Activity activity, String pageName, Map<String, String> params);

    /**
     * 点击打点
     *
     * @param action    行为
     * @param subAction 子行为
     * @param args      参数
     */
    @Deprecated
    void click(String action, String subAction, Map<String, String> args);

    /**
     * 事件打点
     *
     * @param action 行为
     * @param node   节点
     * @param args   参数
     */
    @Deprecated
    void event(String action, String node, Map<String, String> args);
}
