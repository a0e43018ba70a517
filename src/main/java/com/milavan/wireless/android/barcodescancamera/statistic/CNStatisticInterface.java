package com.milavan.wireless.android.barcodescancamera.statistic;

import java.util.Map;

/**
 * 简介.</br>
 * <p>统计接口</p>
 */
public interface CNStatisticInterface {
    /**
     * @param pageName   页面名字
     * @param actionName 行为名字
     * @param others     属性
     */
    void customHit(String pageName, String actionName, Map<String, String> others);

    /**
     * 自定义属性
     *
     * @return 自定义属性
     */
    Map<String, String> collectCustomProperties();
}
