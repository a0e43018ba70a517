/*
 * Declares what a page reports for logging: its page name and parameter map.
 */
package com.milavan.tmsx.app.android.ut;

import java.util.Map;

public interface IUtCustom {

    /**
     * 获取页面名
     */
    String getPageName();

    /**
     * 获取页面参数
     */
    Map<String, String> getPageParams();
}
